/*
 * Saves, deletes and reads the single dengon_name kept per client_id in tb_dengon. Every public
 * method takes its own handle from the DatabaseOpenHelper built in the constructor and closes it
 * before returning, so no handle is shared between calls. save tries an update first and inserts
 * only when no row matched, which keeps one row per client as long as all writes go through it.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Data access for tb_dengon, one message per client. Each call opens a database handle and
 * closes it in finally.
 */
public class DengonDao {

	private DatabaseOpenHelper helper = null;

	public DengonDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * SAVE(INSERT/UPDATE) by client_id
	 * @param bean
	 */
	public void save(Dengon bean) {
		SQLiteDatabase db = helper.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			values.put(Dengon.COLUMN_DENGON_NAME, bean.getDengon_name());

			// Update first; cnt is the number of rows changed, and 0 means the client has no row
			// yet.
			int cnt = db.update(Dengon.TABLE_NAME, values, Dengon.COLUMN_CLIENT_ID + "=?",
					new String[] { String.valueOf(bean.getClient_id()) });
			if (cnt == 0) {
				// client_id goes into the values only for the insert, since the update matched on
				// it and did not change it.
				values.put(Dengon.COLUMN_CLIENT_ID, bean.getClient_id());
				db.insert(Dengon.TABLE_NAME, null, values);
			}
		} finally {
			db.close();
		}
	}

	/**
	 * DELETE
	 * @param bean
	 */
	public void delete(Dengon bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(Dengon.TABLE_NAME, Dengon.COLUMN_CLIENT_ID + "=?",
					new String[] { String.valueOf(bean.getClient_id()) });
		} finally {
			db.close();
		}
	}

	/**
	 * SELECT 1-1
	 * @param client_id
	 * @return
	 */
	public Dengon load(Long client_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The starting bean has dengon_name "" and a null client_id, and it is returned as is when
		// no row matches.
		Dengon bean = clearDengon();

		try {
			Cursor c = db.query(Dengon.TABLE_NAME, null,
					Dengon.COLUMN_CLIENT_ID + "=?",
					new String[] { String.valueOf(client_id) }, null, null, null);
			c.moveToFirst();

			if (!c.isAfterLast()) {
				bean = getDengon(c);
			}
		} finally {
			db.close();
		}

		return bean;
	}

	//Get Cursor
	private Dengon getDengon(Cursor c) {

		Dengon bean = new Dengon();

		// Indexes 0 and 1 follow the table's column order, because the query asks for all columns
		// with a null projection.
		bean.setClient_id(c.getLong(0));
		bean.setDengon_name(c.getString(1));

		return bean;
	}

	//clear Bean Date
	private Dengon clearDengon() {

		Dengon bean = new Dengon();

		bean.setDengon_name("");

		return bean;

	}

}
