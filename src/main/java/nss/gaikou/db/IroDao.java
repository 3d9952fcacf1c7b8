/*
 * Reads tb_iro rows as Iro beans, either one row by iro_id or all rows ordered by iro_id. Each
 * method opens its own handle from the helper and closes it in finally. list copies every row into
 * a bean before the handle closes, so the returned list does not depend on the cursor.
 */
package nss.gaikou.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tb_iro. Each call opens a database handle and closes it in finally.
 */
public class IroDao {

	private DatabaseOpenHelper helper = null;

	public IroDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * SELECT 1-1
	 * @param iro_id
	 * @return
	 */
	public Iro load(Long iro_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// With no matching row the caller gets clearIro's bean, whose iro_name is "" and whose id
		// this method never sets.
		Iro bean = clearIro();

		try {
			Cursor c = db.query(Iro.TABLE_NAME, null,
					Iro.COLUMN_IRO_ID + "=?",
					new String[] { String.valueOf(iro_id) }, null, null, null);
			c.moveToFirst();

			if (!c.isAfterLast()) {
				bean = getIro(c);
			}
		} finally {
			db.close();
		}

		return bean;
	}

	/**
	 * SELECT 1-N
	 * @return
	 */
	public List<Iro> list() {
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			Cursor c = db.query(Iro.TABLE_NAME, null, null, null, null, null, Iro.COLUMN_IRO_ID);
			List<Iro> beanList = new ArrayList<Iro>();

			c.moveToFirst();

			// On an empty result, moveToFirst leaves the cursor after the last row, so the loop
			// body never runs and an empty list is returned.
			while (!c.isAfterLast()) {

				beanList.add(getIro(c));
				c.moveToNext();

			}

			return beanList;
		} finally {
			db.close();
		}
	}

	//Get Cursor
	private Iro getIro(Cursor c) {

		Iro bean = new Iro();

		// Columns 0 and 1 are taken by position from the full-row query, so they follow tb_iro's
		// column order.
		bean.setIro_id(c.getLong(0));
		bean.setIro_name(c.getString(1));

		return bean;
	}

	//clear Bean Date
	public Iro clearIro() {

		Iro bean = new Iro();

		bean.setIro_name("");

		return bean;

	}

}
