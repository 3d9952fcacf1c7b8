/*
 * Holds one tb_product row for ProductDao: the id, cate_id, name, bunrui_id, hokan_id, arai_id,
 * tag_siyo, four tanka values, and the Integer values zei_kbn and waribiki_kbn. A null product_id
 * marks a bean not yet stored, and ProductDao.save inserts such a bean. Every numeric field except
 * the id starts at 0, so a new bean saved without setting them writes 0 rather than NULL.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_product. bunrui_id 1-3 are goods, 81-86 discount/surcharge lines.
 */
public class Product implements Serializable {
	
	public static final String TABLE_NAME = "tb_product";
	
	//Columns
	public static final String COLUMN_PRODUCT_ID 	= "product_id";
	public static final String COLUMN_CATE_ID 	= "cate_id";
	public static final String COLUMN_PRODUCT_NAME 	= "product_name";
	public static final String COLUMN_BUNRUI_ID 	= "bunrui_id";
	public static final String COLUMN_HOKAN_ID 	= "hokan_id";
	public static final String COLUMN_ARAI_ID 	= "arai_id";
	public static final String COLUMN_TAG_SIYO 	= "tag_siyo";
	public static final String COLUMN_TANKA 	= "tanka";
	public static final String COLUMN_TANKA1 	= "tanka1";
	public static final String COLUMN_TANKA2 	= "tanka2";
	public static final String COLUMN_TANKA3 	= "tanka3";
	public static final String COLUMN_ZEI_KBN 	= "zei_kbn";
	public static final String COLUMN_WARIBIKI_KBN 	= "waribiki_kbn";

	/**
	 * product_id stays null until the row is inserted; ProductDao.save chooses between insert and
	 * update by testing it for null.
	 */
	private Long product_id = null;
	private Long cate_id = 0L;
	private String product_name = null;
	private Long bunrui_id = 0L;
	private Long hokan_id = 0L;
	private Long arai_id = 0L;
	private Long tag_siyo = 0L;
	private Long tanka = 0L;
	private Long tanka1 = 0L;
	private Long tanka2 = 0L;
	private Long tanka3 = 0L;
	/**
	 * These two are Integer rather than Long, matching the getInt reads in ProductDao.getProduct.
	 */
	private Integer zei_kbn = 0;
	private Integer waribiki_kbn = 0;
	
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
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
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
	public Long getTag_siyo() {
		return tag_siyo;
	}
	public void setTag_siyo(Long tag_siyo) {
		this.tag_siyo = tag_siyo;
	}
	public Long getTanka() {
		return tanka;
	}
	public void setTanka(Long tanka) {
		this.tanka = tanka;
	}
	public Long getTanka1() {
		return tanka1;
	}
	public void setTanka1(Long tanka1) {
		this.tanka1 = tanka1;
	}
	public Long getTanka2() {
		return tanka2;
	}
	public void setTanka2(Long tanka2) {
		this.tanka2 = tanka2;
	}
	public Long getTanka3() {
		return tanka3;
	}
	public void setTanka3(Long tanka3) {
		this.tanka3 = tanka3;
	}
	public Integer getZei_kbn() {
		return zei_kbn;
	}
	public void setZei_kbn(Integer zei_kbn) {
		this.zei_kbn = zei_kbn;
	}
	public Integer getWaribiki_kbn() {
		return waribiki_kbn;
	}
	public void setWaribiki_kbn(Integer waribiki_kbn) {
		this.waribiki_kbn = waribiki_kbn;
	}
	
	@Override
	public String toString() {
		// Concatenating with "" turns a null name into the text "null" instead of throwing, and
		// the text is the product name and nothing else.
		return ""+getProduct_name();
	}

}
