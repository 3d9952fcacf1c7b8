/*
 * Serializable bean for one tb_fuzai row, holding an id and a name, with the table and column
 * names as constants that FuzaiDao uses in its SQL.
 */
package nss.gaikou.db;

import java.io.Serializable;

public class Fuzai implements Serializable {
	
	public static final String TABLE_NAME = "tb_fuzai";
	
	//Columns
	public static final String COLUMN_FUZAI_ID 	= "fuzai_id";
	public static final String COLUMN_FUZAI_NAME 	= "fuzai_name";

	/**
	 * A null id marks a bean not yet stored; FuzaiDao.save inserts such a bean and updates any
	 * other.
	 */
	private Long fuzai_id = null;	
	private String fuzai_name = null;	
	
	public Long getFuzai_id() {
		return fuzai_id;
	}
	public void setFuzai_id(Long fuzai_id) {
		this.fuzai_id = fuzai_id;
	}
	public String getFuzai_name() {
		return fuzai_name;
	}
	public void setFuzai_name(String fuzai_name) {
		this.fuzai_name = fuzai_name;
	}
	
	@Override
	public String toString() {
		// Concatenation turns an unset name into the text "null".
		return ""+getFuzai_name();
	}

}
