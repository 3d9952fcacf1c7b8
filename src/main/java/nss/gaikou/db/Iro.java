/*
 * Serializable bean for one tb_iro row with an id and a name, and constants naming that table and
 * its columns.
 */
package nss.gaikou.db;

import java.io.Serializable;

public class Iro implements Serializable {
	
	public static final String TABLE_NAME = "tb_iro";
	
	//Columns
	public static final String COLUMN_IRO_ID 	= "iro_id";
	public static final String COLUMN_IRO_NAME 	= "iro_name";

	/**
	 * Both fields stay null until set.
	 */
	private Long iro_id = null;	
	private String iro_name = null;	
	
	public Long getIro_id() {
		return iro_id;
	}
	public void setIro_id(Long iro_id) {
		this.iro_id = iro_id;
	}
	public String getIro_name() {
		return iro_name;
	}
	public void setIro_name(String iro_name) {
		this.iro_name = iro_name;
	}
	@Override
	public String toString() {
		// An unset name yields the text "null" through concatenation.
		return ""+getIro_name();
	}

	
}
