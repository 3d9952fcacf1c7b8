/*
 * Reads and writes tb_gara rows as Gara beans with the names from Gara's constants. save inserts
 * when the bean has no id and updates otherwise, then reads the row back through load. Every
 * method takes a database from the helper and closes it in finally, and a lookup with no match
 * returns the blank bean from clearGara.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GaraDao {

	/**
	 * Shared source of handles; none is kept between calls.
	 */
	private DatabaseOpenHelper helper = null;

	public GaraDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}
	
	/**
	 * SAVE(INSERT/UPDATE)
	 * 
	 * @param bean
	 * @return
	 */
	public Gara save(Gara bean) {

		SQLiteDatabase db = helper.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			// Only the name is written; a new row's id comes from the table.
			values.put(Gara.COLUMN_GARA_NAME, bean.getGara_name());

			Long gara_id = bean.getGara_id();

			if (gara_id == null) {
				// insert returns the new row id or -1 on failure; a bean with a null id stored as
				// row 3 is returned as load(3), while -1 gives the blank bean.
				gara_id = db.insert(Gara.TABLE_NAME, null, values);

			} else {

				// Rows changed are not counted; an id with no row leaves the table as it was and
				// load returns the blank bean.
				db.update(Gara.TABLE_NAME, values, Gara.COLUMN_GARA_ID + "=?",
						new String[] { String.valueOf(gara_id) });

			}

			return load(gara_id);

		} finally {
			db.close();
		}

	}

	
	/**
	 * INSERT
	 * @param bean
	 * @return
	 */
	public Gara insert(Gara bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Gara result = null;

		try {
			ContentValues values = new ContentValues();
			// Unlike save, the id goes into the row as the bean holds it.
			values.put(Gara.COLUMN_GARA_ID	,bean.getGara_id());
			values.put(Gara.COLUMN_GARA_NAME	,bean.getGara_name());

			db.insert(Gara.TABLE_NAME, null, values);

		} finally {
			db.close();
		}

		return result;
	}
	
	/**
	 * DELETE
	 * @param bean
	 */
	public void delete(Gara bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {

			db.delete(Gara.TABLE_NAME, Gara.COLUMN_GARA_ID + "=?",
					new String[] { String.valueOf(bean.getGara_id()) });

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
			db.delete(Gara.TABLE_NAME, null, null );
		} finally {
			db.close();
		}
	}

	
	/**
	 * SELECT 1-1
	 * @param gara_id
	 * @return
	 */
	public Gara load(Long gara_id) {

		SQLiteDatabase db = helper.getReadableDatabase();
		Gara bean = clearGara();

		try {

			Cursor c = db.query(Gara.TABLE_NAME, null,
					Gara.COLUMN_GARA_ID + "=?",
					new String[] { String.valueOf(gara_id) }, null, null, null);
			// An empty result leaves the cursor after the last row, so the check tells a miss from
			// a hit.
			c.moveToFirst();

			if (!c.isAfterLast()) {
				bean = getGara(c);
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
	public List<Gara> list() {

		SQLiteDatabase db = helper.getReadableDatabase();

		try {

			// All rows ordered by gara_id; an empty table gives an empty list.
			Cursor c = db.query(Gara.TABLE_NAME, null, null, null, null, null, Gara.COLUMN_GARA_ID);
			List<Gara> beanList = new ArrayList<Gara>();

			c.moveToFirst();

			while (!c.isAfterLast()) {

				beanList.add(getGara(c));
				c.moveToNext();

			}

			return beanList;

		} finally {
			db.close();
		}

	}
	
	
	//Get Cursor
	private Gara getGara(Cursor c) {

		Gara bean = new Gara();

		// Column 0 is read as the id and 1 as the name, the table's order under an all-column
		// query.
		bean.setGara_id(c.getLong(0));
		bean.setGara_name(c.getString(1));

		return bean;

	}
	
	
	//clear Bean Date
	public Gara clearGara() {

		Gara bean = new Gara();

		// The id stays null, so save would insert this bean as a new row.
		bean.setGara_name("");

		return bean;

	}
}
