/*
 * Holds one tb_kankyo setting row: the item_id key, a numeric item_val, and two text values,
 * naiyo1 and naiyo2. KankyoDao.Save writes all three values at once, so a bean passed to it should
 * carry every value meant to stay in the row.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_kankyo: one setting, keyed by item_id; the value is in item_val or naiyo1/naiyo2.
 */
public class Kankyo implements Serializable {
	
	public static final String TABLE_NAME = "tb_kankyo";
	
	//Columns
	public static final String COLUMN_ITEM_ID 	= "item_id";
	public static final String COLUMN_ITEM_VAL 	= "item_val";
	public static final String COLUMN_NAIYO1 	= "naiyo1";
	public static final String COLUMN_NAIYO2 	= "naiyo2";

	private String item_id = null;
	private Long item_val = null;
	private String naiyo1 = null;
	private String naiyo2 = null;
	
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public Long getItem_val() {
		return item_val;
	}
	public void setItem_val(Long item_val) {
		this.item_val = item_val;
	}
	public String getNaiyo1() {
		return naiyo1;
	}
	public void setNaiyo1(String naiyo1) {
		this.naiyo1 = naiyo1;
	}
	public String getNaiyo2() {
		return naiyo2;
	}
	public void setNaiyo2(String naiyo2) {
		this.naiyo2 = naiyo2;
	}

}
