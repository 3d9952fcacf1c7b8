/*
 * Reads one slip's lines from tb_azudtal in den_gyo order, each joined to tb_product for a display
 * name. Both list methods build their SQL from SELECT_DTAL and FROM_DTAL, so extra columns can go
 * between the two parts. Both turn each row into a bean through fill, which AzuTempDao also uses
 * for tb_azutemp rows. Each call opens its own database handle and closes it before returning.
 */
package nss.gaikou.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tb_azudtal (slip lines), each line with its product's name from tb_product. The
 * discount (81) and reduction (82) lines that settling adds have no product and are named 割引/値引.
 */
public class AzuDtalDao {

	private DatabaseOpenHelper helper = null;

	/** The name of a line with no product or category: 割引 (81) or 値引 (82). */
	public static final String ADJUST_NAME = "case dtl.bunrui_id when 81 then '割引' when 82 then '値引' end";

	/**
	 * Column 30 is the product's name. When the left join finds no product it falls back to
	 * ADJUST_NAME, so a bunrui_id 81 line reads 割引, and any other line without a product gets
	 * null.
	 */
	private static final String SELECT_DTAL = "select dtl.*, coalesce(pro.product_name, " + ADJUST_NAME + ")";
	/**
	 * Starts with a space and holds the only ? mark (den_no), so it has to stay last; list3
	 * inserts its extra columns before it.
	 */
	private static final String FROM_DTAL = " from tb_azudtal dtl"
			+ " left outer join tb_product pro on dtl.product_id = pro.product_id"
			+ " where dtl.den_no = ? order by dtl.den_gyo";

	public AzuDtalDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * SELECT 1-N 伝票の明細
	 * @param den_no
	 * @return
	 */
	public List<AzuDtal> list(Long den_no) {
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			// A null den_no becomes the text "null", which matches no slip, so the result is an
			// empty list.
			Cursor c = db.rawQuery(SELECT_DTAL + FROM_DTAL, new String[] { String.valueOf(den_no) });
			List<AzuDtal> beanList = new ArrayList<AzuDtal>();

			c.moveToFirst();

			while (!c.isAfterLast()) {

				beanList.add(getAzuDtal(c));
				c.moveToNext();

			}

			return beanList;
		} finally {
			db.close();
		}
	}

	/**
	 * SELECT 1-N 伝票の明細、タグ番号の範囲（環境設定のmax_tag_no、min_tag_no）付き
	 * @param den_no
	 * @return
	 */
	public List<AzuDtal> list3(Long den_no) {
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			// The two subqueries add columns 31 and 32 after the product name; each repeats the
			// same tb_kankyo value on every row.
			Cursor c = db.rawQuery(SELECT_DTAL
					+ ", (select item_val from tb_kankyo where item_id = 'max_tag_no')"
					+ ", (select item_val from tb_kankyo where item_id = 'min_tag_no')"
					+ FROM_DTAL, new String[] { String.valueOf(den_no) });
			List<AzuDtal> beanList = new ArrayList<AzuDtal>();

			c.moveToFirst();

			while (!c.isAfterLast()) {

				AzuDtal bean = getAzuDtal(c);
				bean.setMax_tag_no(c.getLong(31));
				bean.setMin_tag_no(c.getLong(32));
				beanList.add(bean);
				c.moveToNext();

			}

			return beanList;
		} finally {
			db.close();
		}
	}

	//Get Cursor
	private AzuDtal getAzuDtal(Cursor c) {
		return fill(new AzuDtal(), c);
	}

	/**
	 * Positions 0-29 are tb_azudtal's columns in table order (tb_azutemp has the same), 30 the
	 * product name where the query gives one.
	 */
	static <T extends AzuDtal> T fill(T bean, Cursor c) {

		bean.setDen_no(c.getLong(0));
		bean.setDen_gyo(c.getLong(1));
		bean.setDen_date(c.getString(2));
		bean.setDen_time(c.getString(3));
		bean.setDenpyo_kbn(c.getInt(4));
		bean.setClient_id(c.getLong(5));
		bean.setProduct_id(c.getLong(6));
		bean.setCate_id(c.getLong(7));
		bean.setIro_id(c.getLong(8));
		bean.setGara_id(c.getLong(9));
		bean.setTag_no(c.getLong(10));
		bean.setBunrui_id(c.getLong(11));
		bean.setHokan_id(c.getLong(12));
		bean.setArai_id(c.getLong(13));
		bean.setTanka_kbn(c.getInt(14));
		bean.setTanka(c.getLong(15));
		bean.setTag_siyo(c.getLong(16));
		bean.setSuryo(c.getLong(17));
		bean.setTensu(c.getLong(18));
		bean.setKingaku(c.getLong(19));
		bean.setZei_kbn(c.getInt(20));
		bean.setUtizei(c.getLong(21));
		bean.setSotozei(c.getLong(22));
		bean.setSikyu(c.getInt(23));
		bean.setKizu(c.getInt(24));
		bean.setSimi(c.getInt(25));
		bean.setBotan(c.getInt(26));
		bean.setYotei_date(c.getString(27));
		bean.setYotei_time(c.getString(28));
		bean.setDel_flg(c.getInt(29));
		// The column count shows which kind of query fed the cursor. A plain select * from
		// tb_azudtal has 30 columns and leaves product_name unset, while list, list3 and a select
		// * from tb_azutemp have a 31st column.
		if (c.getColumnCount() > 30) {
			bean.setProduct_name(c.getString(30));
		}

		return bean;
	}

}
