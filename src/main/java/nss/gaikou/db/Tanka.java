/*
 * Carries one price row of tb_tanka, keyed by client and product, together with the table and
 * column names that TankaDao uses in its where clauses.
 */
package nss.gaikou.db;

import java.io.Serializable;

/**
 * Row bean for tb_tanka: a client's own price for a product.
 */
public class Tanka implements Serializable {
	
	public static final String TABLE_NAME = "tb_tanka";
	
	//Columns
	public static final String COLUMN_CLIENT_ID 	= "client_id";
	public static final String COLUMN_PRODUCT_ID 	= "product_id";
	public static final String COLUMN_TANKA 	= "tanka";

	private Long client_id = null;
	private Long product_id = null;
	/**
	 * tanka starts at 0L. That is the price TankaDao.load reports when the client has no row for
	 * the product, while both ids stay null.
	 */
	private Long tanka = 0L;
	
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
	public Long getTanka() {
		return tanka;
	}
	public void setTanka(Long tanka) {
		this.tanka = tanka;
	}

}
