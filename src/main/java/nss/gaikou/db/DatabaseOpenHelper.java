/*
 * Creates the app's single database and its schema on first open, then hands out SQLiteDatabase
 * handles to the DAOs, each of which builds its own instance. onCreate runs the inline create
 * statements and the createX helpers. It then seeds the numbering rows, four blank tb_fuzai rows,
 * one shop row and fifteen routes. The other public methods let code that already holds a handle
 * test for and add tables or columns, and drop and recreate single tables.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database "NSSDB". onCreate makes every table and the rows the code only ever updates.
 * Tables written by positional inserts ("insert into x values (?,...)") keep the column order
 * given here. The table methods work on the SQLiteDatabase they are given.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "NSSDB";
	/**
	 * onCreate runs only when the database file is new, and onUpgrade is empty, so schema changes
	 * here never reach an existing database on their own.
	 */
	private static final int DB_VERSION = 1;

	public DatabaseOpenHelper(Context context) {
		// The context is only kept here, so a null context is fine as long as no database is opened.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table tb_client ("
				+ "client_id integer primary key, simei text, kana text, zip1 text, zip2 text,"
				+ " addr1 text, addr2 text, tel text, keitai text, email text,"
				+ " route_id integer, route_jun integer, zei_keisan integer, zei_hasuu integer,"
				+ " simebi integer, s_zenkai integer, s_uriage integer, s_nyukin integer, point integer,"
				+ " dengon text, create_date text, create_time text, update_date text, update_time text,"
				+ " kbn integer);");
		// tb_route has no key, so the same client can appear on a route more than once unless
		// callers prevent it.
		db.execSQL("create table tb_route (client_id integer, route_id integer, route_jun integer);");
		db.execSQL("create table tb_routemei (route_id integer primary key, route_name text, now_jun integer);");
		db.execSQL("create table tb_fuzai (fuzai_id integer primary key, fuzai_name text);");
		db.execSQL("create table tb_iro (iro_id integer primary key, iro_name text);");
		db.execSQL("create table tb_gara (gara_id integer primary key, gara_name text);");
		db.execSQL("create table tb_cate (cate_id integer primary key, cate_name text);");
		db.execSQL("create table tb_product ("
				+ "product_id integer primary key, cate_id integer, product_name text, bunrui_id integer,"
				+ " hokan_id integer, arai_id integer, tag_siyo integer, tanka integer, tanka1 integer,"
				+ " tanka2 integer, tanka3 integer, zei_kbn integer, waribiki_kbn integer);");
		db.execSQL("create table tb_tanka (client_id integer, product_id integer, tanka integer);");
		db.execSQL("create table tb_itumono (client_id integer, product_id integer, update_date text, update_time text);");
		db.execSQL("create table tb_teiban (product_id integer);");
		// item_id is the key, so each setting has one row. None are seeded here, so
		// AzuDtalDao.list3's max_tag_no and min_tag_no subqueries yield null until rows are
		// written.
		db.execSQL("create table tb_kankyo (item_id text primary key, item_val integer, naiyo1 text, naiyo2 text);");
		// One numbering row per item_id; the rows are seeded below.
		db.execSQL("create table tb_nokanri (item_id text primary key, start_no integer);");
		db.execSQL("create table tb_shop ("
				+ "shop_id integer primary key, shop_name text, addr1 text, addr2 text, tel text, fax text,"
				+ " url text, email text, tanto_name text);");
		// These tables are created through public helpers so the same definitions can be rerun on
		// an open handle. None of them uses "if not exists", so running one where its table
		// already exists fails.
		createAzuHead(db);
		createAzuDtal(db);
		createAzuTemp(db);
		createTagrireki(db);
		createWord(db);
		createDengon(db);
		createWkRoute(db);
		createSendrireki(db);
		createClientPos(db);
		createHoumon(db);
		createSms(db);

		// 採番と選択中の番号（画面はupdateしかしないので行を用意する）
		String[] items = { "route_id", "den_no", "tag_no", "fuzai_id", "sms_id" };
		for (String item : items) {
			ContentValues values = new ContentValues();
			values.put("item_id", item);
			values.put("start_no", 1);
			db.insert("tb_nokanri", null, values);
		}

		// 不在票の文章 1～4
		for (long i = 1; i <= 4; i++) {
			ContentValues values = new ContentValues();
			values.put("fuzai_id", i);
			values.put("fuzai_name", "");
			db.insert("tb_fuzai", null, values);
		}

		// 自社
		ContentValues shop = new ContentValues();
		// shop_id 1 is the only row, with every text column empty rather than null.
		shop.put("shop_id", 1);
		shop.put("shop_name", "");
		shop.put("addr1", "");
		shop.put("addr2", "");
		shop.put("tel", "");
		shop.put("fax", "");
		shop.put("url", "");
		shop.put("email", "");
		shop.put("tanto_name", "");
		db.insert("tb_shop", null, shop);

		// ルート 1～15（16は一覧モードの位置の保存用）
		for (long i = 1; i <= 15; i++) {
			ContentValues values = new ContentValues();
			values.put("route_id", i);
			// Default names are "ルート" plus the number, for example ルート3, and now_jun starts at 0.
			values.put("route_name", "ルート" + i);
			values.put("now_jun", 0);
			db.insert("tb_routemei", null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** テーブルの存在チェック */
	public boolean table_check(SQLiteDatabase db, String table) {
		// count(*) always returns one row, so column 0 can be read right after moveToFirst; the
		// name must match exactly.
		Cursor c = db.rawQuery("select count(*) from sqlite_master where type = 'table' and name = ?",
				new String[] { table });
		c.moveToFirst();
		boolean ret = c.getLong(0) > 0;
		c.close();
		return ret;
	}

	/** カラムの存在チェック */
	public boolean column_check(SQLiteDatabase db, String table, String column) {
		boolean ret = false;
		// table_info gives one row per column, with the name at position 1, and a missing table
		// gives no rows and so false. The table name is spliced into the SQL, so it must be a
		// valid identifier.
		Cursor c = db.rawQuery("pragma table_info(" + table + ")", null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			// equals is case-sensitive, so "Name" does not match a column created as "name", even
			// though SQLite treats them as the same.
			if (c.getString(1).equals(column)) {
				ret = true;
			}
			c.moveToNext();
		}
		c.close();
		return ret;
	}

	/** カラムの追加 */
	public void column_add(SQLiteDatabase db, String table, String column, String type) {
		// type is spliced in raw, for example "integer"; unless it includes a default, existing
		// rows read NULL in the new column.
		db.execSQL("alter table " + table + " add column " + column + " " + type + ";");
	}

	public void createAzuHead(SQLiteDatabase db) {
		// No primary key, so den_no is not unique at table level. The column order is the one
		// AzuHeadDao.getAzuHead reads by position and AzuHead's COLUMN_ constants list.
		db.execSQL("create table tb_azuhead ("
				+ "den_no integer, den_date text, den_time text, denpyo_kbn integer, client_id integer,"
				+ " simebi integer, suryo integer, tensu integer, syokei integer, utizei integer,"
				+ " sotozei integer, waribiki_ritu integer, waribiki integer, nebiki integer, gokei integer,"
				+ " nyukin_nebiki integer, point_nebiki integer, nyukin integer, azukari integer,"
				+ " del_flg integer, crejit integer);");
	}

	public void dropAzuHead(SQLiteDatabase db) {
		db.execSQL("drop table tb_azuhead;");
	}

	public void createAzuDtal(SQLiteDatabase db) {
		// Thirty columns in the order AzuDtalDao.fill reads as positions 0 to 29; den_no and
		// den_gyo are plain integers, not a key.
		db.execSQL("create table tb_azudtal ("
				+ "den_no integer, den_gyo integer, den_date text, den_time text, denpyo_kbn integer,"
				+ " client_id integer, product_id integer, cate_id integer, iro_id integer, gara_id integer,"
				+ " tag_no integer, bunrui_id integer, hokan_id integer, arai_id integer, tanka_kbn integer,"
				+ " tanka integer, tag_siyo integer, suryo integer, tensu integer, kingaku integer,"
				+ " zei_kbn integer, utizei integer, sotozei integer, sikyu integer, kizu integer, simi integer,"
				+ " botan integer, yotei_date text, yotei_time text, del_flg integer);");
	}

	public void dropAzuDtal(SQLiteDatabase db) {
		db.execSQL("drop table tb_azudtal;");
	}

	public void createAzuTemp(SQLiteDatabase db) {
		// tb_azudtal's columns in the same order, den_gyo as the key, then product_name
		db.execSQL("create table tb_azutemp ("
				+ "den_no integer, den_gyo integer primary key, den_date text, den_time text, denpyo_kbn integer,"
				+ " client_id integer, product_id integer, cate_id integer, iro_id integer, gara_id integer,"
				+ " tag_no integer, bunrui_id integer, hokan_id integer, arai_id integer, tanka_kbn integer,"
				+ " tanka integer, tag_siyo integer, suryo integer, tensu integer, kingaku integer,"
				+ " zei_kbn integer, utizei integer, sotozei integer, sikyu integer, kizu integer, simi integer,"
				+ " botan integer, yotei_date text, yotei_time text, del_flg integer,"
				+ " product_name text);");
	}

	public void dropAzuTemp(SQLiteDatabase db) {
		db.execSQL("drop table tb_azutemp;");
	}

	public void createTagrireki(SQLiteDatabase db) {
		db.execSQL("create table tb_tagrireki ("
				+ "client_id integer, tag_no integer, den_no integer, den_gyo integer, den_date text,"
				+ " product_id integer, product_name text, iro_id integer, yotei_date text, yotei_time text,"
				+ " siagari_date text, siagari_time text, henkyaku_date text, henkyaku_time text,"
				+ " kingaku integer, syukin_flg integer);");
	}

	public void dropTag(SQLiteDatabase db) {
		db.execSQL("drop table tb_tagrireki;");
	}

	public void createHoumon(SQLiteDatabase db) {
		db.execSQL("create table tb_houmon ("
				+ "client_id integer, hmn_date text, hmn_time text, azu_date text, azu_time text,"
				+ " nyu_date text, nyu_time text, hen_date text, hen_time text, fuz_date text, fuz_time text);");
	}

	public void dropHoumon(SQLiteDatabase db) {
		db.execSQL("drop table tb_houmon;");
	}

	public void createClientPos(SQLiteDatabase db) {
		db.execSQL("create table tb_clientpos ("
				+ "client_id integer, simei text, addr text, lat real, lon real, update_date text, update_time text);");
	}

	public void createWord(SQLiteDatabase db) {
		db.execSQL("create table tb_word (word_id integer primary key, word_name text);");
	}

	public void createDengon(SQLiteDatabase db) {
		db.execSQL("create table tb_dengon (client_id integer, dengon_name text);");
	}

	public void createWkRoute(SQLiteDatabase db) {
		db.execSQL("create table wk_route (client_id integer, route_id integer, route_jun integer);");
	}

	public void createSendrireki(SQLiteDatabase db) {
		db.execSQL("create table tb_sendrireki (send_date text, send_time text, file_name text);");
	}

	public void createSms(SQLiteDatabase db) {
		// Unlike the other helpers, this one also seeds sms_id 1 to 4 with empty text, so running
		// it again after a drop restores those rows too.
		db.execSQL("create table tb_sms (sms_id integer primary key, sms_name text);");
		// SMSの文章 1～4
		for (long i = 1; i <= 4; i++) {
			ContentValues values = new ContentValues();
			values.put("sms_id", i);
			values.put("sms_name", "");
			db.insert("tb_sms", null, values);
		}
	}

}
