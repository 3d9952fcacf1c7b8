/*
 * Holds one slip header row as read by AzuHeadDao and carries it as a Serializable object. The
 * COLUMN_ constants give tb_azuhead's column names for building SQL and ContentValues. The fields
 * mirror those columns, plus three extras that are filled from joins or by callers.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_azuhead (slip header; denpyo_kbn 0 = deposit, 1 = payment). yotei_date/yotei_time and
 * simei are not columns: they carry the details' due date and the joined client name.
 */
public class AzuHead implements Serializable {
	
	/**
	 * Table name for SQL built elsewhere; the table itself is created by
	 * DatabaseOpenHelper.createAzuHead.
	 */
	public static final String TABLE_NAME = "tb_azuhead";
	
	//Columns
	public static final String COLUMN_DEN_NO 	= "den_no";
	/**
	 * The COLUMN_ constants follow tb_azuhead's column order, which AzuHeadDao reads by position 0
	 * to 20, so adding a column means changing the table, these constants and those positions
	 * together.
	 */
	public static final String COLUMN_DEN_DATE 	= "den_date";
	public static final String COLUMN_DEN_TIME 	= "den_time";
	public static final String COLUMN_DENPYO_KBN 	= "denpyo_kbn";
	public static final String COLUMN_CLIENT_ID 	= "client_id";
	public static final String COLUMN_SIMEBI 	= "simebi";
	public static final String COLUMN_SURYO 	= "suryo";
	public static final String COLUMN_TENSU 	= "tensu";
	public static final String COLUMN_SYOKEI 	= "syokei";
	public static final String COLUMN_UTIZEI 	= "utizei";
	public static final String COLUMN_SOTOZEI 	= "sotozei";
	public static final String COLUMN_WARIBIKI_RITU 	= "waribiki_ritu";
	public static final String COLUMN_WARIBIKI 	= "waribiki";
	public static final String COLUMN_NEBIKI 	= "nebiki";
	public static final String COLUMN_GOKEI 	= "gokei";
	public static final String COLUMN_NYUKIN_NEBIKI 	= "nyukin_nebiki";
	public static final String COLUMN_POINT_NEBIKI 	= "point_nebiki";
	public static final String COLUMN_NYUKIN 	= "nyukin";
	public static final String COLUMN_AZUKARI 	= "azukari";
	public static final String COLUMN_DEL_FLG 	= "del_flg";
	public static final String COLUMN_CREJIT 	= "crejit";

	/**
	 * Numeric fields start at 0 rather than null, so a fresh bean reads as an empty slip with zero
	 * totals; the date and time strings start as null.
	 */
	private Long den_no = 0L;
	private String den_date = null;
	private String den_time = null;
	private Integer denpyo_kbn = 0;
	private Long client_id = 0L;
	private Long simebi = 0L;
	private Long suryo = 0L;
	private Long tensu = 0L;
	private Long syokei = 0L;
	private Long utizei = 0L;
	private Long sotozei = 0L;
	private Long waribiki_ritu = 0L;
	private Long waribiki = 0L;
	private Long nebiki = 0L;
	private Long gokei = 0L;
	private Long nyukin_nebiki = 0L;
	private Long point_nebiki = 0L;
	private Long nyukin = 0L;
	private Long azukari = 0L;
	/**
	 * AzuHeadDao's lists return only rows where this is 0, while getCount_AzuHead and
	 * getMax_den_no count every row regardless.
	 */
	private Integer del_flg = 0;
	private Long crejit = 0L;
	/**
	 * Not a tb_azuhead column: AzuHeadDao never sets it, so it stays null unless a caller copies a
	 * line's due date in.
	 */
	private String yotei_date = null;
	private String yotei_time = null;
	/**
	 * Set from position 21 only when the query appends the client's name; the left join gives null
	 * for a client_id with no tb_client row.
	 */
	private String simei = null;
	
