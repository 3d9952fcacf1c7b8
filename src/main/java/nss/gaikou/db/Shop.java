/*
 * Holds the tb_shop row as nine nullable fields: the numeric shop_id and eight strings for
 * shop_name, addr1, addr2, tel, fax, url, email and tanto_name. The constants spell the table and
 * column names in one place. No setter checks formats, so tel, email or url hold whatever text is
 * set.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_shop, the single shop row.
 */
public class Shop implements Serializable {
	
	public static final String TABLE_NAME = "tb_shop";
	
	//Columns
	public static final String COLUMN_SHOP_ID 	= "shop_id";
	public static final String COLUMN_SHOP_NAME 	= "shop_name";
	public static final String COLUMN_ADDR1 	= "addr1";
	public static final String COLUMN_ADDR2 	= "addr2";
	public static final String COLUMN_TEL 	= "tel";
	public static final String COLUMN_FAX 	= "fax";
	public static final String COLUMN_URL 	= "url";
	public static final String COLUMN_EMAIL 	= "email";
	public static final String COLUMN_TANTO_NAME 	= "tanto_name";

	/**
	 * Every field starts null, and a bean filled only in part keeps null in the fields not set.
	 */
	private Long shop_id = null;
	private String shop_name = null;
	private String addr1 = null;
	private String addr2 = null;
	private String tel = null;
	private String fax = null;
	private String url = null;
	private String email = null;
	private String tanto_name = null;
	
	public Long getShop_id() {
		return shop_id;
	}
	public void setShop_id(Long shop_id) {
		this.shop_id = shop_id;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getAddr1() {
		return addr1;
	}
	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}
	public String getAddr2() {
		return addr2;
	}
	public void setAddr2(String addr2) {
		this.addr2 = addr2;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getTanto_name() {
		return tanto_name;
	}
	public void setTanto_name(String tanto_name) {
		this.tanto_name = tanto_name;
	}

}
