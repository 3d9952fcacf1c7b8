/*
 * Dumps one SQLite table to a CSV file that CsvLib.Import can load back. The header comes from the
 * cursor's column names, and each cell is written by its stored SQLite type rather than the
 * declared column type. The Export_ methods only fix a table name and the common folder and hand
 * off to Export, which owns the database connection and the writer and closes both on every path.
 */
package nss.gaikou.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.utils.Constants;

/**
 * Writes a table, all rows, to "<table>.csv" (UTF-8). The first line holds the column names;
 * then one line per row: text in double quotes (a quote doubled), numbers bare, null as an empty
 * field. CsvLib.Import reads it back.
 */
public class ExportLib {

	/**
	 * Each of these wrappers differs only in the table name; the file lands at the common folder
	 * plus that name plus ".csv", for example tb_shop.csv.
	 */
	public void Export_Shop(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_shop", getPath(), progressDialog);
	}
	public void Export_AzuHead(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_azuhead", getPath(), progressDialog);
	}
	public void Export_AzuDtal(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_azudtal", getPath(), progressDialog);
	}
	public void Export_Tagrireki(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_tagrireki", getPath(), progressDialog);
	}
	public void Export_Routemei(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_routemei", getPath(), progressDialog);
	}
	public void Export_Route(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_route", getPath(), progressDialog);
	}
	public void Export_Teiban(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_teiban", getPath(), progressDialog);
	}
	public void Export_Client(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_client", getPath(), progressDialog);
	}
	public void Export_Fuzai(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_fuzai", getPath(), progressDialog);
	}
	public void Export_Iro(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_iro", getPath(), progressDialog);
	}
	public void Export_Gara(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_gara", getPath(), progressDialog);
	}
	public void Export_Cate(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_cate", getPath(), progressDialog);
	}
	public void Export_Product(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_product", getPath(), progressDialog);
	}
	public void Export_Tanka(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_tanka", getPath(), progressDialog);
	}
	public void Export_Itumono(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_itumono", getPath(), progressDialog);
	}
	public void Export_Nokanri(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_nokanri", getPath(), progressDialog);
	}
	public void Export_Kankyo(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_kankyo", getPath(), progressDialog);
	}
	public void Export_Word(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_word", getPath(), progressDialog);
	}
	public void Export_Dengon(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_dengon", getPath(), progressDialog);
	}
	public void Export_Sendrireki(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_sendrireki", getPath(), progressDialog);
	}
	public void Export_ClientPos(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_clientpos", getPath(), progressDialog);
	}
	public void Export_Houmon(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_houmon", getPath(), progressDialog);
	}
	public void Export_Sms(Context context, ProgressDialog progressDialog) {
		Export(context, "tb_sms", getPath(), progressDialog);
	}

	/** <ext>/CleanData/ */
	private String getPath() {
		return Environment.getExternalStorageDirectory().getPath() + Constants.BASE_PATH;
	}

	/**
	 * Writes every row of table to path + table + ".csv" (the folder is made if missing),
	 * moving progressDialog (may be null) from 0 to 100 over the rows. A failure is only printed.
	 */
	public void Export(Context context, String table, String path, ProgressDialog progressDialog) {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
		// The database is opened per call and closed in the finally block, so no connection
		// outlives an export, successful or not.
		SQLiteDatabase db = helper.getReadableDatabase();
		Writer out = null;

		try {
			new File(path).mkdirs();
			// The false flag truncates any earlier export of the same table instead of appending
			// to it.
			out = new OutputStreamWriter(new FileOutputStream(path + table + ".csv", false), "UTF-8");

			Cursor c = db.rawQuery("select * from " + table, null);
			// count is only divided by inside the row loop, which never runs for an empty table,
			// so zero rows give just the header line and no division by zero.
			int count = c.getCount();

			// 項目名
			String[] names = c.getColumnNames();
			for (int i = 0; i < names.length; i++) {
				if (i > 0) out.write(",");
				out.write(names[i]);
			}
			out.write("\r\n");

			int row = 0;
			c.moveToFirst();
			while (!c.isAfterLast()) {
				for (int i = 0; i < names.length; i++) {
					if (i > 0) out.write(",");
					// Dispatching on getType keeps the stored type. An INTEGER cell goes out bare
					// and is read back as Long, a FLOAT cell as Double, and NULL leaves the field
					// empty between commas, which CsvLib reads as null.
					switch (c.getType(i)) {
					case Cursor.FIELD_TYPE_NULL:
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						out.write(String.valueOf(c.getLong(i)));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						// String.valueOf(double) may use exponent form such as 1.0E10, which
						// Double.valueOf on import still parses.
						out.write(String.valueOf(c.getDouble(i)));
						break;
					default:
						// Quotes inside text are doubled and the whole value is wrapped, so
						// commas, quotes and line breaks in text survive the round trip: the text
						// a"b is written as "a""b".
						out.write("\"" + c.getString(i).replace("\"", "\"\"") + "\"");
						break;
					}
				}
				out.write("\r\n");

				row++;
				// Integer percent of rows done: with 3 rows the bar reads 33, 66 and then 100.
				if (progressDialog != null) progressDialog.setProgress(row * 100 / count);
				c.moveToNext();
			}
			c.close();
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			db.close();
		}
	}
}
