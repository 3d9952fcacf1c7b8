/*
 * Reads the whole tb_sendrireki history as Sendrireki beans, in an order the caller supplies,
 * opening and closing one handle per call.
 */
package nss.gaikou.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tb_sendrireki (the send history).
 */
public class SendrirekiDao {

	private DatabaseOpenHelper helper = null;

	public SendrirekiDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * SELECT 1-N
	 * @param orderBy the order by clause, e.g. "send_date desc, send_time desc"
	 * @return
	 */
	public List<Sendrireki> list(String orderBy) {
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			// orderBy goes to SQLite unchanged as the ORDER BY text; null means no ordering
			// clause, so SQLite picks the row order.
			Cursor c = db.query(Sendrireki.TABLE_NAME, null, null, null, null, null, orderBy);
			List<Sendrireki> beanList = new ArrayList<Sendrireki>();

			c.moveToFirst();

			while (!c.isAfterLast()) {

				beanList.add(getSendrireki(c));
				c.moveToNext();

			}

			return beanList;
		} finally {
			db.close();
		}
	}

	//Get Cursor
	private Sendrireki getSendrireki(Cursor c) {

		Sendrireki bean = new Sendrireki();

		// Columns 0 to 2 are read by position as send_date, send_time and file_name.
		bean.setSend_date(c.getString(0));
		bean.setSend_time(c.getString(1));
		bean.setFile_name(c.getString(2));

		return bean;
	}

}
