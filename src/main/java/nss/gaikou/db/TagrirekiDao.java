/*
 * Reads a client's tag history from tb_tagrireki with raw SQL and turns each row into a Tagrireki
 * by column position. list builds its query from the kbn switch. getTagrireki1 reuses the same
 * mapping for cursors that carry the client's name after the table's own columns.
 */
package nss.gaikou.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tb_tagrireki (one row per tag of a slip line).
 */
public class TagrirekiDao {

	private DatabaseOpenHelper helper = null;

	public TagrirekiDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * SELECT 1-N: the client's tags in slip order.
	 * @param client_id
	 * @param kbn 0 = only the tags not yet returned (henkyaku_date ""), otherwise all
	 * @return
	 */
	public List<Tagrireki> list(Long client_id, int kbn) {
		SQLiteDatabase db = helper.getReadableDatabase();

		// client_id is passed as a bound parameter rather than written into the SQL text.
		String sql = "select * from tb_tagrireki where client_id = ?";
		if (kbn == 0) {
			// This text comparison keeps rows whose henkyaku_date sorts before '00000000'. An
			// empty string does, and an eight-digit date does not. A NULL henkyaku_date makes the
			// comparison NULL, so such rows are left out as well.
			sql += " and henkyaku_date < '00000000'";
		}
		// The ordering is applied after the optional filter, so both kbn cases return rows by
		// slip, then line, then tag.
		sql += " order by den_no, den_gyo, tag_no";

		try {
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(client_id) });
			List<Tagrireki> beanList = new ArrayList<Tagrireki>();

			c.moveToFirst();

			while (!c.isAfterLast()) {

				beanList.add(getTagrireki(c));
				c.moveToNext();

			}

			return beanList;
		} finally {
			db.close();
		}
	}

	//Get Cursor
	private Tagrireki getTagrireki(Cursor c) {

		// Positions 0-15 are tb_tagrireki's columns in table order.
		Tagrireki bean = new Tagrireki();

		bean.setClient_id(c.getLong(0));
		bean.setTag_no(c.getLong(1));
		bean.setDen_no(c.getLong(2));
		bean.setDen_gyo(c.getLong(3));
		bean.setDen_date(c.getString(4));
		bean.setProduct_id(c.getLong(5));
		bean.setProduct_name(c.getString(6));
		bean.setIro_id(c.getLong(7));
		bean.setYotei_date(c.getString(8));
		bean.setYotei_time(c.getString(9));
		bean.setSiagari_date(c.getString(10));
		bean.setSiagari_time(c.getString(11));
		bean.setHenkyaku_date(c.getString(12));
		bean.setHenkyaku_time(c.getString(13));
		bean.setKingaku(c.getLong(14));
		bean.setSyukin_flg(c.getInt(15));

		return bean;
	}

	//Get Cursor of "select tag.*, cli.simei ..."
	public Tagrireki getTagrireki1(Cursor c) {

		// The cursor must hold the 16 tb_tagrireki columns first and the client name at position
		// 16, otherwise the positional reads pick up the wrong values.
		Tagrireki bean = getTagrireki(c);

		bean.setClient_name(c.getString(16));

		return bean;
	}

}
