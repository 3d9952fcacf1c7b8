/*
 * Stores and reads tb_product rows as Product beans. save writes every column except the id. It
 * inserts when the bean has no product_id and updates by id otherwise, then reads the row back
 * through load, so the caller gets the stored values with the id filled in. load falls back to
 * clearProduct's bean when the id has no row. list returns the products of one cate_id ordered by
 * product_id, and getProduct maps each row to a bean by column position.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tb_product. Each call opens a database handle and closes it in finally.
 */
public class ProductDao {

	private DatabaseOpenHelper helper = null;

	public ProductDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * SAVE(INSERT/UPDATE)
	 * @param bean
	 * @return
	 */
	public Product save(Product bean) {
		SQLiteDatabase db = helper.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			// All twelve non-key columns are put, so an update overwrites every one of them with
			// the bean's current values.
			values.put(Product.COLUMN_CATE_ID, bean.getCate_id());
			values.put(Product.COLUMN_PRODUCT_NAME, bean.getProduct_name());
			values.put(Product.COLUMN_BUNRUI_ID, bean.getBunrui_id());
			values.put(Product.COLUMN_HOKAN_ID, bean.getHokan_id());
			values.put(Product.COLUMN_ARAI_ID, bean.getArai_id());
			values.put(Product.COLUMN_TAG_SIYO, bean.getTag_siyo());
			values.put(Product.COLUMN_TANKA, bean.getTanka());
			values.put(Product.COLUMN_TANKA1, bean.getTanka1());
			values.put(Product.COLUMN_TANKA2, bean.getTanka2());
			values.put(Product.COLUMN_TANKA3, bean.getTanka3());
			values.put(Product.COLUMN_ZEI_KBN, bean.getZei_kbn());
			values.put(Product.COLUMN_WARIBIKI_KBN, bean.getWaribiki_kbn());

			Long product_id = bean.getProduct_id();

			if (product_id == null) {
				// insert returns the new row id, or -1 on failure; in that case load(-1) finds no
				// row and the cleared bean comes back.
				product_id = db.insert(Product.TABLE_NAME, null, values);
			} else {
				// The row count of the update is not checked: for an id with no row nothing
				// changes, and load then returns the cleared bean.
				db.update(Product.TABLE_NAME, values, Product.COLUMN_PRODUCT_ID + "=?",
						new String[] { String.valueOf(product_id) });
			}

			// Reading the row back is what gives the caller the product_id assigned by the insert.
			return load(product_id);

		} finally {
			db.close();
		}
	}

	/**
	 * SELECT 1-1
	 * @param product_id
	 * @return
	 */
	public Product load(Long product_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Product bean = clearProduct();

		try {
			Cursor c = db.query(Product.TABLE_NAME, null,
					Product.COLUMN_PRODUCT_ID + "=?",
					new String[] { String.valueOf(product_id) }, null, null, null);
			c.moveToFirst();

			if (!c.isAfterLast()) {
				bean = getProduct(c);
			}
		} finally {
			db.close();
		}

		return bean;
	}

	/**
	 * SELECT 1-N 分類の商品
	 * @param cate_id
	 * @return
	 */
	public List<Product> list(Long cate_id) {
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			Cursor c = db.query(Product.TABLE_NAME, null,
					Product.COLUMN_CATE_ID + "=?",
					new String[] { String.valueOf(cate_id) }, null, null, Product.COLUMN_PRODUCT_ID);
			List<Product> beanList = new ArrayList<Product>();

			// With no products in the category, moveToFirst leaves the cursor after the last row
			// and an empty list is returned.
			c.moveToFirst();

			while (!c.isAfterLast()) {

				beanList.add(getProduct(c));
				c.moveToNext();

			}

			return beanList;
		} finally {
			db.close();
		}
	}

	//Get Cursor
	private Product getProduct(Cursor c) {

		Product bean = new Product();

		// Indexes 0 to 12 follow tb_product's column order, the same order as the COLUMN_
		// constants in Product, so a change to the table's columns means changing these reads too.
		bean.setProduct_id(c.getLong(0));
		bean.setCate_id(c.getLong(1));
		bean.setProduct_name(c.getString(2));
		bean.setBunrui_id(c.getLong(3));
		bean.setHokan_id(c.getLong(4));
		bean.setArai_id(c.getLong(5));
		bean.setTag_siyo(c.getLong(6));
		bean.setTanka(c.getLong(7));
		bean.setTanka1(c.getLong(8));
		bean.setTanka2(c.getLong(9));
		bean.setTanka3(c.getLong(10));
		bean.setZei_kbn(c.getInt(11));
		bean.setWaribiki_kbn(c.getInt(12));

		return bean;
	}

	//clear Bean Date
	private Product clearProduct() {

		// The numbers keep the bean's 0 defaults; the id is left null.
		Product bean = new Product();

		bean.setProduct_name("");

		return bean;

	}

}
