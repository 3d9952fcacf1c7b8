/*
 * Reads and writes tb_houmon rows as Houmon beans keyed by client id, where one client can have
 * several rows. insert writes all eleven columns, delete removes every row of a client, load
 * returns a client's first row or the blank bean from clearHoumon, and the two list methods return
 * all rows or one client's rows. Each method opens a database from the helper and closes it in
 * finally, so no state carries between calls.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class HoumonDao {



	/**
	 * Source of every handle; none outlives the method that opened it.
	 */
	private DatabaseOpenHelper helper = null;

	public HoumonDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}
	
	/**
	 * INSERT
	 * @param bean
	 * @return
	 */
	public Houmon insert(Houmon bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Houmon result = null;

		try {
			ContentValues values = new ContentValues();
			// Every column, client_id included, is copied from the bean; the row id from db.insert
			// is not used and the bean passed in is returned.
			values.put(Houmon.COLUMN_CLIENT_ID	,bean.getClient_id());
			values.put(Houmon.COLUMN_HMN_DATE	,bean.getHmn_date());
			values.put(Houmon.COLUMN_HMN_TIME	,bean.getHmn_time());
			values.put(Houmon.COLUMN_AZU_DATE	,bean.getAzu_date());
			values.put(Houmon.COLUMN_AZU_TIME	,bean.getAzu_time());
			values.put(Houmon.COLUMN_NYU_DATE	,bean.getNyu_date());
			values.put(Houmon.COLUMN_NYU_TIME	,bean.getNyu_time());
			values.put(Houmon.COLUMN_HEN_DATE	,bean.getHen_date());
			values.put(Houmon.COLUMN_HEN_TIME	,bean.getHen_time());
			values.put(Houmon.COLUMN_FUZ_DATE	,bean.getFuz_date());
			values.put(Houmon.COLUMN_FUZ_TIME	,bean.getFuz_time());

			db.insert(Houmon.TABLE_NAME, null, values);
			result = bean;

		} finally {
			db.close();
		}

		return result;
	}

	/**
	 * DELETE
	 * @param bean
	 */
	public void delete(Houmon bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {

			// Removes all rows for this client, not a single one; a null id is sent as the text
			// "null".
			db.delete(Houmon.TABLE_NAME, Houmon.COLUMN_CLIENT_ID + "=?",
					new String[] { String.valueOf(bean.getClient_id()) });

		} finally {

			db.close();

		}

	}

	/**
	 * DELETE ALL
	 */
	public void all_delete() {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {

			// A null where clause empties the table.
			db.delete(Houmon.TABLE_NAME, null, null );

		} finally {

			db.close();

		}
	}

	
	/**
	 * SELECT 1-1
	 * @param client_id
	 * @return
	 */
	public Houmon load(Long client_id) {

		SQLiteDatabase db = helper.getReadableDatabase();
		Houmon bean = clearHoumon();

		try {

			// Several rows can match one client; with no order given, which one load reads first
			// is not fixed.
			Cursor c = db.query(Houmon.TABLE_NAME, null,
					Houmon.COLUMN_CLIENT_ID + "=?",
					new String[] { String.valueOf(client_id) }, null, null, null);
			// An empty result leaves the cursor after the last row, so the check separates a miss
			// from a hit.
			c.moveToFirst();

			if (!c.isAfterLast()) {
				bean = getHoumon(c);
			}
			c.close();
		} finally {

			db.close();

		}

		return bean;

	}
	
	
	
	/**
	 * SELECT 1-N
	 * @return
	 */
	public List<Houmon> list() {

		SQLiteDatabase db = helper.getReadableDatabase();

		try {

			// All rows sorted by client_id; an empty table gives an empty list.
			Cursor c = db.query(Houmon.TABLE_NAME, null, null, null, null, null, Houmon.COLUMN_CLIENT_ID);
			List<Houmon> beanList = new ArrayList<Houmon>();

			c.moveToFirst();

			while (!c.isAfterLast()) {

				beanList.add(getHoumon(c));
				c.moveToNext();

			}
			c.close();

			return beanList;

		} finally {

			db.close();

		}

	}
	
	
	
	/**
	 * SELECT 1-N
	 * @return
	 */
	public List<Houmon> list(Long client_id) {

		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			// Filtered on and sorted by client_id, so every row shares the sort key and their
			// relative order is not set by the query; no match gives an empty list.
			Cursor c = db.query(Houmon.TABLE_NAME, null, 
					Houmon.COLUMN_CLIENT_ID + "=?",
					new String[] { String.valueOf(client_id) }, null, null, Houmon.COLUMN_CLIENT_ID);
			List<Houmon> beanList = new ArrayList<Houmon>();

			c.moveToFirst();

			while (!c.isAfterLast()) {

				beanList.add(getHoumon(c));
				c.moveToNext();

			}
			c.close();

			return beanList;

		} finally {

			db.close();

		}

	}
	
	
	//Get Cursor
	private Houmon getHoumon(Cursor c) {

		Houmon bean = new Houmon();

		// Indexes 0 to 10 follow the order of insert's puts and the column constants, which the
		// all-column query relies on the table declaring in the same order.
		bean.setClient_id(c.getLong(0));
		bean.setHmn_date(c.getString(1));
		bean.setHmn_time(c.getString(2));
		bean.setAzu_date(c.getString(3));
		bean.setAzu_time(c.getString(4));
		bean.setNyu_date(c.getString(5));
		bean.setNyu_time(c.getString(6));
		bean.setHen_date(c.getString(7));
		bean.setHen_time(c.getString(8));
		bean.setFuz_date(c.getString(9));
		bean.setFuz_time(c.getString(10));

		return bean;

	}
	
	
	//clear Bean Date
	public Houmon clearHoumon() {

		// client_id keeps the 0 that Houmon starts with, so the blank bean from a miss reports
		// client 0 rather than the id asked for.
		Houmon bean = new Houmon();

		bean.setHmn_date("");
		bean.setHmn_time("");
		bean.setAzu_date("");
		bean.setAzu_time("");
		bean.setNyu_date("");
		bean.setNyu_time("");
		bean.setHen_date("");
		bean.setHen_time("");
		bean.setFuz_date("");
		bean.setFuz_time("");

		return bean;

	}
}
