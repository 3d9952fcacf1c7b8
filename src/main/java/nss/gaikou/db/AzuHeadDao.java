/*
 * Loads slip headers from tb_azuhead with the client's name attached. Every filtered list adds an
 * "and" condition to SELECT_HEAD and passes its bind values to the private list. That method opens
 * a handle, maps each row with getAzuHead and closes the handle. The count and max queries skip
 * both the join and the del_flg filter.
 */
package nss.gaikou.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tb_azuhead (slip headers). The lists give live slips (del_flg 0) in den_no
 * order, each with the client's name (simei) from tb_client.
 */
public class AzuHeadDao {

	private DatabaseOpenHelper helper = null;

	/**
	 * Ends in a where clause, so callers can add " and ..." conditions and then the order by.
	 */
	private static final String SELECT_HEAD = "select azu.*, cli.simei from tb_azuhead azu"
			+ " left outer join tb_client cli on azu.client_id = cli.client_id"
			+ " where azu.del_flg = 0";

	public AzuHeadDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * SELECT 1-N 全伝票
	 * @return
	 */
	public List<AzuHead> list() {
		return list(SELECT_HEAD + " order by azu.den_no", null);
	}

	/**
	 * SELECT 1-N 顧客の伝票
	 * @param client_id
	 * @return
	 */
	public List<AzuHead> list1(Long client_id) {
		return list(SELECT_HEAD + " and azu.client_id = ? order by azu.den_no",
				new String[] { String.valueOf(client_id) });
	}

	/**
	 * SELECT 1-N その商品を含む伝票
	 * @param product_id
	 * @return
	 */
	public List<AzuHead> list2(Long product_id) {
		// Uses an in-subquery rather than a join, so a slip with several lines of the product
		// still appears only once.
		return list(SELECT_HEAD + " and azu.den_no in (select den_no from tb_azudtal where product_id = ?)"
				+ " order by azu.den_no",
				new String[] { String.valueOf(product_id) });
	}

	/**
	 * SELECT 1-N 伝票番号
	 * @param den_no
	 * @return
	 */
	public List<AzuHead> list3(Long den_no) {
		return list(SELECT_HEAD + " and azu.den_no = ? order by azu.den_no",
				new String[] { String.valueOf(den_no) });
	}

	/**
	 * SELECT 1-N そのタグ番号を含む伝票（明細のタグ番号から点数分）
	 * @param tag_no
	 * @return
	 */
	public List<AzuHead> list4(Long tag_no) {
		// A line covers tensu consecutive tags starting at its tag_no. Example: searching 105
		// finds a line with tag_no 101 and tensu 5, because 101 <= 105 and 101 > 105 - 5 = 100.
		// max(tensu, 1) makes a line with tensu 0 still cover its own tag, and lines with tag_no 0
		// never match. The same value is bound to both ? marks.
		return list(SELECT_HEAD + " and azu.den_no in (select den_no from tb_azudtal"
				+ " where tag_no > 0 and tag_no <= ? and tag_no > ? - max(tensu, 1))"
				+ " order by azu.den_no",
				new String[] { String.valueOf(tag_no), String.valueOf(tag_no) });
	}

	/**
	 * SELECT 1-N: sql is a whole select of tb_azuhead's columns, optionally followed by simei.
	 * @param sql
	 * @return
	 */
	public List<AzuHead> list(String sql) {
		// No bind values, so sql must carry its conditions inline, and its first 21 columns must
		// be tb_azuhead's in table order for getAzuHead to read them.
		return list(sql, null);
	}

	private List<AzuHead> list(String sql, String[] args) {
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			Cursor c = db.rawQuery(sql, args);
			List<AzuHead> beanList = new ArrayList<AzuHead>();

			c.moveToFirst();

			while (!c.isAfterLast()) {

				beanList.add(getAzuHead(c));
				c.moveToNext();

			}

			return beanList;
		} finally {
			db.close();
		}
	}

	/**
	 * 顧客の伝票数
	 * @param client_id
	 * @return
	 */
	public Long getCount_AzuHead(Long client_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Long count = 0L;

		try {
			// Counts deleted slips too, unlike the lists.
			Cursor c = db.rawQuery("select count(*) from tb_azuhead where client_id = ?",
					new String[] { String.valueOf(client_id) });
			c.moveToFirst();
			if (!c.isAfterLast()) {
				count = c.getLong(0);
			}
		} finally {
			db.close();
		}
		return count;
	}

	/**
	 * 使用済みの最大伝票番号（伝票がなければ0）
	 * @return
	 */
	public Long getMax_den_no() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Long max = 0L;

		try {
			// Covers deleted slips as well, since there is no del_flg filter.
			Cursor c = db.rawQuery("select max(den_no) from tb_azuhead", null);
			c.moveToFirst();
			if (!c.isAfterLast()) {
				max = c.getLong(0);
			}
		} finally {
			db.close();
		}
		return max;
	}

	//Get Cursor
	private AzuHead getAzuHead(Cursor c) {

		// Positions 0-20 are tb_azuhead's columns in table order; a 22nd column is the client's name.
		AzuHead bean = new AzuHead();

		bean.setDen_no(c.getLong(0));
		bean.setDen_date(c.getString(1));
		bean.setDen_time(c.getString(2));
		bean.setDenpyo_kbn(c.getInt(3));
		bean.setClient_id(c.getLong(4));
		bean.setSimebi(c.getLong(5));
		bean.setSuryo(c.getLong(6));
		bean.setTensu(c.getLong(7));
		bean.setSyokei(c.getLong(8));
		bean.setUtizei(c.getLong(9));
		bean.setSotozei(c.getLong(10));
		bean.setWaribiki_ritu(c.getLong(11));
		bean.setWaribiki(c.getLong(12));
		bean.setNebiki(c.getLong(13));
		bean.setGokei(c.getLong(14));
		bean.setNyukin_nebiki(c.getLong(15));
		bean.setPoint_nebiki(c.getLong(16));
		bean.setNyukin(c.getLong(17));
		bean.setAzukari(c.getLong(18));
		bean.setDel_flg(c.getInt(19));
		bean.setCrejit(c.getLong(20));
		// A plain select * from tb_azuhead gives only 21 columns, so simei stays null.
		if (c.getColumnCount() > 21) {
			bean.setSimei(c.getString(21));
		}

		return bean;
	}

}
