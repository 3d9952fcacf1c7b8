/*
 * Keeps the lines of the slip being entered in tb_azutemp, one row per line. save writes every
 * column from the bean, and delete and alldelete remove rows. load and the list methods read rows
 * back through AzuDtalDao.fill, so tb_azutemp must keep tb_azudtal's column order with
 * product_name at position 30.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tb_azutemp, the pending lines of the slip being entered. den_gyo is the key;
 * a line without one is inserted and gets the new row id.
 */
public class AzuTempDao {

	private DatabaseOpenHelper helper = null;

	public AzuTempDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * SAVE(INSERT/UPDATE)
	 * @param bean
	 */
	public void save(AzuTemp bean) {
		SQLiteDatabase db = helper.getWritableDatabase();

		try {
			// den_gyo is left out of the values, so an insert lets SQLite assign it as the integer
			// primary key and an update never changes it.
			ContentValues values = new ContentValues();
			values.put(AzuTemp.COLUMN_DEN_NO, bean.getDen_no());
			values.put(AzuTemp.COLUMN_DEN_DATE, bean.getDen_date());
			values.put(AzuTemp.COLUMN_DEN_TIME, bean.getDen_time());
			values.put(AzuTemp.COLUMN_DENPYO_KBN, bean.getDenpyo_kbn());
			values.put(AzuTemp.COLUMN_CLIENT_ID, bean.getClient_id());
			values.put(AzuTemp.COLUMN_PRODUCT_ID, bean.getProduct_id());
			values.put(AzuTemp.COLUMN_CATE_ID, bean.getCate_id());
			values.put(AzuTemp.COLUMN_IRO_ID, bean.getIro_id());
			values.put(AzuTemp.COLUMN_GARA_ID, bean.getGara_id());
			values.put(AzuTemp.COLUMN_TAG_NO, bean.getTag_no());
			values.put(AzuTemp.COLUMN_BUNRUI_ID, bean.getBunrui_id());
			values.put(AzuTemp.COLUMN_HOKAN_ID, bean.getHokan_id());
			values.put(AzuTemp.COLUMN_ARAI_ID, bean.getArai_id());
			values.put(AzuTemp.COLUMN_TANKA_KBN, bean.getTanka_kbn());
			values.put(AzuTemp.COLUMN_TANKA, bean.getTanka());
			values.put(AzuTemp.COLUMN_TAG_SIYO, bean.getTag_siyo());
			values.put(AzuTemp.COLUMN_SURYO, bean.getSuryo());
			values.put(AzuTemp.COLUMN_TENSU, bean.getTensu());
			values.put(AzuTemp.COLUMN_KINGAKU, bean.getKingaku());
			values.put(AzuTemp.COLUMN_ZEI_KBN, bean.getZei_kbn());
			values.put(AzuTemp.COLUMN_UTIZEI, bean.getUtizei());
			values.put(AzuTemp.COLUMN_SOTOZEI, bean.getSotozei());
			values.put(AzuTemp.COLUMN_SIKYU, bean.getSikyu());
			values.put(AzuTemp.COLUMN_KIZU, bean.getKizu());
			values.put(AzuTemp.COLUMN_SIMI, bean.getSimi());
			values.put(AzuTemp.COLUMN_BOTAN, bean.getBotan());
			values.put(AzuTemp.COLUMN_YOTEI_DATE, bean.getYotei_date());
			values.put(AzuTemp.COLUMN_YOTEI_TIME, bean.getYotei_time());
			values.put(AzuTemp.COLUMN_DEL_FLG, bean.getDel_flg());
			// tb_azutemp keeps the name as its own column, which is read back at position 30.
			values.put(AzuTemp.COLUMN_PRODUCT_NAME, bean.getProduct_name());

			Long den_gyo = bean.getDen_gyo();

			// The new den_gyo is not written back to the bean, so saving the same bean again
			// inserts a second row. A den_gyo with no matching row updates nothing and inserts
			// nothing.
			if (den_gyo == null) {
				db.insert(AzuTemp.TABLE_NAME, null, values);
			} else {
				db.update(AzuTemp.TABLE_NAME, values, AzuTemp.COLUMN_DEN_GYO + "=?",
						new String[] { String.valueOf(den_gyo) });
			}
		} finally {
			db.close();
		}
	}

	/**
	 * DELETE
	 * @param bean
	 */
	public void delete(AzuTemp bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// A null den_gyo binds the text "null", which matches no integer key, so nothing is
			// deleted.
			db.delete(AzuTemp.TABLE_NAME, AzuTemp.COLUMN_DEN_GYO + "=?",
					new String[] { String.valueOf(bean.getDen_gyo()) });
		} finally {
			db.close();
		}
	}

	/**
	 * DELETE ALL
	 */
	public void alldelete() {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// A null where clause deletes every row.
			db.delete(AzuTemp.TABLE_NAME, null, null);
		} finally {
			db.close();
		}
	}

	/**
	 * SELECT 1-1: the first row of a whole select (tb_azutemp or tb_azudtal), null if none.
	 * @param sql
	 * @param args the values of the select's ? marks
	 * @return
	 */
	public AzuTemp load(String sql, String... args) {
		// With no args the varargs array is empty, which suits a select with no ? marks. Only the
		// first row is mapped; any further rows are ignored.
		SQLiteDatabase db = helper.getReadableDatabase();
		AzuTemp bean = null;

		try {
			Cursor c = db.rawQuery(sql, args);
			c.moveToFirst();

			if (!c.isAfterLast()) {
				bean = getAzuTemp(c);
			}
		} finally {
			db.close();
		}

		return bean;
	}

	/**
	 * SELECT 1-N 全明細（行番号順）
	 * @return
	 */
	public List<AzuTemp> list() {
		return list("select * from tb_azutemp order by den_gyo");
	}

	/**
	 * SELECT 1-N: sql is a whole select of tb_azutemp.
	 * @param sql
	 * @return
	 */
	public List<AzuTemp> list(String sql) {
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			// No bind values, so sql must have its conditions inline.
			Cursor c = db.rawQuery(sql, null);
			List<AzuTemp> beanList = new ArrayList<AzuTemp>();

			c.moveToFirst();

			while (!c.isAfterLast()) {

				beanList.add(getAzuTemp(c));
				c.moveToNext();

			}

			return beanList;
		} finally {
			db.close();
		}
	}

	//Get Cursor
	private AzuTemp getAzuTemp(Cursor c) {
		// A select * from tb_azutemp has 31 columns, so fill also sets product_name from position
		// 30.
		return AzuDtalDao.fill(new AzuTemp(), c);
	}

}
