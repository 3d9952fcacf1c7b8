/*
 * Holds one product category row: its id and name.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_cate (product category).
 */
public class Cate implements Serializable {
	
	public static final String TABLE_NAME = "tb_cate";
	
	//Columns
	public static final String COLUMN_CATE_ID 	= "cate_id";
	public static final String COLUMN_CATE_NAME 	= "cate_name";

	private Long cate_id = null;
	private String cate_name = null;
	
	public Long getCate_id() {
		return cate_id;
	}
	public void setCate_id(Long cate_id) {
		this.cate_id = cate_id;
	}
	public String getCate_name() {
		return cate_name;
	}
	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}
	
	@Override
	public String toString() {
		// Joining with an empty string turns a null name into the text "null" instead of throwing.
		return ""+getCate_name();
	}

}
