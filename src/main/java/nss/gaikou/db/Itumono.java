/*
 * Holds one tb_itumono row: a client_id and product_id pair, plus the update date and time kept as
 * strings. The constants name the table and its columns. ItumonoDao uses only the table name and
 * client_id, to delete all of a client's rows.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_itumono: a product the client usually brings.
 */
public class Itumono implements Serializable {
	
	public static final String TABLE_NAME = "tb_itumono";
	
	//Columns
	public static final String COLUMN_CLIENT_ID 	= "client_id";
	public static final String COLUMN_PRODUCT_ID 	= "product_id";
	public static final String COLUMN_UPDATE_DATE 	= "update_date";
	public static final String COLUMN_UPDATE_TIME 	= "update_time";

	private Long client_id = null;
	private Long product_id = null;
	/**
	 * Date and time are plain strings, and this bean does no parsing or format check on them.
	 */
	private String update_date = null;
	private String update_time = null;
	
	public Long getClient_id() {
		return client_id;
	}
	public void setClient_id(Long client_id) {
		this.client_id = client_id;
	}
	public Long getProduct_id() {
		return product_id;
	}
	public void setProduct_id(Long product_id) {
		this.product_id = product_id;
	}
	public String getUpdate_date() {
		return update_date;
	}
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

}
