package nss.gaikou.db;

import java.io.Serializable;

/**
 * One row of tb_client plus four per-visit flags (azu_fg, nyu_fg, hen_fg, fuz_fg) that are not
 * table columns. ClientDao fills the flags only in its houmon list queries and never writes them
 * back.
 */
public class Client implements Serializable {
	// フィールド（テーブルカラム）名
	public static final String TABLE_NAME				= "tb_client";

	/**
	 * save() and insert() use these names. ClientDao.getClient reads columns by position 0 to 24
	 * instead, so the table's column order must stay the same as the order of these constants.
	 */
	public static final String COLUMN_CLIENT_ID			= "client_id";
	public static final String COLUMN_SIMEI				= "simei";
	public static final String COLUMN_KANA				= "kana";
	public static final String COLUMN_ZIP1				= "zip1";
	public static final String COLUMN_ZIP2				= "zip2";
	public static final String COLUMN_ADDR1				= "addr1";
	public static final String COLUMN_ADDR2				= "addr2";
	public static final String COLUMN_TEL				= "tel";
	public static final String COLUMN_KEITAI			= "keitai";
	public static final String COLUMN_EMAIL				= "email";
	public static final String COLUMN_ROUTE_ID			= "route_id";
	public static final String COLUMN_ROUTE_JUN			= "route_jun";
	public static final String COLUMN_ZEI_KEISAN		= "zei_keisan";
	public static final String COLUMN_ZEI_HASUU			= "zei_hasuu";
	public static final String COLUMN_SIMEBI			= "simebi";
	public static final String COLUMN_S_ZENKAI			= "s_zenkai";
	public static final String COLUMN_S_URIAGE			= "s_uriage";
	public static final String COLUMN_S_NYUKIN			= "s_nyukin";
	public static final String COLUMN_POINT				= "point";
	public static final String COLUMN_DENGON			= "dengon";
	public static final String COLUMN_CREATE_DATE		= "create_date";
	public static final String COLUMN_CREATE_TIME		= "create_time";
	public static final String COLUMN_UPDATE_DATE		= "update_date";
	public static final String COLUMN_UPDATE_TIME		= "update_time";
	public static final String COLUMN_KBN				= "kbn";

	// フィールド変数
	private Long client_id		= null;
	private String simei		= null;
	private String kana			= null;
	private String zip1			= null;
	private String zip2			= null;
	private String addr1		= null;
	private String addr2		= null;
	private String tel			= null;
	private String keitai		= null;
	private String email		= null;
	private Integer route_id	= null;
	private Integer route_jun	= null;
	/**
	 * A new Client gets 0 here, but ClientDao.clearClient sets zei_keisan to 1. So a default
	 * object and a "not found" object differ in this field.
	 */
	private Integer zei_keisan	= 0;
	private Integer zei_hasuu	= 0;
	private Long simebi			= 0L;
	private Long s_zenkai		= 0L;
	private Long s_uriage		= 0L;
	private Long s_nyukin		= 0L;
	private Long point			= 0L;
	private String dengon		= null;
	private String create_date	= null;
	private String create_time	= null;
	private String update_date	= null;
	private String update_time	= null;
	/**
	 * save() ignores this value and writes 1 on insert and 2 on update. Only ClientDao.insert
	 * stores the value held here.
	 */
	private Integer kbn			= 0;

	// 訪問伝票用
	private Integer azu_fg		= 0;
	/**
	 * Like azu_fg, these are 1 only when the matching visit date equals today's date, and 0
	 * otherwise. They stay 0 on objects built by load() or list().
	 */
	private Integer nyu_fg		= 0;
	private Integer hen_fg		= 0;
	private Integer fuz_fg		= 0;

	/**
	 * client_id starts null, and ClientDao.save treats a null id as a new record to insert.
	 */
	public Client() {
	}

	/**
	 * client_idフィールドのgetter
	 * @return client_id
	 */
	public Long getClient_id() {
		return client_id;
	}

	/**
	 * client_idフィールドのsetter
	 * @param client_id
	 */
	public void setClient_id(Long client_id) {
		// Setting null here makes the next save() insert a new row instead of updating this one.
		this.client_id = client_id;
	}

