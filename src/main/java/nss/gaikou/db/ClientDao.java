/*
 * Reads and writes customer rows of tb_client in an SQLite database and maps each row to a Client
 * by column position. Every method gets a database from the helper and closes it in a finally
 * block, so no connection is kept between calls. save inserts or updates depending on whether
 * client_id is null and then re-reads the row through load. insert stores the given id and kbn
 * exactly as passed. The list methods return rows ordered by client_id; the houmon_ variants join
 * tb_houmon rows dated today and pass each row to getClient_houmon, which turns four date columns
 * into 0/1 flags on the Client.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 顧客マスタのDao
 *
 */

public class ClientDao {
	// データベースヘルパー
	private DatabaseOpenHelper helper = null;

	/**
	 * コンストラクタ
	 * @param context
	 */
	public ClientDao(Context context) {
		// Each DAO instance owns its own helper, and every method gets its database through it.
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * 顧客マスタへ追加・更新
	 * @param client
	 * @return クライアント
	 */
	public Client save(Client client) {
		// Values are put for every column except client_id and kbn; the branch below decides both
		// of those.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			// 挿入値のセット
			values.put(Client.COLUMN_SIMEI, client.getSimei());
			values.put(Client.COLUMN_KANA, client.getKana());
			values.put(Client.COLUMN_ZIP1, client.getZip1());
			values.put(Client.COLUMN_ZIP2, client.getZip2());
			values.put(Client.COLUMN_ADDR1, client.getAddr1());
			values.put(Client.COLUMN_ADDR2, client.getAddr2());
			values.put(Client.COLUMN_TEL, client.getTel());
			values.put(Client.COLUMN_KEITAI, client.getKeitai());
			values.put(Client.COLUMN_EMAIL, client.getEmail());
			values.put(Client.COLUMN_ROUTE_ID, client.getRoute_id());
			values.put(Client.COLUMN_ROUTE_JUN, client.getRoute_jun());
			values.put(Client.COLUMN_ZEI_KEISAN, client.getZei_keisan());
			values.put(Client.COLUMN_ZEI_HASUU, client.getZei_hasuu());
			values.put(Client.COLUMN_SIMEBI, client.getSimebi());
			values.put(Client.COLUMN_S_ZENKAI, client.getS_zenkai());
			values.put(Client.COLUMN_S_URIAGE, client.getS_uriage());
			values.put(Client.COLUMN_S_NYUKIN, client.getS_nyukin());
			values.put(Client.COLUMN_POINT, client.getPoint());
			values.put(Client.COLUMN_DENGON, client.getDengon());
			values.put(Client.COLUMN_CREATE_DATE, client.getCreate_date());
			values.put(Client.COLUMN_CREATE_TIME, client.getCreate_time());
			values.put(Client.COLUMN_UPDATE_DATE, client.getUpdate_date());
			values.put(Client.COLUMN_UPDATE_TIME, client.getUpdate_time());
			// Whichever branch runs, load then re-reads the row by id, so the returned object
			// holds what is actually stored, including a newly generated id.
			Long client_id = client.getClient_id();
			// A null id means a new row: kbn is written as 1 and SQLite assigns the id that insert
			// returns. Otherwise the row with that id is updated and kbn is written as 2, whatever
			// kbn the caller set.
			if (client_id == null) {
				// client_idがnullなら追加
				values.put(Client.COLUMN_KBN, 1);
				// insert returns the new row id, or -1 if the insert fails; with -1, load finds no
				// row and returns the defaults from clearClient.
				client_id = db.insert(Client.TABLE_NAME, null, values);
			} else
			{
				values.put(Client.COLUMN_KBN, 2);
				db.update(Client.TABLE_NAME, values, Client.COLUMN_CLIENT_ID + "=?", new String[]{String.valueOf(client_id)});
			}
			// 追加或いは変更した顧客オブジェクトの取得
			return load(client_id);
		} finally {
			db.close();
		}
	}

