/*
 * Carries one tag history row of tb_tagrireki along with its table and column names. TagrirekiDao
 * fills the first sixteen fields from cursor positions 0 to 15, in the order they are declared
 * here, so that order has to match the table. client_name is filled only when a query also returns
 * the client's name.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_tagrireki: one tag of a slip line. henkyaku_date is "" until returned.
 * client_name is not a column: it comes from a joined cli.simei.
 */
public class Tagrireki implements Serializable {
	
	public static final String TABLE_NAME = "tb_tagrireki";
	
	//Columns
	public static final String COLUMN_CLIENT_ID 	= "client_id";
	public static final String COLUMN_TAG_NO 	= "tag_no";
	public static final String COLUMN_DEN_NO 	= "den_no";
	public static final String COLUMN_DEN_GYO 	= "den_gyo";
	public static final String COLUMN_DEN_DATE 	= "den_date";
	public static final String COLUMN_PRODUCT_ID 	= "product_id";
	public static final String COLUMN_PRODUCT_NAME 	= "product_name";
	public static final String COLUMN_IRO_ID 	= "iro_id";
	public static final String COLUMN_YOTEI_DATE 	= "yotei_date";
	public static final String COLUMN_YOTEI_TIME 	= "yotei_time";
	public static final String COLUMN_SIAGARI_DATE 	= "siagari_date";
	public static final String COLUMN_SIAGARI_TIME 	= "siagari_time";
	public static final String COLUMN_HENKYAKU_DATE 	= "henkyaku_date";
	public static final String COLUMN_HENKYAKU_TIME 	= "henkyaku_time";
	public static final String COLUMN_KINGAKU 	= "kingaku";
	public static final String COLUMN_SYUKIN_FLG 	= "syukin_flg";

	/**
	 * client_id starts null, while the numeric fields below start at 0L. A bean that was not read
	 * from a cursor therefore has no client, but it does have zero numbers.
	 */
	private Long client_id = null;
	/**
	 * den_no, den_gyo and tag_no together fix the order in which TagrirekiDao.list returns rows:
	 * by slip, then by line, then by tag.
	 */
	private Long tag_no = 0L;
	private Long den_no = 0L;
	private Long den_gyo = 0L;
	private String den_date = null;
	private Long product_id = 0L;
	private String product_name = null;
	private Long iro_id = 0L;
	private String yotei_date = null;
	private String yotei_time = null;
	private String siagari_date = null;
	private String siagari_time = null;
	/**
	 * Dates are kept as strings. TagrirekiDao.list compares henkyaku_date as text against
	 * '00000000' to pick out the tags that have not been returned.
	 */
	private String henkyaku_date = null;
	private String henkyaku_time = null;
	private Long kingaku = 0L;
	/**
	 * syukin_flg is an Integer and is filled with Cursor.getInt, unlike the Long columns around
	 * it, which use getLong.
	 */
	private Integer syukin_flg = 0;
	/**
	 * client_name stays null for beans built by TagrirekiDao.getTagrireki. Only getTagrireki1 sets
	 * it, from cursor position 16.
	 */
	private String client_name = null;
	
	public Long getClient_id() {
		return client_id;
	}
	public void setClient_id(Long client_id) {
		this.client_id = client_id;
	}
	public Long getTag_no() {
		return tag_no;
	}
	public void setTag_no(Long tag_no) {
		this.tag_no = tag_no;
	}
	public Long getDen_no() {
		return den_no;
	}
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
	public Long getProduct_id() {
		return product_id;
	}
	public void setProduct_id(Long product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public Long getIro_id() {
		return iro_id;
	}
	public void setIro_id(Long iro_id) {
		this.iro_id = iro_id;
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
	public String getSiagari_date() {
		return siagari_date;
	}
	public void setSiagari_date(String siagari_date) {
		this.siagari_date = siagari_date;
	}
	public String getSiagari_time() {
		return siagari_time;
	}
	public void setSiagari_time(String siagari_time) {
		this.siagari_time = siagari_time;
	}
	public String getHenkyaku_date() {
		return henkyaku_date;
	}
	public void setHenkyaku_date(String henkyaku_date) {
		this.henkyaku_date = henkyaku_date;
	}
	public String getHenkyaku_time() {
		return henkyaku_time;
	}
	public void setHenkyaku_time(String henkyaku_time) {
		this.henkyaku_time = henkyaku_time;
	}
	public Long getKingaku() {
		return kingaku;
	}
	public void setKingaku(Long kingaku) {
		this.kingaku = kingaku;
	}
	public Integer getSyukin_flg() {
		return syukin_flg;
	}
	public void setSyukin_flg(Integer syukin_flg) {
		this.syukin_flg = syukin_flg;
	}
	public String getClient_name() {
		return client_name;
	}
	public void setClient_name(String client_name) {
		this.client_name = client_name;
	}
	
	/**
	 * Joins tag_no and product_name with one space, so tag 1234 with the product name coat gives
	 * "1234 coat". A null product_name appears as the text null.
	 */
	@Override
	public String toString() {
		return getTag_no()+" "+getProduct_name();
	}

}
