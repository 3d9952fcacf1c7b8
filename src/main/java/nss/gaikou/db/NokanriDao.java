/*
 * Keeps one start_no per item_id in tb_nokanri. Save updates the row for the bean's item_id and
 * inserts one when none exists. load returns the stored row, or a bean with start_no 0 and a null
 * item_id. Each call opens and closes its own handle, so a load followed by a Save runs as two
 * separate database opens.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Data access for tb_nokanri (numbers kept by item_id). Each call opens a database handle and
 * closes it in finally.
 */
public class NokanriDao {

	private DatabaseOpenHelper helper = null;

	public NokanriDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * SAVE(INSERT/UPDATE) by item_id
	 * @param bean
	 */
	public void Save(Nokanri bean) {
		SQLiteDatabase db = helper.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			values.put(Nokanri.COLUMN_START_NO, bean.getStart_no());

			// Example: Save with item_id "den_no" and start_no 5 changes that row if it exists;
			// when cnt is 0, the key is added and the row ("den_no", 5) is inserted.
			int cnt = db.update(Nokanri.TABLE_NAME, values, Nokanri.COLUMN_ITEM_ID + "=?",
					new String[] { bean.getItem_id() });
			if (cnt == 0) {
				values.put(Nokanri.COLUMN_ITEM_ID, bean.getItem_id());
				db.insert(Nokanri.TABLE_NAME, null, values);
			}
		} finally {
			db.close();
		}
	}

	/**
	 * SELECT 1-1
	 * @param item_id
	 * @return
	 */
	public Nokanri load(String item_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Nokanri bean = clearNokanri();

		try {
			Cursor c = db.query(Nokanri.TABLE_NAME, null,
					Nokanri.COLUMN_ITEM_ID + "=?",
					new String[] { item_id }, null, null, null);
			c.moveToFirst();

			if (!c.isAfterLast()) {
				bean = getNokanri(c);
			}
		} finally {
			db.close();
		}

		return bean;
	}

	//Get Cursor
	private Nokanri getNokanri(Cursor c) {

		Nokanri bean = new Nokanri();

		// Read by position: column 0 is item_id and column 1 is start_no, as returned by the
		// full-row query.
		bean.setItem_id(c.getString(0));
		bean.setStart_no(c.getLong(1));

		return bean;
	}

	//clear Bean Date
	private Nokanri clearNokanri() {

		Nokanri bean = new Nokanri();

		bean.setStart_no(0L);

		return bean;

	}

}
