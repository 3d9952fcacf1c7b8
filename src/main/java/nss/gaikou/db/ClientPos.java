/*
 * Holds one tb_clientpos row: a client's id, name and address text, the latitude and longitude
 * stored for it, and the date and time of its last update.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_clientpos: the geocoded position of a client's address.
 */
public class ClientPos implements Serializable {
	
	public static final String TABLE_NAME = "tb_clientpos";
	
	//Columns
	public static final String COLUMN_CLIENT_ID 	= "client_id";
	public static final String COLUMN_SIMEI 	= "simei";
	public static final String COLUMN_ADDR 	= "addr";
	/**
	 * lat and lon are stored as real columns and map to double fields.
	 */
	public static final String COLUMN_LAT 	= "lat";
	public static final String COLUMN_LON 	= "lon";
	public static final String COLUMN_UPDATE_DATE 	= "update_date";
	public static final String COLUMN_UPDATE_TIME 	= "update_time";

	/**
	 * client_id starts as null. tb_clientpos has no primary key, so the table itself does not stop
	 * two rows for one client.
	 */
	private Long client_id = null;
	private String simei = null;
	private String addr = null;
	/**
	 * Primitive doubles start at 0, so an unset position reads as 0,0 rather than null, and the
	 * value alone cannot tell unset from a true zero.
	 */
	private double lat = 0;
	private double lon = 0;
	private String update_date = null;
	private String update_time = null;
	
	public Long getClient_id() {
		return client_id;
	}
	public void setClient_id(Long client_id) {
		this.client_id = client_id;
	}
	public String getSimei() {
		return simei;
	}
	public void setSimei(String simei) {
		this.simei = simei;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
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
