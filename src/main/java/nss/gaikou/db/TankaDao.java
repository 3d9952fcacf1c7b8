/*
 * Deletes and reads a client's own prices in tb_tanka. load matches on client and product together
 * and falls back to a zero-price bean from clearTanka. getTanka maps a row to a bean by column
 * position.
 */
package nss.gaikou.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Data access for tb_tanka (a client's own prices). Each call opens a database handle and closes
 * it in finally.
 */
public class TankaDao {

	private DatabaseOpenHelper helper = null;

	public TankaDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * DELETE: every price of the client
	 * @param bean
	 */
	public void delete(Tanka bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Only the bean's client_id is used; its product_id and tanka are ignored, so every
			// product row of that client goes.
			db.delete(Tanka.TABLE_NAME, Tanka.COLUMN_CLIENT_ID + "=?",
					new String[] { String.valueOf(bean.getClient_id()) });
		} finally {
			db.close();
		}
	}

	/**
	 * SELECT 1-1: tanka is 0 when the client has no own price for the product
	 * @param client_id
	 * @param product_id
	 * @return
	 */
	public Tanka load(Long client_id, Long product_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// clearTanka's bean has null ids, so a caller can tell a missing row apart from a stored
		// price of 0 by checking the ids.
		Tanka bean = clearTanka();

		try {
			Cursor c = db.query(Tanka.TABLE_NAME, null,
					Tanka.COLUMN_CLIENT_ID + "=? and " + Tanka.COLUMN_PRODUCT_ID + "=?",
					new String[] { String.valueOf(client_id), String.valueOf(product_id) }, null, null, null);
			c.moveToFirst();

			if (!c.isAfterLast()) {
				bean = getTanka(c);
			}
		} finally {
			db.close();
		}

		return bean;
	}

	//Get Cursor
	private Tanka getTanka(Cursor c) {

		Tanka bean = new Tanka();

		// Positions 0 to 2 follow the table's column order, because the query selects every
		// column.
		bean.setClient_id(c.getLong(0));
		bean.setProduct_id(c.getLong(1));
		bean.setTanka(c.getLong(2));

		return bean;
	}

	//clear Bean Date
	private Tanka clearTanka() {

		Tanka bean = new Tanka();

		bean.setTanka(0L);

		return bean;

	}

}
