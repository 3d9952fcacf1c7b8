/*
 * Stores and reads client position rows in the tb_clientpos table through SQLite, turning each row
 * into a ClientPos bean. Every public method takes its own database from the shared helper and
 * closes it in a finally block, so the methods can be called in any order and no connection is
 * held between calls. Reads map columns by position in getClientPos.
 */
package nss.gaikou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ClientPosDao {

	/**
	 * Source of every database handle used here; no handle outlives the method that opened it.
	 */
	private DatabaseOpenHelper helper = null;

	public ClientPosDao(Context context) {
		helper = new DatabaseOpenHelper(context);

	}

	
	/**
	 * INSERT
	 * @param bean
	 * @return
	 */
	public ClientPos insert(ClientPos bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ClientPos result = null;

		try {
			ContentValues values = new ContentValues();
			values.put("client_id"	,bean.getClient_id());
			values.put("simei"	,bean.getSimei());
			values.put("addr"	,bean.getAddr());
			values.put("lat"	,bean.getLat());
			values.put("lon"	,bean.getLon());
			values.put("update_date"	,bean.getUpdate_date());
			values.put("update_time"	,bean.getUpdate_time());

			db.insert("tb_clientpos", null, values);
			// The row id or failure value from db.insert is not checked; the bean passed in is
			// returned either way, with client_id as the caller set it.
			result = bean;

		} finally {
			db.close();
		}

		return result;
	}
	
	/**
	 * DELETE
	 * @param bean
	 */
	public void delete(ClientPos bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {

			// Removes every row with this client_id, not just one; a null id is sent as the text
			// "null" by String.valueOf.
			db.delete("tb_clientpos", "client_id=?",
					new String[] { String.valueOf(bean.getClient_id()) });

		} finally {
			db.close();

		}

	}
	
	/**
	 * DELETE ALL
	 */
	public void all_delete() {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {

			// A null where clause empties the whole table.
			db.delete("tb_clientpos", null, null );

		} finally {
			db.close();

		}

	}
	
	/**
	 * SELECT 1-1
	 * @param client_id
	 * @return
	 */
	public ClientPos load(Long client_id) {

		// If no row matches, this returns the empty bean from clearClientPos, never null.
		SQLiteDatabase db = helper.getReadableDatabase();
		ClientPos bean = clearClientPos();

		try {

			Cursor c = db.query("tb_clientpos", null,
					"client_id=?",
					new String[] { String.valueOf(client_id) }, null, null, null);
			// On an empty result moveToFirst leaves the cursor after the last row, so the
			// isAfterLast check tells a miss from a hit; with several matches only the first is
			// read.
			c.moveToFirst();
			if (!c.isAfterLast()) {
				bean = getClientPos(c);
			}
			c.close();
		} finally {
			db.close();
		}

		return bean;

	}
	
	
	/**
	 * SELECT 1-N
	 * @return
	 */
	public List<ClientPos> list() {

		SQLiteDatabase db = helper.getReadableDatabase();

		try {

			// Returns all rows sorted by client_id; an empty table gives an empty list, not null.
			Cursor c = db.query("tb_clientpos", null, null, null, null, null, "client_id");
			List<ClientPos> beanList = new ArrayList<ClientPos>();

			c.moveToFirst();

			while (!c.isAfterLast()) {

				beanList.add(getClientPos(c));
				c.moveToNext();

			}
			c.close();

			return beanList;

		} finally {
			db.close();
		}

	}
	
	
	//Get Cursor
	private ClientPos getClientPos(Cursor c) {

		ClientPos bean = new ClientPos();

		// The query selects all columns, so indexes 0 to 6 assume the table declares client_id,
		// simei, addr, lat, lon, update_date and update_time in the order insert writes them.
		bean.setClient_id(c.getLong(0));
		bean.setSimei(c.getString(1));
		bean.setAddr(c.getString(2));
		bean.setLat(c.getDouble(3));
		bean.setLon(c.getDouble(4));
		bean.setUpdate_date(c.getString(5));
		bean.setUpdate_time(c.getString(6));


		return bean;

	}
	
	//clear Bean Date
	public ClientPos clearClientPos() {

		ClientPos bean = new ClientPos();

		// A missing row thus yields empty text and zero coordinates instead of nulls in these
		// fields; client_id is left as new ClientPos() sets it.
		bean.setSimei("");
		bean.setAddr("");
		bean.setLat(0);
		bean.setLon(0);
		bean.setUpdate_date("");
		bean.setUpdate_time("");

		return bean;

	}
}
