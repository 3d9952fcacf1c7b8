/*
 * Reads and writes tb_fuzai rows as Fuzai beans, using the table and column constants declared on
 * Fuzai. save chooses insert or update by whether the bean has an id and then reads the row back
 * through load, while insert writes whatever id the caller gives. Each method opens its own
 * database from the helper and closes it in finally, and a lookup with no match returns the blank
 * bean from clearFuzai.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FuzaiDao {

	/**
	 * Shared by all methods; no handle is kept between calls.
	 */
	private DatabaseOpenHelper helper = null;

	public FuzaiDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}
	
	/**
	 * SAVE(INSERT/UPDATE)
	 * 
	 * @param bean
	 * @return
	 */
	public Fuzai save(Fuzai bean) {

		SQLiteDatabase db = helper.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			// Only the name is written here; on insert the row id is left to the table.
			values.put(Fuzai.COLUMN_FUZAI_NAME, bean.getFuzai_name());

			Long fuzai_id = bean.getFuzai_id();

			if (fuzai_id == null) {
				// SQLiteDatabase.insert returns the new row id, or -1 on failure. Example: a new
				// bean with a null id stored as row 7 comes back from load(7) with id 7, while -1
				// makes load return the blank bean.
				fuzai_id = db.insert(Fuzai.TABLE_NAME, null, values);

			} else {

				// The count of updated rows is not checked; if no row has this id, nothing changes
				// and load returns the blank bean.
				db.update(Fuzai.TABLE_NAME, values, Fuzai.COLUMN_FUZAI_ID + "=?",
						new String[] { String.valueOf(fuzai_id) });

			}

			// The result is a new bean read from the table, not the one passed in.
			return load(fuzai_id);

		} finally {
			db.close();
		}

	}

	/**
	 * INSERT
	 * @param bean
	 * @return
	 */
	public Fuzai insert(Fuzai bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Fuzai result = null;

		try {
			ContentValues values = new ContentValues();
			// Unlike save, the id goes into the row explicitly, so the stored row keeps the
			// caller's id.
			values.put(Fuzai.COLUMN_FUZAI_ID	,bean.getFuzai_id());
			values.put(Fuzai.COLUMN_FUZAI_NAME	,bean.getFuzai_name());

			db.insert(Fuzai.TABLE_NAME, null, values);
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
	public void delete(Fuzai bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {

			db.delete(Fuzai.TABLE_NAME, Fuzai.COLUMN_FUZAI_ID + "=?",
					new String[] { String.valueOf(bean.getFuzai_id()) });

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
			// A null where clause empties the whole table.
			db.delete(Fuzai.TABLE_NAME, null, null );
		} finally {
			db.close();
		}
	}
	
	/**
	 * SELECT 1-1
	 * @param fuzai_id
	 * @return
	 */
	public Fuzai load(Long fuzai_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Fuzai bean = clearFuzai();

		try {
			Cursor c = db.query(Fuzai.TABLE_NAME, null,
					Fuzai.COLUMN_FUZAI_ID + "=?",
					new String[] { String.valueOf(fuzai_id) }, null, null, null);
			// An empty result leaves the cursor after the last row, so this check separates a miss
			// from a hit.
			c.moveToFirst();

			if (!c.isAfterLast()) {
				bean = getFuzai(c);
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
	public List<Fuzai> list() {
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			// All rows ordered by fuzai_id; an empty table gives an empty list.
			Cursor c = db.query(Fuzai.TABLE_NAME, null, null, null, null, null, Fuzai.COLUMN_FUZAI_ID);
			List<Fuzai> beanList = new ArrayList<Fuzai>();

			c.moveToFirst();

			while (!c.isAfterLast()) {

				beanList.add(getFuzai(c));
				c.moveToNext();

			}
			c.close();

			return beanList;
		} finally {
			db.close();
		}
	}
	
	
	/**
	 * getCursor Fuzai
	 * @param c
	 * @return
	 */
	private Fuzai getFuzai(Cursor c) {

		Fuzai bean = new Fuzai();

		// Index 0 is read as the id and 1 as the name, relying on the table's column order because
		// the queries select all columns.
		bean.setFuzai_id(c.getLong(0));
		bean.setFuzai_name(c.getString(1));

		return bean;
	}
	
	/**
	 * clear Fuzai
	 * @return
	 */
	public Fuzai clearFuzai() {

		Fuzai bean = new Fuzai();

		// The id stays null, so passing a blank bean to save would insert a new row.
		bean.setFuzai_name("");

		return bean;

	}

	
}
