/*
 * Plain holder of two strings for one list row, read and written only through its getters and
 * setters, with no checks on either value.
 */
package nss.gaikou.com;

/**
 * One list row of two texts: a label (textView01) and its value (textView02). Either may be null.
 */
public class ItemBean2 {

	private String textView01 = null;
	private String textView02 = null;

	public String getTextView01() {
		return textView01;
	}

	public void setTextView01(String textView01) {
		this.textView01 = textView01;
	}

	public String getTextView02() {
		return textView02;
	}

	public void setTextView02(String textView02) {
		this.textView02 = textView02;
	}
}
