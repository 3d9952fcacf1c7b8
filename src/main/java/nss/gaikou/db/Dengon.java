/*
 * Holds one tb_dengon row as two nullable fields, and names the table and columns as constants so
 * DengonDao builds its where clauses and ContentValues keys from them.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_dengon: the message kept for a client.
 */
public class Dengon implements Serializable {
	
	public static final String TABLE_NAME = "tb_dengon";
	
	//Columns
	public static final String COLUMN_CLIENT_ID 	= "client_id";
	public static final String COLUMN_DENGON_NAME 	= "dengon_name";

	/**
	 * Both fields start null; DengonDao.load returns a bean whose dengon_name is "" when the
	 * client has no row.
	 */
	private Long client_id = null;
	private String dengon_name = null;
	
	public Long getClient_id() {
		return client_id;
	}
	public void setClient_id(Long client_id) {
		this.client_id = client_id;
	}
	public String getDengon_name() {
		return dengon_name;
	}
	public void setDengon_name(String dengon_name) {
		this.dengon_name = dengon_name;
	}

}
