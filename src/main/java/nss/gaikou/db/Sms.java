/*
 * Carries one tb_sms row together with the table and column names that SmsDao uses in its inserts,
 * updates and where clauses.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_sms. The id stays null until the row has been stored.
 */
public class Sms implements Serializable {
	
	public static final String TABLE_NAME = "tb_sms";
	
	//Columns
	public static final String COLUMN_SMS_ID 	= "sms_id";
	public static final String COLUMN_SMS_NAME 	= "sms_name";

	/**
	 * A null id makes SmsDao.save insert a new row, and any other value makes it update the row
	 * with that id.
	 */
	private Long sms_id = null;
	private String sms_name = null;
	
	public Long getSms_id() {
		return sms_id;
	}
	public void setSms_id(Long sms_id) {
		this.sms_id = sms_id;
	}
	public String getSms_name() {
		return sms_name;
	}
	public void setSms_name(String sms_name) {
		this.sms_name = sms_name;
	}

}
