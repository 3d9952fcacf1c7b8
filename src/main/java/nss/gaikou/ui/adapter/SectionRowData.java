/*
 * Holds the five texts of one detail row for SectionListAdapter: a tag number and four corner
 * texts. They are set once in the constructor and read by getView into the row_section layout.
 */
package nss.gaikou.ui.adapter;

/**
 * SectionListAdapter の明細行(タグ番号・左上・右上・左下・右下)
 */
public class SectionRowData {

	private String tag_no;
	private String left_up;
	private String right_up;
	private String left_down;
	private String right_down;

	public SectionRowData(String tag_no, String left_up, String right_up, String left_down, String right_down) {
		this.tag_no = tag_no;
		this.left_up = left_up;
		this.right_up = right_up;
		this.left_down = left_down;
		this.right_down = right_down;
	}

	public String getTag_no() {
		return tag_no;
	}
	public String getLeft_up() {
		return left_up;
	}
	public String getRight_up() {
		return right_up;
	}
	public String getLeft_down() {
		return left_down;
	}
	public String getRight_down() {
		return right_down;
	}
}
