/*
 * Stores and reads SMS text rows in tb_sms, converting between Sms beans and cursor rows. save
 * inserts or updates depending on whether the bean has an id, then rereads the row through load.
 * load returns the blank bean from clearSms when the id matches nothing, and list returns every
 * row in id order.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tb_sms (SMS texts 1-4). Each call opens a database handle and closes it in
 * finally.
 */
public class SmsDao {

	private DatabaseOpenHelper helper = null;

	public SmsDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * SAVE(INSERT/UPDATE)
	 * @param bean
	 * @return
	 */
	public Sms save(Sms bean) {
		SQLiteDatabase db = helper.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			values.put(Sms.COLUMN_SMS_NAME, bean.getSms_name());

			Long sms_id = bean.getSms_id();

			if (sms_id == null) {
				// insert returns the new rowid, or -1 on failure. Since -1 matches no row, load
				// then returns the blank bean.
				sms_id = db.insert(Sms.TABLE_NAME, null, values);
			} else {
				db.update(Sms.TABLE_NAME, values, Sms.COLUMN_SMS_ID + "=?",
						new String[] { String.valueOf(sms_id) });
			}

			return load(sms_id);

		} finally {
			db.close();
		}
	}

	/**
	 * SELECT 1-1
	 * @param sms_id
	 * @return
	 */
	public Sms load(Long sms_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Starting from the blank bean means callers always get a non-null Sms, with a null id and
		// an empty name when no row matches.
		Sms bean = clearSms();

		try {
			Cursor c = db.query(Sms.TABLE_NAME, null,
					Sms.COLUMN_SMS_ID + "=?",
					new String[] { String.valueOf(sms_id) }, null, null, null);
			c.moveToFirst();

			if (!c.isAfterLast()) {
				bean = getSms(c);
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
	public List<Sms> list() {
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			Cursor c = db.query(Sms.TABLE_NAME, null, null, null, null, null, Sms.COLUMN_SMS_ID);
			List<Sms> beanList = new ArrayList<Sms>();

			c.moveToFirst();

			while (!c.isAfterLast()) {

				beanList.add(getSms(c));
				c.moveToNext();

			}

			return beanList;
		} finally {
			db.close();
		}
	}

	//Get Cursor
	private Sms getSms(Cursor c) {

		Sms bean = new Sms();

		// Positions 0 and 1 rely on the table's column order, because both queries select every
		// column.
		bean.setSms_id(c.getLong(0));
		bean.setSms_name(c.getString(1));

		return bean;
	}

	//clear Bean Date
	public Sms clearSms() {

		Sms bean = new Sms();

		bean.setSms_name("");

		return bean;

	}

}
