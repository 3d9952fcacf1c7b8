/*
 * Works on files in one folder: copy, delete, and loading a table from the CSV that ExportLib
 * writes. Import parses the whole file into memory before touching the database, then empties and
 * refills the table in one transaction, so a failure after the delete rolls back to the old rows.
 * read() marks text by keeping the opening quote at the front of a field, and value() turns each
 * field into a String, Long, Double or null.
 */
package nss.gaikou.com;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import nss.gaikou.db.DatabaseOpenHelper;

/**
 * Files of one folder (dirPath ends with "/"): copy, delete, and the import of "<table>.csv" as
 * ExportLib writes it.
 */
public class CsvLib {

	private String dirPath = null;

	public CsvLib(String dirPath) {
		this.dirPath = dirPath;
	}

	/**
	 * ファイル複製: copies the file src to dst (full paths), replacing dst.
	 */
	public void copyTransfer(String src, String dst) throws IOException {
		FileChannel in = new FileInputStream(src).getChannel();
		FileChannel out = new FileOutputStream(dst).getChannel();
		try {
			in.transferTo(0, in.size(), out);
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * ファイル削除: deletes dirPath + fileName, if it is there.
	 */
	public void Delete(String fileName, ProgressDialog progressDialog) {
		new File(dirPath + fileName).delete();
	}

	/**
	 * CSV取込: replaces every row of table with the rows of dirPath + table + ".csv" (first line
	 * the column names; a quoted field is text, a bare one a number, an empty bare one null), in
	 * one transaction.
	 */
	public void Import(Context context, String table) throws IOException {
		List<List<Object>> rows = read(dirPath + table + ".csv");

		DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.beginTransaction();
			// This runs inside the transaction. If the file had no lines, or a row has fewer
			// fields than the header, get() throws and endTransaction rolls the delete back.
			db.delete(table, null, null);

			List<Object> names = rows.get(0);
			for (int r = 1; r < rows.size(); r++) {
				List<Object> row = rows.get(r);
				ContentValues values = new ContentValues();
				for (int i = 0; i < names.size(); i++) {
					String name = names.get(i).toString();
					Object v = row.get(i);
					if (v == null) {
						values.putNull(name);
					} else if (v instanceof Long) {
						values.put(name, (Long) v);
					} else if (v instanceof Double) {
						values.put(name, (Double) v);
					} else {
						values.put(name, (String) v);
					}
				}
				db.insert(table, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/** Reads the CSV file into rows of fields (String, Long, Double or null). */
	private List<List<Object>> read(String fileName) throws IOException {
		StringBuilder sb = new StringBuilder();
		Reader in = new InputStreamReader(new FileInputStream(fileName), "UTF-8");
		try {
			char[] buf = new char[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				sb.append(buf, 0, len);
			}
		} finally {
			in.close();
		}

		List<List<Object>> rows = new ArrayList<List<Object>>();
		List<Object> row = new ArrayList<Object>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		int i = 0;
		while (i < sb.length()) {
			char c = sb.charAt(i);
			if (quoted) {
				// Inside quotes, a doubled quote is one literal quote and a single quote ends the
				// text; commas and newlines there are kept as data.
				if (c == '"' && i + 1 < sb.length() && sb.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else if (c == '"') {
					quoted = false;
				} else {
					field.append(c);
				}
			} else if (c == '"') {
				// 文字列: kept as text even when empty
				quoted = true;
				// The quote is stored as the field's first character; value() sees it and strips
				// it, which is how quoted and bare fields are told apart.
				field.append('"');
			} else if (c == ',' || c == '\n') {
				row.add(value(field.toString()));
				field.setLength(0);
				if (c == '\n') {
					rows.add(row);
					row = new ArrayList<Object>();
				}
			} else if (c != '\r') {
				field.append(c);
			}
			i++;
		}
		// A file ending in a line break leaves both empty here, so no extra empty row is added; a
		// last line without one is still kept.
		if (field.length() > 0 || row.size() > 0) {
			row.add(value(field.toString()));
			rows.add(row);
		}
		return rows;
	}

	/** A field read: a leading '"' marks text; otherwise empty is null and digits a number. */
	private Object value(String s) {
		if (s.startsWith("\"")) {
			return s.substring(1);
		}
		if (s.length() == 0) {
			return null;
		}
		try {
			// Long is tried first so that "42" stays an integer; only text such as "1.5" or
			// "1.0E10" falls through to Double.
			return Long.valueOf(s);
		} catch (NumberFormatException e) {
			try {
				return Double.valueOf(s);
			} catch (NumberFormatException e2) {
				// 項目名
				return s;
			}
		}
	}
}