	/**
	 * simeiフィールドのgetter
	 * @return simei
	 */
	public String getSimei() {
		return simei;
	}

	/**
	 * simeiフィールドのsetter
	 * @param simei
	 */
	public void setSimei(String simei) {
		this.simei = simei;
	}

	/**
	 * kanaフィールドのgetter
	 * @return kana
	 */
	public String getKana() {
		return kana;
	}

	/**
	 * kanaフィールドのsetter
	 * @param kana
	 */
	public void setKana(String kana) {
		this.kana = kana;
	}

	/**
	 * zip1フィールドのgetter
	 * @return zip1
	 */
	public String getZip1() {
		return zip1;
	}

	/**
	 * zip1フィールドのsetter
	 * @param zip1
	 */
	public void setZip1(String zip1) {
		this.zip1 = zip1;
	}

	/**
	 * zip2フィールドのgetter
	 * @return zip2
	 */
	public String getZip2() {
		return zip2;
	}

	/**
	 * zip2フィールドのsetter
	 * @param zip2
	 */
	public void setZip2(String zip2) {
		this.zip2 = zip2;
	}

	/**
	 * addr1フィールドのgetter
	 * @return addr1
	 */
	public String getAddr1() {
		return addr1;
	}

	/**
	 * addr1フィールドのsetter
	 * @param addr1
	 */
	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}

	/**
	 * addr2フィールドのgetter
	 * @return addr2
	 */
	public String getAddr2() {
		return addr2;
	}

	/**
	 * addr2フィールドのsetter
	 * @param addr2
	 */
	public void setAddr2(String addr2) {
		this.addr2 = addr2;
	}

	/**
	 * telフィールドのgetter
	 * @return tel
	 */
	public String getTel() {
		return tel;
	}

	/**
	 * telフィールドのsetter
	 * @param tel
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * keitaiフィールドのgetter
	 * @return keitai
	 */
	public String getKeitai() {
		return keitai;
	}

	/**
	 * keitaiフィールドのsetter
	 * @param keitai
	 */
	public void setKeitai(String keitai) {
		this.keitai = keitai;
	}

	/**
	 * emailフィールドのgetter
	 * @return email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * emailフィールドのsetter
	 * @param email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * route_idフィールドのgetter
	 * @return route_id
	 */
	public Integer getRoute_id() {
		return route_id;
	}

	/**
	 * route_idフィールドのsetter
	 * @param route_id
	 */
	public void setRoute_id(Integer route_id) {
		this.route_id = route_id;
	}

	/**
	 * route_junフィールドのgetter
	 * @return route_jun
	 */
	public Integer getRoute_jun() {
		return route_jun;
	}

	/**
	 * route_junフィールドのsetter
	 * @param route_jun
	 */
	public void setRoute_jun(Integer route_jun) {
		this.route_jun = route_jun;
	}

	/**
	 * zei_keisanフィールドのgetter
	 * @return zei_keisan
	 */
	public Integer getZei_keisan() {
		return zei_keisan;
	}

	/**
	 * zei_keisanフィールドのsetter
	 * @param zei_keisan
	 */
	public void setZei_keisan(Integer zei_keisan) {
		this.zei_keisan = zei_keisan;
	}

	/**
	 * zei_hasuuフィールドのgetter
	 * @return zei_hasuu
	 */
	public Integer getZei_hasuu() {
		return zei_hasuu;
	}

	/**
	 * zei_hasuuフィールドのsetter
	 * @param zei_hasuu
	 */
	public void setZei_hasuu(Integer zei_hasuu) {
		this.zei_hasuu = zei_hasuu;
	}

	/**
	 * simebiフィールドのgetter
	 * @return simebi
	 */
	public Long getSimebi() {
		return simebi;
	}

	/**
	 * simebiフィールドのsetter
	 * @param simebi
	 */
	public void setSimebi(Long simebi) {
		this.simebi = simebi;
	}

	/**
	 * s_zenkaiフィールドのgetter
	 * @return s_zenkai
	 */
	public Long getS_zenkai() {
		return s_zenkai;
	}

	/**
	 * s_zenkaiフィールドのsetter
	 * @param s_zenkai
	 */
	public void setS_zenkai(Long s_zenkai) {
		this.s_zenkai = s_zenkai;
	}

	/**
	 * s_uriageフィールドのgetter
	 * @return s_uriage
	 */
	public Long getS_uriage() {
		return s_uriage;
	}

	/**
	 * s_uriageフィールドのsetter
	 * @param s_uriage
	 */
	public void setS_uriage(Long s_uriage) {
		this.s_uriage = s_uriage;
	}

	/**
	 * s_nyukinフィールドのgetter
	 * @return s_nyukin
	 */
	public Long getS_nyukin() {
		return s_nyukin;
	}

	/**
	 * s_nyukinフィールドのsetter
	 * @param s_nyukin
	 */
	public void setS_nyukin(Long s_nyukin) {
		this.s_nyukin = s_nyukin;
	}

	/**
	 * pointフィールドのgetter
	 * @return point
	 */
	public Long getPoint() {
		return point;
	}

	/**
	 * pointフィールドのsetter
	 * @param point
	 */
	public void setPoint(Long point) {
		this.point = point;
	}

	/**
	 * dengonフィールドのgetter
	 * @return dengon
	 */
	public String getDengon() {
		return dengon;
	}

	/**
	 * dengonフィールドのsetter
	 * @param dengon
	 */
	public void setDengon(String dengon) {
		this.dengon = dengon;
	}

	/**
	 * create_dateフィールドのgetter
	 * @return create_date
	 */
	public String getCreate_date() {
		return create_date;
	}

	/**
	 * create_dateフィールドのsetter
	 * @param create_date
	 */
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	/**
	 * create_timeフィールドのgetter
	 * @return create_time
	 */
	public String getCreate_time() {
		return create_time;
	}

	/**
	 * create_timeフィールドのsetter
	 * @param create_time
	 */
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * update_dateフィールドのgetter
	 * @return update_date
	 */
	public String getUpdate_date() {
		return update_date;
	}

	/**
	 * update_dateフィールドのsetter
	 * @param update_date
	 */
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	/**
	 * update_timeフィールドのgetter
	 * @return update_time
	 */
	public String getUpdate_time() {
		return update_time;
	}

	/**
	 * update_timeフィールドのsetter
	 * @param update_time
	 */
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	/**
	 * 区分フィールドのgetter
	 * @return kbn
	 */
	public Integer getKbn() {
		return kbn;
	}

	/**
	 * 区分フィールドのsetter
	 * @param kbn
	 */
	public void setKbn(Integer kbn) {
		// save() overwrites kbn with 1 or 2, so a value set here only reaches the table through
		// ClientDao.insert.
		this.kbn = kbn;
	}

	/**
	 * azu_fgフィールドのgetter
	 * @return azu_fg
	 */
	public Integer getAzu_fg() {
		return azu_fg;
	}

	/**
	 * azu_fgフィールドのsetter
	 * @param azu_fg
	 */
	public void setAzu_fg(Integer azu_fg) {
		this.azu_fg = azu_fg;
	}

	/**
	 * 入金フィールドのgetter
	 * @return nyu_fg
	 */
	public Integer getNyu_fg() {
		return nyu_fg;
	}

	/**
	 * 入金フィールドのsetter
	 * @param nyu_fg
	 */
	public void setNyu_fg(Integer nyu_fg) {
		this.nyu_fg = nyu_fg;
	}
	/**
	 * 返品フィールドのgetter
	 * @return hen_fg
	 */
	public Integer getHen_fg() {
		return hen_fg;
	}

	/**
	 * 返品フィールドのsetter
	 * @param hen_fg
	 */
	public void setHen_fg(Integer hen_fg) {
		this.hen_fg = hen_fg;
	}
	/**
	 * fuz_fgフィールドのgetter
	 * @return fuz_fg
	 */
	public Integer getFuz_fg() {
		return fuz_fg;
	}

	/**
	 * fuz_fgフィールドのsetter
	 * @param fuz_fg
	 */
	public void setFuz_fg(Integer fuz_fg) {
		this.fuz_fg = fuz_fg;
	}

	@Override
	public String toString() {
		// When simei is null, this returns the four-letter text "null", not an empty string.
		return "" + getSimei();
	}
}