	/**
	 * 顧客マスタへの追加
	 * @param client
	 * @return クライアント
	 */
	public Client insert(Client client) {
		// Unlike save, this writes the caller's client_id and kbn unchanged.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(Client.COLUMN_CLIENT_ID, client.getClient_id());
			// 挿入値のセット
			values.put(Client.COLUMN_SIMEI, client.getSimei());
			values.put(Client.COLUMN_KANA, client.getKana());
			values.put(Client.COLUMN_ZIP1, client.getZip1());
			values.put(Client.COLUMN_ZIP2, client.getZip2());
			values.put(Client.COLUMN_ADDR1, client.getAddr1());
			values.put(Client.COLUMN_ADDR2, client.getAddr2());
			values.put(Client.COLUMN_TEL, client.getTel());
			values.put(Client.COLUMN_KEITAI, client.getKeitai());
			values.put(Client.COLUMN_EMAIL, client.getEmail());
			values.put(Client.COLUMN_ROUTE_ID, client.getRoute_id());
			values.put(Client.COLUMN_ROUTE_JUN, client.getRoute_jun());
			values.put(Client.COLUMN_ZEI_KEISAN, client.getZei_keisan());
			values.put(Client.COLUMN_ZEI_HASUU, client.getZei_hasuu());
			values.put(Client.COLUMN_SIMEBI, client.getSimebi());
			values.put(Client.COLUMN_S_ZENKAI, client.getS_zenkai());
			values.put(Client.COLUMN_S_URIAGE, client.getS_uriage());
			values.put(Client.COLUMN_S_NYUKIN, client.getS_nyukin());
			values.put(Client.COLUMN_POINT, client.getPoint());
			values.put(Client.COLUMN_DENGON, client.getDengon());
			values.put(Client.COLUMN_CREATE_DATE, client.getCreate_date());
			values.put(Client.COLUMN_CREATE_TIME, client.getCreate_time());
			values.put(Client.COLUMN_UPDATE_DATE, client.getUpdate_date());
			values.put(Client.COLUMN_UPDATE_TIME, client.getUpdate_time());
			values.put(Client.COLUMN_KBN, client.getKbn());
			// The row id returned by insert is discarded and the argument itself is returned, so
			// an id generated by the database is not written back to it.
			db.insert(Client.TABLE_NAME, null, values);
			// 渡された顧客オブジェクトをそのまま返す
			return client;
		} finally {
			db.close();
		}
	}
	/**
	 * 顧客マスタから削除
	 * @param client
	 */
	public void delete(Client client) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Only the object's id is used to pick the row; its other fields play no part.
			db.delete(Client.TABLE_NAME,
					Client.COLUMN_CLIENT_ID + "=?",
					new String[]{String.valueOf(client.getClient_id())});
		} finally {
			db.close();
		}
	}

	public void all_delete() {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// A null where clause removes every row in tb_client.
			db.delete(Client.TABLE_NAME,null,null);
		} finally {
			db.close();
		}
	}
	/**
	 * 顧客マスタから検索
	 * @param client_id
	 * @return Client
	 */
	public Client load(Long client_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Starting from clearClient means a missing id yields an object with empty strings, zero
		// numbers, zei_keisan 1 and a null client_id, never null.
		Client client = clearClient();
		try {
			Cursor cursor = db.query(Client.TABLE_NAME, null,
					Client.COLUMN_CLIENT_ID + "=?",
					new String[]{String.valueOf(client_id)},
					null,null,null);
			// Cursorの始めの行へ移動
			cursor.moveToFirst();
			// Only the first matching row is read.
			if (!cursor.isAfterLast()) {
				client = getClient(cursor);
			}
			cursor.close();
		} finally {
			db.close();
		}
		return client;
	}

	/**
	 * 顧客マスタの全リスト取得
	 * @return List<Client>
	 */
	public List<Client> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// A null column list selects all columns, which getClient then reads by position; rows
			// are ordered by client_id ascending.
			Cursor cursor = db.query(Client.TABLE_NAME,null,
					null,null,null,null,Client.COLUMN_CLIENT_ID);
			List<Client> ClientList = new ArrayList<Client>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ClientList.add(getClient(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return ClientList;
		} finally {
			db.close();
		}
	}

	/**
	 * 顧客マスタの指定リスト取得
	 * @param sql_where
	 * @return List<Client>
	 */
	public List<Client> list(String sql_where) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// sql_where is appended verbatim after "where" with no bound arguments, so it must be a
		// complete, non-empty condition such as "route_id = 3".
		String sql = "select * from " + Client.TABLE_NAME;
		// 検索条件
		sql += " where " + sql_where;
		// 並び順
		sql += " order by " + Client.COLUMN_CLIENT_ID;

		try {
			Cursor cursor = db.rawQuery(sql, null);
			List<Client> ClientList = new ArrayList<Client>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ClientList.add(getClient(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return ClientList;
		} finally {
			db.close();
		}
	}

	/**
	 * 顧客マスタの指定リスト取得(キーワードによる抽出)
	 * @param keyword
	 * @return List<Client>
	 */
	public List<Client> list1(String keyword) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from " + Client.TABLE_NAME;
		// 検索条件
		sql += " where " + "(" + Client.COLUMN_SIMEI + " || " + Client.COLUMN_KANA + " || " + Client.COLUMN_TEL + ")" + " like ?";
		// The three columns are concatenated and searched for the trimmed keyword anywhere, so
		// "ab" also matches a row whose simei ends in "a" and whose kana starts with "b". In
		// SQLite a NULL in any of the three makes the whole concatenation NULL, so such rows never
		// match.
		String[] args = new String[]{"%" + keyword.trim() + "%"};
		// 並び順
		sql += " order by " + Client.COLUMN_CLIENT_ID;

		try {
			Cursor cursor = db.rawQuery(sql, args);
			List<Client> ClientList = new ArrayList<Client>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ClientList.add(getClient(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return ClientList;
		} finally {
			db.close();
		}
	}

	/**
	 * 顧客マスタの指定リスト取得２(キーワードによる抽出)(カナのみ)
	 * @param keyword
	 * @return List<Client>
	 */
	public List<Client> list2(String keyword) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from " + Client.TABLE_NAME;
		String[] args = null;
		// 検索条件
		if (keyword != null)
		{
			// This is a prefix match on kana alone: " ya " is trimmed to "ya%". With a null
			// keyword no where clause is added and every row is returned.
			sql += " where " + Client.COLUMN_KANA + " like ?";
			args = new String[]{keyword.trim() + "%"};
		}
		// 並び順
		sql += " order by " + Client.COLUMN_CLIENT_ID;

		try {
			Cursor cursor = db.rawQuery(sql, args);
			List<Client> ClientList = new ArrayList<Client>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ClientList.add(getClient(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return ClientList;
		} finally {
			db.close();
		}
	}

	/**
	 * 顧客マスタのidリスト取得
	 * @return　List<Long>
	 */
	public List<Long> id_list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Only the id column is selected, so cursor index 0 is client_id.
		String sql = "select " + Client.COLUMN_CLIENT_ID + " from " + Client.TABLE_NAME;
		// 並び順
		sql += " order by " + Client.COLUMN_CLIENT_ID;

		try {
			Cursor cursor = db.rawQuery(sql, null);
			List<Long> Client_idList = new ArrayList<Long>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Client_idList.add(cursor.getLong(0));
				cursor.moveToNext();
			}
			cursor.close();
			return Client_idList;
		} finally {
			db.close();
		}
	}

	/**
	 * 顧客マスタ＋訪問伝票の全リスト取得
	 * @return List<Client>
	 */
	public List<Client> houmon_list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Today's date as yyyyMMdd is bound to the join's hmn_date placeholder; rows pair only
		// when the stored hmn_date string is exactly equal to it.
		String nowDate = new SimpleDateFormat( "yyyyMMdd" ).format( new Date() );
		// cli.* fills positions 0 to 24, and the four dates fill positions 25 to 28, which
		// getClient_houmon reads by index. The left join takes only today's tb_houmon row and keeps
		// clients with none (their dates are NULL).
		String sql = "select cli.*, azu_date, nyu_date, hen_date, fuz_date from " + Client.TABLE_NAME + " cli left outer join tb_houmon hmn";
		sql += " on " + "cli.client_id = hmn.client_id" + " and " + "hmn_date = ?";
		// 並び順
		sql += " order by " + Client.COLUMN_CLIENT_ID;

		try {
			// A client with several tb_houmon rows dated today appears once per row, because the
			// join is not grouped.
			Cursor cursor = db.rawQuery(sql, new String[]{nowDate});
			List<Client> ClientList = new ArrayList<Client>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ClientList.add(getClient_houmon(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return ClientList;
		} finally {
			db.close();
		}
	}

	/**
	 * 顧客マスタ＋訪問伝票の指定リスト取得
	 * @param sql_where
	 * @return List<Client>
	 */
	public List<Client> houmon_list(String sql_where) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String nowDate = new SimpleDateFormat( "yyyyMMdd" ).format( new Date() );
		// This is the same join as houmon_list. The where clause filters the joined rows, so it
		// may name columns of either table, but only nowDate is bound, so sql_where cannot carry ?
		// placeholders of its own.
		String sql = "select cli.*, azu_date, nyu_date, hen_date, fuz_date from " + Client.TABLE_NAME + " cli left outer join tb_houmon hmn";
		sql += " on " + "cli.client_id = hmn.client_id" + " and " + "hmn_date = ?";
		// 検索条件
		sql += " where " + sql_where;
		// 並び順
		sql += " order by " + Client.COLUMN_CLIENT_ID;

		try {
			Cursor cursor = db.rawQuery(sql, new String[]{nowDate});
			List<Client> ClientList = new ArrayList<Client>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ClientList.add(getClient_houmon(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return ClientList;
		} finally {
			db.close();
		}
	}


	/**
	 * 顧客マスタ＋訪問伝票の指定リスト取得１(キーワードによる抽出)
	 * @param keyword
	 * @return List<Client>
	 */
	public List<Client> houmon_list1(String keyword) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String nowDate = new SimpleDateFormat( "yyyyMMdd" ).format( new Date() );
		String sql = "select cli.*, azu_date, nyu_date, hen_date, fuz_date from " + Client.TABLE_NAME + " cli left outer join tb_houmon hmn";
		sql += " on " + "cli.client_id = hmn.client_id" + " and " + "hmn_date = ?";
		// 検索条件
		sql += " where " + "(" + Client.COLUMN_SIMEI + " || " + Client.COLUMN_KANA + " || " + Client.COLUMN_TEL + ")" + " like ?";
		// Placeholders bind by position: nowDate fills the one in the join condition, which comes
		// first in the text, and the keyword fills the one after like.
		String[] args = new String[]{nowDate, "%" + keyword.trim() + "%"};
		// 並び順
		sql += " order by " + Client.COLUMN_CLIENT_ID;

		try {
			Cursor cursor = db.rawQuery(sql, args);
			List<Client> ClientList = new ArrayList<Client>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ClientList.add(getClient_houmon(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return ClientList;
		} finally {
			db.close();
		}
	}

	/**
	 * 顧客マスタ＋訪問伝票の指定リスト取得２(キーワードによる抽出)(カナのみ)
	 * @param keyword
	 * @return List<Client>
	 */
	public List<Client> houmon_list2(String keyword) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String nowDate = new SimpleDateFormat( "yyyyMMdd" ).format( new Date() );
		String sql = "select cli.*, azu_date, nyu_date, hen_date, fuz_date from " + Client.TABLE_NAME + " cli left outer join tb_houmon hmn";
		sql += " on " + "cli.client_id = hmn.client_id" + " and " + "hmn_date = ?";
		// Without a keyword only the date is bound. With one, the array is replaced so that both
		// placeholders are filled in text order.
		String[] args = new String[]{nowDate};
		// 検索条件
		if (keyword != null)
		{
			sql += " where " + Client.COLUMN_KANA + " like ?";
			args = new String[]{nowDate, keyword.trim() + "%"};
		}
		// 並び順
		sql += " order by " + Client.COLUMN_CLIENT_ID;

		try {
			Cursor cursor = db.rawQuery(sql, args);
			List<Client> ClientList = new ArrayList<Client>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ClientList.add(getClient_houmon(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return ClientList;
		} finally {
			db.close();
		}
	}


	/**
	 * 顧客マスタ＋訪問伝票の指定リスト取得(実行日単位の全リスト)
	 * @return List<Client>
	 */
	public List<Client> houmon_list_sumi() {
		SQLiteDatabase db = helper.getReadableDatabase();

		// 現在日付の取得
		String nowDate = new SimpleDateFormat( "yyyyMMdd" ).format( new Date() );

		// Inner join, so only clients with a tb_houmon row dated today are returned; here the date
		// is written into the SQL text instead of being bound.
		String sql = "select cli.*, azu_date, nyu_date, hen_date, fuz_date from " + Client.TABLE_NAME + " cli inner join tb_houmon hmn";
		sql += " on " + "cli.client_id = hmn.client_id" + " and " + "hmn_date" + " = " + "'" + nowDate + "'";
		// 並び順
		sql += " order by " + Client.COLUMN_CLIENT_ID;

		try {
			Cursor cursor = db.rawQuery(sql, null);
			List<Client> ClientList = new ArrayList<Client>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ClientList.add(getClient_houmon(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return ClientList;
		} finally {
			db.close();
		}
	}


	/**
	 * 顧客マスタ＋訪問伝票の全リストの内未実行取得
	 * @return　List<Client>
	 */
	public List<Client> houmon_list_mi() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String nowDate = new SimpleDateFormat( "yyyyMMdd" ).format( new Date() );
		// The query is identical to houmon_list without a condition; the unvisited filter is
		// applied to each mapped row in the loop.
		String sql = "select cli.*, azu_date, nyu_date, hen_date, fuz_date from " + Client.TABLE_NAME + " cli left outer join tb_houmon hmn";
		sql += " on " + "cli.client_id = hmn.client_id" + " and " + "hmn_date = ?";
		// 並び順
		sql += " order by " + Client.COLUMN_CLIENT_ID;

		try {

			Cursor cursor = db.rawQuery(sql, new String[]{nowDate});
			List<Client> ClientList = new ArrayList<Client>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Client client = getClient_houmon(cursor);
				// This keeps clients with none of the four dates equal to today, including clients
				// with no tb_houmon row today. The filtering happens here rather than in SQL.
				if ((client.getAzu_fg() == 0) && (client.getNyu_fg() == 0) && (client.getHen_fg() == 0) && (client.getFuz_fg() == 0) )
				{
					ClientList.add(client);
				}
				cursor.moveToNext();
			}
			cursor.close();
			return ClientList;
		} finally {
			db.close();
		}
	}




	// Cursorから顧客の情報を取得
	public Client getClient(Cursor cursor) {
		// Reads by position, so indexes 0 to 24 must match the tb_client column order, which is
		// also the order of the COLUMN_ constants in Client. Adding or reordering table columns
		// shifts every later index, including 25 to 28 in getClient_houmon.
		Client client = new Client();
		client.setClient_id(cursor.getLong(0));
		client.setSimei(cursor.getString(1));
		client.setKana(cursor.getString(2));
		client.setZip1(cursor.getString(3));
		client.setZip2(cursor.getString(4));
		client.setAddr1(cursor.getString(5));
		client.setAddr2(cursor.getString(6));
		client.setTel(cursor.getString(7));
		client.setKeitai(cursor.getString(8));
		client.setEmail(cursor.getString(9));
		client.setRoute_id(cursor.getInt(10));
		client.setRoute_jun(cursor.getInt(11));
		client.setZei_keisan(cursor.getInt(12));
		client.setZei_hasuu(cursor.getInt(13));
		client.setSimebi(cursor.getLong(14));
		client.setS_zenkai(cursor.getLong(15));
		client.setS_uriage(cursor.getLong(16));
		client.setS_nyukin(cursor.getLong(17));
		client.setPoint(cursor.getLong(18));
		client.setDengon(cursor.getString(19));
		client.setCreate_date(cursor.getString(20));
		client.setCreate_time(cursor.getString(21));
		client.setUpdate_date(cursor.getString(22));
		client.setUpdate_time(cursor.getString(23));
		client.setKbn(cursor.getInt(24));
		return client;
	}

	// Cursorから顧客＋訪問伝票の情報を取得
	private Client getClient_houmon(Cursor cursor) {

		// 現在日付の取得
		String nowDate = new SimpleDateFormat( "yyyyMMdd" ).format( new Date() );

		// The tb_client part is filled first. Each of the four flags is then set to 0 and raised
		// to 1 only when its date column equals today's yyyyMMdd string, which this method
		// computes again for each row. For example, azu_date equal to today with the other three
		// NULL gives azu_fg 1 and the rest 0. NULL dates from a client with no tb_houmon row today
		// leave all four flags at 0.
		Client client = getClient(cursor);
			// 各日付が当日なら1、それ以外は0
			client.setAzu_fg(0);
			if ( cursor.getString(25) != null && cursor.getString(25) != "") {
				if (cursor.getString(25).equals(nowDate)) {
					client.setAzu_fg(1);
				}
			};
			client.setNyu_fg(0);
			if ( cursor.getString(26) != null && cursor.getString(26) != "")
			{
				if (cursor.getString(26).equals(nowDate)) {
					client.setNyu_fg(1);
				}
			};
			client.setHen_fg(0);
			if ( cursor.getString(27) != null && cursor.getString(27) != "")
			{
				if (cursor.getString(27).equals(nowDate)) {
					client.setHen_fg(1);
				}
			};
			client.setFuz_fg(0);
			if ( cursor.getString(28) != null && cursor.getString(28) != "")
			{
				if (cursor.getString(28).equals(nowDate)) {
					client.setFuz_fg(1);
				}
			};
		return client;
	}

	// クライアントマスタの初期化
	public Client clearClient() {
		// These are the defaults load returns when no row is found. client_id is left null, and
		// zei_keisan is 1 here although the Client field itself starts at 0.
		Client client = new Client();
		client.setSimei("");
		client.setKana("");
		client.setZip1("");
		client.setZip2("");
		client.setAddr1("");
		client.setAddr2("");
		client.setTel("");
		client.setKeitai("");
		client.setEmail("");
		client.setRoute_id(0);
		client.setRoute_jun(0);
		client.setZei_keisan(1);
		client.setZei_hasuu(0);
		client.setSimebi(0L);
		client.setS_zenkai(0L);
		client.setS_uriage(0L);
		client.setS_nyukin(0L);
		client.setPoint(0L);
		client.setDengon("");
		client.setCreate_date("");
		client.setCreate_time("");
		client.setUpdate_date("");
		client.setUpdate_time("");
		client.setKbn(0);
		return client;
	}

	/**
	 * 顧客マスタのレコード数を取得
	 * @param sql_where
	 * @return レコード数
	 */
	public Long getCount_Client(String sql_where) {

		SQLiteDatabase db = helper.getReadableDatabase();
		// The count stays 0 if the cursor has no row.
		Long count = 0L;

		// As in list(String), sql_where is appended verbatim and must be a complete condition.
		String sql = "select count(*) from " + Client.TABLE_NAME;
		// 検索条件
		sql += " where " + sql_where;

		try {
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				count = cursor.getLong(0);
			}
			cursor.close();
		} finally {
			db.close();
		}
		return count;
	}

}
