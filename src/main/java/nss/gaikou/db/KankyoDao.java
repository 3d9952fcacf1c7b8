/*
 * Reads and writes tb_kankyo settings, one row per item_id. load returns either the stored row or,
 * when none exists, a bean with item_val 0 and both texts "". Because of that fallback, every
 * typed getter below returns 0 or "" for a setting never saved instead of failing. Each getter
 * calls load once, which opens and closes its own handle, so reading several settings costs one
 * open and one query per setting. Save replaces item_val, naiyo1 and naiyo2 together for the given
 * item_id.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Data access for tb_kankyo (settings by item_id). Each call opens a database handle and closes
 * it in finally. The typed getters read one setting each; a setting not yet stored reads as 0 or "".
 */
public class KankyoDao {

	private DatabaseOpenHelper helper = null;

	public KankyoDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * SAVE(INSERT/UPDATE) by item_id
	 * @param bean
	 */
	public void Save(Kankyo bean) {
		SQLiteDatabase db = helper.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			// All three value columns are written, so a null field in the bean is stored as NULL
			// over whatever value the row held.
			values.put(Kankyo.COLUMN_ITEM_VAL, bean.getItem_val());
			values.put(Kankyo.COLUMN_NAIYO1, bean.getNaiyo1());
			values.put(Kankyo.COLUMN_NAIYO2, bean.getNaiyo2());

			// Update by item_id first, and cnt 0 means the setting is new. Example: Save with
			// item_id "zei_ritu" and item_val 10 changes that row if it exists, and otherwise
			// inserts ("zei_ritu", 10, naiyo1, naiyo2).
			int cnt = db.update(Kankyo.TABLE_NAME, values, Kankyo.COLUMN_ITEM_ID + "=?",
					new String[] { bean.getItem_id() });
			if (cnt == 0) {
				// item_id is added to the values only for the insert, where it becomes the key of
				// the new row.
				values.put(Kankyo.COLUMN_ITEM_ID, bean.getItem_id());
				db.insert(Kankyo.TABLE_NAME, null, values);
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
	public Kankyo load(String item_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Kankyo bean = clearKankyo();

		try {
			Cursor c = db.query(Kankyo.TABLE_NAME, null,
					Kankyo.COLUMN_ITEM_ID + "=?",
					new String[] { item_id }, null, null, null);
			c.moveToFirst();

			if (!c.isAfterLast()) {
				bean = getKankyo(c);
			}
			c.close();
		} finally {
			db.close();
		}

		return bean;
	}

	//Get Cursor
	private Kankyo getKankyo(Cursor c) {

		Kankyo bean = new Kankyo();

		// Columns are read by position as item_id, item_val, naiyo1 and naiyo2, matching the order
		// of the full-row query.
		bean.setItem_id(c.getString(0));
		bean.setItem_val(c.getLong(1));
		// A NULL naiyo1 or naiyo2 is read as "", so the text getters never pass on null from a
		// stored row.
		bean.setNaiyo1(c.isNull(2) ? "" : c.getString(2));
		bean.setNaiyo2(c.isNull(3) ? "" : c.getString(3));

		return bean;
	}

	//clear Bean Date
	public Kankyo clearKankyo() {

		// item_id is left null, and load does not fill it in, so the bean for a missing setting
		// carries no key.
		Kankyo bean = new Kankyo();

		bean.setItem_val(0L);
		bean.setNaiyo1("");
		bean.setNaiyo2("");

		return bean;

	}

	// 設定値（item_val）
	public int getRoute_use() {
		// Each int getter narrows item_val with intValue, which keeps only the low 32 bits.
		// Example: with no route_use row, load returns clearKankyo's bean with item_val 0L, and
		// this getter returns 0.
		return load("route_use").getItem_val().intValue();
	}
	public int getInput_date_fg() {
		return load("input_date_fg").getItem_val().intValue();
	}
	public int getCloud_siyo() {
		return load("cloud_siyo").getItem_val().intValue();
	}
	public int getDenpyo1() {
		return load("denpyo1").getItem_val().intValue();
	}
	public int getDenpyo2() {
		return load("denpyo2").getItem_val().intValue();
	}
	public int getDenpyo3() {
		return load("denpyo3").getItem_val().intValue();
	}
	public int getFtp_mode() {
		return load("ftp_mode").getItem_val().intValue();
	}
	public int getNebiki_houhou() {
		return load("nebiki_houhou").getItem_val().intValue();
	}
	public int getWaribiki_houhou() {
		return load("waribiki_houhou").getItem_val().intValue();
	}
	public int getWaribiki_hasuu() {
		return load("waribiki_hasuu").getItem_val().intValue();
	}
	public int getZei_hasuu() {
		return load("zei_hasuu").getItem_val().intValue();
	}
	public int getZei_ritu() {
		return load("zei_ritu").getItem_val().intValue();
	}
	public int getRyouritu() {
		return load("ryouritu").getItem_val().intValue();
	}
	public int getNyuko_job() {
		return load("nyuko_job").getItem_val().intValue();
	}
	public int getNouhin1() {
		return load("nouhin1").getItem_val().intValue();
	}
	public int getNouhin2() {
		return load("nouhin2").getItem_val().intValue();
	}
	public int getPaper_size() {
		return load("paper_size").getItem_val().intValue();
	}
	public int getSiharai_houhou1() {
		return load("siharai_houhou1").getItem_val().intValue();
	}
	public int getTanka_update() {
		return load("tanka_update").getItem_val().intValue();
	}
	public int getTanka_disp() {
		return load("tanka_disp").getItem_val().intValue();
	}
	public int getUtizei_disp() {
		return load("utizei_disp").getItem_val().intValue();
	}
	public int getZan_disp() {
		return load("zan_disp").getItem_val().intValue();
	}
	public int getTag_print() {
		return load("tag_print").getItem_val().intValue();
	}
	public int getClient_name_size() {
		return load("client_name_size").getItem_val().intValue();
	}
	public int getKingaku_mark() {
		return load("kingaku_mark").getItem_val().intValue();
	}
	public int getNyukin_utiwake_print() {
		return load("nyukin_utiwake_print").getItem_val().intValue();
	}
	public int getTime_print() {
		return load("time_print").getItem_val().intValue();
	}
	public Long getShop_id() {
		// shop_id, min_tag_no and max_tag_no are returned as Long without narrowing, so values
		// outside the int range come back whole; a missing row gives 0L.
		return load("shop_id").getItem_val();
	}
	public Long getMin_tag_no() {
		return load("min_tag_no").getItem_val();
	}
	public Long getMax_tag_no() {
		return load("max_tag_no").getItem_val();
	}

	// 設定値（naiyo1）
	public String getInput_date() {
		// The text getters read naiyo1 only; Save stores naiyo2, but no getter here returns it. A
		// missing row and a NULL column both give "".
		return load("input_date").getNaiyo1();
	}
	public String getPrinter() {
		return load("printer").getNaiyo1();
	}
	public String getDen_msg() {
		return load("den_msg").getNaiyo1();
	}
	public String getDomain() {
		return load("domain").getNaiyo1();
	}
	public String getUser() {
		return load("user").getNaiyo1();
	}
	public String getPassword() {
		return load("password").getNaiyo1();
	}
	public String getTanka1_name() {
		return load("tanka1_name").getNaiyo1();
	}
	public String getTanka2_name() {
		return load("tanka2_name").getNaiyo1();
	}
	public String getTanka3_name() {
		return load("tanka3_name").getNaiyo1();
	}

}
