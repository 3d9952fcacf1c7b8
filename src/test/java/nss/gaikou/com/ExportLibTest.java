/*
 * Checks that a table survives the backup round trip that restore relies on. ExportLib writes
 * tb_client as CSV into CleanData/, ZipCompresser archives it, the CSV is removed and the table is
 * altered. Unzip plus CsvLib.Import must then bring back exactly the rows first read.
 */
package nss.gaikou.com;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nss.gaikou.db.DatabaseOpenHelper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExportLibTest {

    /** A backup as restore reads it: export, zip, unzip, import gives back the same rows, types and nulls. */
    @Test
    public void exportThenImportGivesSameRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new DatabaseOpenHelper(context).getWritableDatabase();
        // The first row carries a double quote, a comma, CRLF, half-width kana and a negative
        // number, all of which CSV quoting and parsing must keep; the second holds an empty string
        // and a null, which must stay distinct.
        db.execSQL("insert into tb_client (client_id, simei, kana, tel, s_zenkai, dengon) values (?,?,?,?,?,?)",
                new Object[] { 100001L, "山田 \"太郎\", 様", "ﾔﾏﾀﾞ", "0123", -500L, "一行目\r\n二行目" });
        db.execSQL("insert into tb_client (client_id, simei, kana) values (?,?,?)", new Object[] { 100002L, "", null });
        List<List<Object>> before = rows(db);
        db.close();

        String dir = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
        new ExportLib().Export_Client(context, null);
        new ZipCompresser(new File(dir)).archive();
        // Deleting the CSV means the import can only read what the unzip recreates.
        new CsvLib(dir).Delete("tb_client.csv", null);

        db = new DatabaseOpenHelper(context).getWritableDatabase();
        // Changing every simei and adding client 9 makes the assert fail unless Import replaces
        // the table's contents rather than only adding rows.
        db.execSQL("update tb_client set simei = 'x'");
        db.execSQL("insert into tb_client (client_id) values (9)");
        db.close();

        // The archive is read from CleanData.zip, which is the directory path with its trailing
        // slash swapped for .zip.
        new ZipCompresser(new File(dir)).unzip(dir.replaceAll("/$", "") + ".zip");
        new CsvLib(dir).Import(context, "tb_client");

        db = new DatabaseOpenHelper(context).getReadableDatabase();
        assertEquals(before, rows(db));
        db.close();
    }

    private static List<List<Object>> rows(SQLiteDatabase db) {
        List<List<Object>> rows = new ArrayList<>();
        Cursor c = db.rawQuery("select * from tb_client order by client_id", null);
        while (c.moveToNext()) {
            List<Object> row = new ArrayList<>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Each cell is recorded as its Cursor type code plus its text, so a number that
                // comes back as text fails: 100001 stored as INTEGER gives 1:100001, as TEXT
                // 3:100001, and SQL null gives 0:null.
                row.add(c.getType(i) + ":" + c.getString(i));
            }
            rows.add(row);
        }
        c.close();
        return rows;
    }
}