	public Long getDen_no() {
		return den_no;
	}
	public void setDen_no(Long den_no) {
		this.den_no = den_no;
	}
	public String getDen_date() {
		return den_date;
	}
	public void setDen_date(String den_date) {
		this.den_date = den_date;
	}
	public String getDen_time() {
		return den_time;
	}
	public void setDen_time(String den_time) {
		this.den_time = den_time;
	}
	public Integer getDenpyo_kbn() {
		return denpyo_kbn;
	}
	public void setDenpyo_kbn(Integer denpyo_kbn) {
		this.denpyo_kbn = denpyo_kbn;
	}
	public Long getClient_id() {
		return client_id;
	}
	public void setClient_id(Long client_id) {
		this.client_id = client_id;
	}
	public Long getSimebi() {
		return simebi;
	}
	public void setSimebi(Long simebi) {
		this.simebi = simebi;
	}
	public Long getSuryo() {
		return suryo;
	}
	public void setSuryo(Long suryo) {
		this.suryo = suryo;
	}
	public Long getTensu() {
		return tensu;
	}
	public void setTensu(Long tensu) {
		this.tensu = tensu;
	}
	public Long getSyokei() {
		return syokei;
	}
	public void setSyokei(Long syokei) {
		this.syokei = syokei;
	}
	public Long getUtizei() {
		return utizei;
	}
	public void setUtizei(Long utizei) {
		this.utizei = utizei;
	}
	public Long getSotozei() {
		return sotozei;
	}
	public void setSotozei(Long sotozei) {
		this.sotozei = sotozei;
	}
	public Long getWaribiki_ritu() {
		return waribiki_ritu;
	}
	public void setWaribiki_ritu(Long waribiki_ritu) {
		this.waribiki_ritu = waribiki_ritu;
	}
	public Long getWaribiki() {
		return waribiki;
	}
	public void setWaribiki(Long waribiki) {
		this.waribiki = waribiki;
	}
	public Long getNebiki() {
		return nebiki;
	}
	public void setNebiki(Long nebiki) {
		this.nebiki = nebiki;
	}
	public Long getGokei() {
		return gokei;
	}
	public void setGokei(Long gokei) {
		this.gokei = gokei;
	}
	public Long getNyukin_nebiki() {
		return nyukin_nebiki;
	}
	/**
	 * Takes a primitive long, so passing a null Long unboxes and throws NullPointerException; the
	 * getter still returns a Long.
	 */
	public void setNyukin_nebiki(long nyukin_nebiki) {
		this.nyukin_nebiki = nyukin_nebiki;
	}
	public Long getPoint_nebiki() {
		return point_nebiki;
	}
	/**
	 * Has the same primitive parameter as setNyukin_nebiki, so null cannot be stored here either.
	 */
	public void setPoint_nebiki(long point_nebiki) {
		this.point_nebiki = point_nebiki;
	}
	public Long getNyukin() {
		return nyukin;
	}
	public void setNyukin(Long nyukin) {
		this.nyukin = nyukin;
	}
	public Long getAzukari() {
		return azukari;
	}
	public void setAzukari(Long azukari) {
		this.azukari = azukari;
	}
	public Integer getDel_flg() {
		return del_flg;
	}
	public void setDel_flg(Integer del_flg) {
		this.del_flg = del_flg;
	}
	public Long getCrejit() {
		return crejit;
	}
	public void setCrejit(Long crejit) {
		this.crejit = crejit;
	}
	public String getYotei_date() {
		return yotei_date;
	}
	public void setYotei_date(String yotei_date) {
		this.yotei_date = yotei_date;
	}
	public String getYotei_time() {
		return yotei_time;
	}
	public void setYotei_time(String yotei_time) {
		this.yotei_time = yotei_time;
	}
	public String getSimei() {
		return simei;
	}
	public void setSimei(String simei) {
		this.simei = simei;
	}

}
