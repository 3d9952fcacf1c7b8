/*
 * Carries one row of tb_azudtal between the database and the app as boxed fields with getters and
 * setters, plus three values filled from other tables. The COLUMN_ constants give the exact column
 * names for queries and ContentValues, while the fields hold the values under the same names.
 * Being Serializable, a whole row can be put into an Intent or Bundle.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_azudtal (slip line). product_name (from tb_product) and max_tag_no/min_tag_no
 * (from tb_kankyo) are not columns; AzuDtalDao fills them.
 */
public class AzuDtal implements Serializable {
	
	/**
	 * This is the same table name ExportLib.Export_AzuDtal uses, so the row's CSV file is
	 * tb_azudtal.csv and CsvLib.Import(context, TABLE_NAME) reads it back.
	 */
	public static final String TABLE_NAME = "tb_azudtal";
	
	//Columns
	public static final String COLUMN_DEN_NO 	= "den_no";
	/**
	 * These strings must equal the table's column names, since the CSV import inserts by header
	 * names taken from those columns.
	 */
	public static final String COLUMN_DEN_GYO 	= "den_gyo";
	public static final String COLUMN_DEN_DATE 	= "den_date";
	public static final String COLUMN_DEN_TIME 	= "den_time";
	public static final String COLUMN_DENPYO_KBN 	= "denpyo_kbn";
	public static final String COLUMN_CLIENT_ID 	= "client_id";
	public static final String COLUMN_PRODUCT_ID 	= "product_id";
	public static final String COLUMN_CATE_ID 	= "cate_id";
	public static final String COLUMN_IRO_ID 	= "iro_id";
	public static final String COLUMN_GARA_ID 	= "gara_id";
	public static final String COLUMN_TAG_NO 	= "tag_no";
	public static final String COLUMN_BUNRUI_ID 	= "bunrui_id";
	public static final String COLUMN_HOKAN_ID 	= "hokan_id";
	public static final String COLUMN_ARAI_ID 	= "arai_id";
	public static final String COLUMN_TANKA_KBN 	= "tanka_kbn";
	public static final String COLUMN_TANKA 	= "tanka";
	public static final String COLUMN_TAG_SIYO 	= "tag_siyo";
	public static final String COLUMN_SURYO 	= "suryo";
	public static final String COLUMN_TENSU 	= "tensu";
	public static final String COLUMN_KINGAKU 	= "kingaku";
	public static final String COLUMN_ZEI_KBN 	= "zei_kbn";
	public static final String COLUMN_UTIZEI 	= "utizei";
	public static final String COLUMN_SOTOZEI 	= "sotozei";
	public static final String COLUMN_SIKYU 	= "sikyu";
	public static final String COLUMN_KIZU 	= "kizu";
	public static final String COLUMN_SIMI 	= "simi";
	public static final String COLUMN_BOTAN 	= "botan";
	public static final String COLUMN_YOTEI_DATE 	= "yotei_date";
	public static final String COLUMN_YOTEI_TIME 	= "yotei_time";
	public static final String COLUMN_DEL_FLG 	= "del_flg";

	/**
	 * Numbers default to 0 rather than null, so a new bean read before any setter gives 0 instead
	 * of failing on unboxing.
	 */
	private Long den_no = 0L;
	/**
	 * den_gyo alone among the numbers starts null; unboxing getDen_gyo() into a long on a new bean
	 * throws NullPointerException.
	 */
	private Long den_gyo = null;
	/**
	 * Dates and times are kept as strings and start null.
	 */
	private String den_date = null;
	private String den_time = null;
	/**
	 * The _kbn fields, sikyu, kizu, simi, botan and del_flg are Integer; every other number is
	 * Long.
	 */
	private Integer denpyo_kbn = 0;
	private Long client_id = 0L;
	private Long product_id = 0L;
	private Long cate_id = 0L;
	private Long iro_id = 0L;
	private Long gara_id = 0L;
	private Long tag_no = 0L;
	private Long bunrui_id = 0L;
	private Long hokan_id = 0L;
	private Long arai_id = 0L;
	private Integer tanka_kbn = 0;
	private Long tanka = 0L;
	private Long tag_siyo = 0L;
	private Long suryo = 0L;
	private Long tensu = 0L;
	/**
	 * kingaku is Long like the result of CalcLib.RyorituCalc, so a rounded amount can be set
	 * without conversion.
	 */
	private Long kingaku = 0L;
	private Integer zei_kbn = 0;
	private Long utizei = 0L;
	private Long sotozei = 0L;
	private Integer sikyu = 0;
	private Integer kizu = 0;
	private Integer simi = 0;
	private Integer botan = 0;
	private String yotei_date = null;
	private String yotei_time = null;
	private Integer del_flg = 0;
	/**
	 * product_name and the two tag bounds have no COLUMN_ constant, so values built from the
	 * constants never carry them; they hold only what a setter put there.
	 */
	private String product_name = null;
	private Long max_tag_no = 0L;
	private Long min_tag_no = 0L;
	
