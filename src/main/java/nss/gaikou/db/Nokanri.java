/*
 * Holds one tb_nokanri row, a string item_id key and its start_no value, and names the table and
 * columns as constants for NokanriDao.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_nokanri: a number kept by item_id (route_id, den_no, tag_no, fuzai_id, sms_id).
 */
public class Nokanri implements Serializable {
	
	public static final String TABLE_NAME = "tb_nokanri";
	
	//Columns
	public static final String COLUMN_ITEM_ID 	= "item_id";
	public static final String COLUMN_START_NO 	= "start_no";

	private String item_id = null;
	/**
	 * start_no starts null; NokanriDao.load sets it to 0 when the item_id has no row.
	 */
	private Long start_no = null;
	
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public Long getStart_no() {
		return start_no;
	}
	public void setStart_no(Long start_no) {
		this.start_no = start_no;
	}

}
