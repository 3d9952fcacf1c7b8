/*
 * Holds one tb_sendrireki row with send_date, send_time and file_name, all as strings.
 * SendrirekiDao reads the columns by position in this order. The constants give the names to use
 * in order-by text such as the one passed to SendrirekiDao.list.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_sendrireki: one data send (date, time, the file sent).
 */
public class Sendrireki implements Serializable {
	
	public static final String TABLE_NAME = "tb_sendrireki";
	
	//Columns
	public static final String COLUMN_SEND_DATE 	= "send_date";
	public static final String COLUMN_SEND_TIME 	= "send_time";
	public static final String COLUMN_FILE_NAME 	= "file_name";

	private String send_date = null;
	private String send_time = null;
	private String file_name = null;
	
	public String getSend_date() {
		return send_date;
	}
	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}
	public String getSend_time() {
		return send_time;
	}
	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	public String getFile_name() {
		return file_name;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

}
