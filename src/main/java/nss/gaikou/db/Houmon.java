/*
 * Serializable bean for one tb_houmon row: a client id plus five date and time pairs, with the
 * table and column names as constants used by HoumonDao. The fields are plain holders with no
 * checks, and HoumonDao reads and writes them in the order the constants are declared.
 */
package nss.gaikou.db;

import java.io.Serializable;

public class Houmon implements Serializable {

	
	public static final String TABLE_NAME = "tb_houmon";
		
	//Columns
	public static final String COLUMN_CLIENT_ID 	= "client_id";
	/**
	 * Each of hmn, azu, nyu, hen and fuz has a _date and a _time column, held in the bean as
	 * String.
	 */
	public static final String COLUMN_HMN_DATE 		= "hmn_date";
	public static final String COLUMN_HMN_TIME 		= "hmn_time";
	public static final String COLUMN_AZU_DATE 		= "azu_date";
	public static final String COLUMN_AZU_TIME 		= "azu_time";
	public static final String COLUMN_NYU_DATE 		= "nyu_date";
	public static final String COLUMN_NYU_TIME 		= "nyu_time";
	public static final String COLUMN_HEN_DATE 		= "hen_date";
	public static final String COLUMN_HEN_TIME 		= "hen_time";
	public static final String COLUMN_FUZ_DATE 		= "fuz_date";
	public static final String COLUMN_FUZ_TIME 		= "fuz_time";
	
	
	/**
	 * Starts at 0 rather than null, so a new or blank bean carries client 0; HoumonDao keys
	 * delete, load and list on this column, and several rows may share one value.
	 */
	private Long	client_id		= 0l;
	/**
	 * The date and time fields start null; HoumonDao.clearHoumon sets them all to "".
	 */
	private String	hmn_date		= null;
	private String	hmn_time		= null;
	private String	azu_date		= null;
	private String	azu_time		= null;
	private String	nyu_date		= null;
	private String	nyu_time		= null;
	private String	hen_date		= null;
	private String	hen_time		= null;
	private String	fuz_date		= null;
	private String	fuz_time		= null;
	
	
	public Long getClient_id() {
		return client_id;
	}
	public void setClient_id(Long client_id) {
		this.client_id = client_id;
	}
	public String getHmn_date() {
		return hmn_date;
	}
	public void setHmn_date(String hmn_date) {
		this.hmn_date = hmn_date;
	}
	public String getHmn_time() {
		return hmn_time;
	}
	public void setHmn_time(String hmn_time) {
		this.hmn_time = hmn_time;
	}
	public String getAzu_date() {
		return azu_date;
	}
	public void setAzu_date(String azu_date) {
		this.azu_date = azu_date;
	}
	public String getAzu_time() {
		return azu_time;
	}
	public void setAzu_time(String azu_time) {
		this.azu_time = azu_time;
	}
	public String getNyu_date() {
		return nyu_date;
	}
	public void setNyu_date(String nyu_date) {
		this.nyu_date = nyu_date;
	}
	public String getNyu_time() {
		return nyu_time;
	}
	public void setNyu_time(String nyu_time) {
		this.nyu_time = nyu_time;
	}
	public String getHen_date() {
		return hen_date;
	}
	public void setHen_date(String hen_date) {
		this.hen_date = hen_date;
	}
	public String getHen_time() {
		return hen_time;
	}
	public void setHen_time(String hen_time) {
		this.hen_time = hen_time;
	}
	public String getFuz_date() {
		return fuz_date;
	}
	public void setFuz_date(String fuz_date) {
		this.fuz_date = fuz_date;
	}
	public String getFuz_time() {
		return fuz_time;
	}
	public void setFuz_time(String fuz_time) {
		this.fuz_time = fuz_time;
	}	

	
}
