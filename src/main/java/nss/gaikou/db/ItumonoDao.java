/*
 * Removes every tb_itumono row of one client, opening a writable handle for each call and closing
 * it in finally.
 */
package nss.gaikou.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Data access for tb_itumono (the products a client usually brings).
 */
public class ItumonoDao {

	private DatabaseOpenHelper helper = null;

	public ItumonoDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	/**
	 * DELETE: every row of the client
	 * @param bean
	 */
	public void delete(Itumono bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Only getClient_id is read from the bean, so its other fields may be left unset.
			db.delete(Itumono.TABLE_NAME, Itumono.COLUMN_CLIENT_ID + "=?",
					new String[] { String.valueOf(bean.getClient_id()) });
		} finally {
			db.close();
		}
	}

}
