/*
 * Static helpers shared by the client-screen tests. They store clients and settings through the
 * DAOs, run raw SQL against the app's database, press dialog buttons and drain the main looper.
 * Every database call opens its own DatabaseOpenHelper on the Robolectric application, so no
 * connection is held between calls. A click that shows a dialog must be followed by idle() before
 * the dialog can be read; press() does that after its own click.
 */
package nss.gaikou.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import nss.gaikou.TestData;
import nss.gaikou.db.Client;
import nss.gaikou.db.ClientDao;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Kankyo;
import nss.gaikou.db.KankyoDao;

import static org.robolectric.Shadows.shadowOf;

/** Data and presses shared by the tests of the screens EntryActivity opens for a client. */
final class ClientFixture {
    /**
     * Only static members, so no instance is ever made.
     */
    private ClientFixture() {}

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a client whose balance is zenkai - nyukin, and returns it as loaded. */
    static Client client(long id, String simei, String tel, long zenkai, long nyukin) {
        Client c = new Client();
        c.setClient_id(id);
        c.setSimei(simei);
        c.setKana("");
        c.setAddr1("");
        c.setAddr2("");
        c.setTel(tel);
        c.setS_zenkai(zenkai);
        c.setS_nyukin(nyukin);
        new ClientDao(app()).insert(c);
        // Loaded again rather than returning c, so the caller gets the row as ClientDao reads it
        // from the table.
        return new ClientDao(app()).load(id);
    }

    static void setting(String item, long val) {
        Kankyo k = new Kankyo();
        k.setItem_id(item);
        k.setItem_val(val);
        k.setNaiyo1("");
        k.setNaiyo2("");
        new KankyoDao(app()).Save(k);
    }

    /** Pairs printer P1, names it in the settings, and makes the print folder. */
    static void printer() {
        TestData.pairPrinter("P1", "00:11:22:33:44:55");
        Kankyo k = new Kankyo();
        k.setItem_id("printer");
        k.setItem_val(0L);
        k.setNaiyo1("P1");
        k.setNaiyo2("00:11:22:33:44:55");
        new KankyoDao(app()).Save(k);
        new File(Environment.getExternalStorageDirectory(), "CleanData").mkdirs();
    }

    /** The first column of the first row, as text (null when there is no row). */
    static String query(String sql, String... args) {
        SQLiteDatabase db = new DatabaseOpenHelper(app()).getReadableDatabase();
        Cursor c = db.rawQuery(sql, args);
        // moveToFirst is false when there is no row, so the result is null. The tests use this
        // with assertNull to prove that rows were deleted.
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return s;
    }

    static void exec(String sql, Object... args) {
        // The args fill the ? placeholders of sql in order.
        new DatabaseOpenHelper(app()).getWritableDatabase().execSQL(sql, args);
    }

    /** Presses a button of the dialog on top. */
    static void press(int button) {
        // getLatestDialog is the most recently shown dialog. The button is a view id inside its
        // layout, such as R.id.positive_button.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    static void idle() {
        // Runs everything posted to the paused main looper, so dialogs and work posted by click
        // handlers are in place before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String today() {
        // Same yyyyMMdd form as the date columns, such as hmn_date and den_date.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
