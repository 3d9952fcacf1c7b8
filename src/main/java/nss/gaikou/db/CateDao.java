/*
 * Reads categories from tb_cate, either one by id or all in cate_id order, and maps each row with
 * getCate.
 */
package nss.gaikou.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tb_cate (product categories). Each call opens a database handle and closes it
 * in finally.
 */
public class CateDao {

	private DatabaseOpenHelper helper = null;

	public CateDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * SELECT 1-1
	 * @param cate_id
	 * @return
	 */
	public Cate load(Long cate_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// This is the default result: an id with no row gives a bean with an empty name and a null
		// id, never null.
		Cate bean = clearCate();

		try {
			Cursor c = db.query(Cate.TABLE_NAME, null,
					Cate.COLUMN_CATE_ID + "=?",
					new String[] { String.valueOf(cate_id) }, null, null, null);
			c.moveToFirst();

			if (!c.isAfterLast()) {
				bean = getCate(c);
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
	public List<Cate> list() {
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			// The last argument is the order by, so the list follows cate_id.
			Cursor c = db.query(Cate.TABLE_NAME, null, null, null, null, null, Cate.COLUMN_CATE_ID);
			List<Cate> beanList = new ArrayList<Cate>();

			c.moveToFirst();

			while (!c.isAfterLast()) {

				beanList.add(getCate(c));
				c.moveToNext();

			}

			return beanList;
		} finally {
			db.close();
		}
	}

	//Get Cursor
	private Cate getCate(Cursor c) {

		Cate bean = new Cate();

		// Positions 0 and 1 are cate_id and cate_name in table order, since the query asks for all
		// columns.
		bean.setCate_id(c.getLong(0));
		bean.setCate_name(c.getString(1));

		return bean;
	}

	//clear Bean Date
	private Cate clearCate() {

		Cate bean = new Cate();

		bean.setCate_name("");

		return bean;

	}

}