	public Long getDen_no() {
		return den_no;
	}
	/**
	 * Setters take boxed values and store null as given, so any field can become null after a set,
	 * whatever its default.
	 */
	public void setDen_no(Long den_no) {
		this.den_no = den_no;
	}
	public Long getDen_gyo() {
		return den_gyo;
	}
	public void setDen_gyo(Long den_gyo) {
		this.den_gyo = den_gyo;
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
	public Long getProduct_id() {
		return product_id;
	}
	public void setProduct_id(Long product_id) {
		this.product_id = product_id;
	}
	public Long getCate_id() {
		return cate_id;
	}
	public void setCate_id(Long cate_id) {
		this.cate_id = cate_id;
	}
	public Long getIro_id() {
		return iro_id;
	}
	public void setIro_id(Long iro_id) {
		this.iro_id = iro_id;
	}
	public Long getGara_id() {
		return gara_id;
	}
	public void setGara_id(Long gara_id) {
		this.gara_id = gara_id;
	}
	public Long getTag_no() {
		return tag_no;
	}
	public void setTag_no(Long tag_no) {
		this.tag_no = tag_no;
	}
	public Long getBunrui_id() {
		return bunrui_id;
	}
	public void setBunrui_id(Long bunrui_id) {
		this.bunrui_id = bunrui_id;
	}
	public Long getHokan_id() {
		return hokan_id;
	}
	public void setHokan_id(Long hokan_id) {
		this.hokan_id = hokan_id;
	}
	public Long getArai_id() {
		return arai_id;
	}
	public void setArai_id(Long arai_id) {
		this.arai_id = arai_id;
	}
	public Integer getTanka_kbn() {
		return tanka_kbn;
	}
	public void setTanka_kbn(Integer tanka_kbn) {
		this.tanka_kbn = tanka_kbn;
	}
	public Long getTanka() {
		return tanka;
	}
	public void setTanka(Long tanka) {
		this.tanka = tanka;
	}
	public Long getTag_siyo() {
		return tag_siyo;
	}
	public void setTag_siyo(Long tag_siyo) {
		this.tag_siyo = tag_siyo;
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
	public Long getKingaku() {
		return kingaku;
	}
	public void setKingaku(Long kingaku) {
		this.kingaku = kingaku;
	}
	public Integer getZei_kbn() {
		return zei_kbn;
	}
	public void setZei_kbn(Integer zei_kbn) {
		this.zei_kbn = zei_kbn;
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
	public Integer getSikyu() {
		return sikyu;
	}
	public void setSikyu(Integer sikyu) {
		this.sikyu = sikyu;
	}
	public Integer getKizu() {
		return kizu;
	}
	public void setKizu(Integer kizu) {
		this.kizu = kizu;
	}
	public Integer getSimi() {
		return simi;
	}
	public void setSimi(Integer simi) {
		this.simi = simi;
	}
	public Integer getBotan() {
		return botan;
	}
	public void setBotan(Integer botan) {
		this.botan = botan;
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
	public Integer getDel_flg() {
		return del_flg;
	}
	public void setDel_flg(Integer del_flg) {
		this.del_flg = del_flg;
	}
	/**
	 * Returns null until a setter fills it, since no constructor or default supplies it.
	 */
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public Long getMax_tag_no() {
		return max_tag_no;
	}
	public void setMax_tag_no(Long max_tag_no) {
		this.max_tag_no = max_tag_no;
	}
	public Long getMin_tag_no() {
		return min_tag_no;
	}
	public void setMin_tag_no(Long min_tag_no) {
		this.min_tag_no = min_tag_no;
	}

}
