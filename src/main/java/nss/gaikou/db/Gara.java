/*
 * Serializable bean for one tb_gara row with an id and a name, plus the table and column names
 * that GaraDao builds its SQL from.
 */
package nss.gaikou.db;

import java.io.Serializable;

public class Gara implements Serializable {
	
	public static final String TABLE_NAME = "tb_gara";
	
	//Columns
	public static final String COLUMN_GARA_ID 	= "gara_id";
	public static final String COLUMN_GARA_NAME 	= "gara_name";

	/**
	 * A null id means not yet stored; GaraDao.save inserts such a bean.
	 */
	private Long gara_id = null;	
	private String gara_name = null;	
	
	public Long getGara_id() {
		return gara_id;
	}
	public void setGara_id(Long gara_id) {
		this.gara_id = gara_id;
	}
	public String getGara_name() {
		return gara_name;
	}
	public void setGara_name(String gara_name) {
		this.gara_name = gara_name;
	}
	@Override
	public String toString() {
		// Concatenation gives the text "null" for an unset name.
		return ""+getGara_name();
	}
	

}
