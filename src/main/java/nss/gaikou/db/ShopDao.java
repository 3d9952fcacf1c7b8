/*
 * Saves and reads the shop's single record in tb_shop, converting between Shop beans and table
 * rows. save copies the bean's fields into ContentValues, then inserts or updates depending on
 * whether the bean has an id, and returns a fresh read from load. load and getShop turn the first
 * row into a bean by column position.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Data access for tb_shop, which holds the one shop row. Each call opens a database handle and
 * closes it in finally.
 */
public class ShopDao {

	private DatabaseOpenHelper helper = null;

	public ShopDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * SAVE(INSERT/UPDATE)
	 * @param bean
	 * @return
	 */
	public Shop save(Shop bean) {
		SQLiteDatabase db = helper.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			values.put(Shop.COLUMN_SHOP_NAME, bean.getShop_name());
			values.put(Shop.COLUMN_ADDR1, bean.getAddr1());
			values.put(Shop.COLUMN_ADDR2, bean.getAddr2());
			values.put(Shop.COLUMN_TEL, bean.getTel());
			values.put(Shop.COLUMN_FAX, bean.getFax());
			values.put(Shop.COLUMN_URL, bean.getUrl());
			values.put(Shop.COLUMN_EMAIL, bean.getEmail());
			values.put(Shop.COLUMN_TANTO_NAME, bean.getTanto_name());

			// A null shop_id means the bean was never stored, so a new row is inserted. Otherwise
			// only the row with that id is updated, and other rows are left as they are.
			Long shop_id = bean.getShop_id();

			if (shop_id == null) {
				db.insert(Shop.TABLE_NAME, null, values);
			} else {
				db.update(Shop.TABLE_NAME, values, Shop.COLUMN_SHOP_ID + "=?",
						new String[] { String.valueOf(shop_id) });
			}

			// The returned bean is a fresh read of the lowest-id row, so the new rowid from insert
			// is not needed here.
			return load();

		} finally {
			db.close();
		}
	}

	/**
	 * SELECT: the shop row, null if there is none
	 * @return
	 */
	public Shop load() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Shop bean = null;

		try {
			// Ordering by shop_id makes the first row the one with the lowest id when more than
			// one exists.
			Cursor c = db.query(Shop.TABLE_NAME, null, null, null, null, null, Shop.COLUMN_SHOP_ID);
			c.moveToFirst();

			if (!c.isAfterLast()) {
				bean = getShop(c);
			}
		} finally {
			db.close();
		}

		return bean;
	}

	//Get Cursor
	private Shop getShop(Cursor c) {

		Shop bean = new Shop();

		// Positions 0 to 8 follow the table's column order, because the query passes a null column
		// list and so selects every column.
		bean.setShop_id(c.getLong(0));
		bean.setShop_name(c.getString(1));
		bean.setAddr1(c.getString(2));
		bean.setAddr2(c.getString(3));
		bean.setTel(c.getString(4));
		bean.setFax(c.getString(5));
		bean.setUrl(c.getString(6));
		bean.setEmail(c.getString(7));
		bean.setTanto_name(c.getString(8));

		return bean;
	}

}
