/*
 * Exercises the その他 menu's jobs. Each test seeds tables through a writable handle on the app's
 * database, presses a menu button and confirms. It then starts the worker screen that the confirm
 * opens and reads the message that screen closes with. Results are checked straight in SQLite
 * through rows() and count(), and on files in external storage. Two tests bring up local hosts: an
 * FTP server for backup transfer and an HTTPS server from UpdateHost for the version-up download.
 * Both are stopped in finally blocks so later tests are unaffected.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.apache.ftpserver.FtpServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import nss.gaikou.R;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Kankyo;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.stub.UpdateHost;

import static nss.gaikou.ui.SetTabHostActivityTest.idle;
import static nss.gaikou.ui.SetTabHostActivityTest.pick;
import static nss.gaikou.ui.SetTabHostActivityTest.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The その他 menu's jobs, as a user presses them. */
@RunWith(RobolectricTestRunner.class)
public class MenuOtherActivityTest {

    private MenuOtherActivity menu;
    private SQLiteDatabase db;
    private final File ext = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        menu = Robolectric.setupActivity(MenuOtherActivity.class);
        // Opens the database through the same helper the screens use, so rows inserted here are
        // seen by the jobs and their changes can be read back directly.
        db = new DatabaseOpenHelper(menu).getWritableDatabase();
    }

    @Test
    public void testClearEmptiesTheChosenTablesOnly() {
        db.execSQL("insert into tb_azuhead (den_no) values (1)");
        db.execSQL("insert into tb_azudtal (den_no) values (1)");
        db.execSQL("insert into tb_azutemp (den_no) values (1)");
        db.execSQL("insert into tb_tagrireki (tag_no) values (1)");
        db.execSQL("insert into tb_houmon (client_id) values (1)");

        // The clear button first shows a list of choices; only the first is picked, so the slip
        // tables must be emptied while tag history and visits stay.
        menu.findViewById(R.id.dialog_clear).performClick();
        idle();
        pick(0);                                   // 預りデータ
        assertEquals("データクリアが完了しました", run(R.id.positive_button));

        assertEquals(0, count("tb_azuhead") + count("tb_azudtal") + count("tb_azutemp"));
        assertEquals(1, count("tb_tagrireki"));
        assertEquals(1, count("tb_houmon"));
    }

    @Test
    public void testMasterSortingDropsTheRowsOfRemovedClientsAndRenumbersRoutes() {
        // Client 2 is absent from tb_client, so every row that names it must be removed.
        db.execSQL("insert into tb_client (client_id, simei) values (1, 'A'), (3, 'C')");
        // tb_route rows are client_id, route_id, route_jun: route 1 holds clients 1, 2 and 3 in
        // order, and route 2 holds only client 2.
        db.execSQL("insert into tb_route values (1, 1, 1), (2, 1, 2), (3, 1, 3), (2, 2, 1)");
        db.execSQL("insert into tb_tanka values (1, 10, 500), (2, 10, 600)");
        db.execSQL("insert into tb_houmon (client_id) values (2)");

        menu.findViewById(R.id.dialog_mastersorting).performClick();
        assertEquals("マスタ整理が完了しました", run(R.id.positive_button));

        // Worked result: client 2 leaves route 1, so client 3 moves from place 3 to place 2, and
        // route 2 has no rows left.
        assertEquals("1:1:1,3:1:2", rows("select client_id || ':' || route_id || ':' || route_jun from tb_route order by route_id, route_jun"));
        assertEquals("1", rows("select client_id from tb_tanka"));
        assertEquals(0, count("tb_houmon"));
    }

    @Test
    public void testBackupThenRestoreGivesTheRowsBack() {
        // The name holds a space, double quotes and a comma, so the round trip exercises CSV
        // quoting and escaping.
        db.execSQL("insert into tb_client (client_id, simei, s_zenkai) values (7, '山田 \"花\", 子', 1200)");
        menu.findViewById(R.id.dialog_backup).performClick();
        assertEquals("バックアップが完了しました", run(R.id.positive_button));
        assertTrue(new File(ext, "CleanData0.zip").isFile());
        // The working CSVs are removed once zipped, leaving only CleanData0.zip.
        assertFalse(new File(ext, "CleanData/tb_client.csv").exists());

        db.execSQL("delete from tb_client");
        // Both the deleted client and the changed route name must come back from the backup.
        db.execSQL("update tb_routemei set route_name = 'x'");
        // Restore answers a long press, not a click.
        menu.findViewById(R.id.dialog_restore).performLongClick();
        assertEquals("データ復旧が完了しました", run(R.id.positive_button));

        assertEquals("7:山田 \"花\", 子:1200", rows("select client_id || ':' || simei || ':' || s_zenkai from tb_client"));
        // tb_routemei is put back to what the backup held instead of keeping the change.
        assertEquals("ルート1", rows("select route_name from tb_routemei where route_id = 1"));
        assertFalse(new File(ext, "CleanData/tb_client.csv").exists());
    }

    @Test
    public void testBackupSendPutsTheZipOnTheHostAndReceiveFetchesItBack() throws Exception {
        // The FTP home is a fresh temporary directory; the server is stopped in finally so port 21
        // is freed even when an assertion fails.
        File home = Files.createTempDirectory("ftp").toFile();
        FtpServer server = nss.gaikou.TestData.startFtp(21, "shop", "secret", home);
        try {
            setting("domain", "127.0.0.1");
            setting("user", "shop");
            setting("password", "secret");
            // The check is only that these exact bytes reach the host and come back.
            byte[] zip = "backup bytes".getBytes("UTF-8");
            File local = new File(ext, "CleanData0.zip");
            Files.write(local.toPath(), zip);

            menu.findViewById(R.id.dialog_sendbackup).performClick();
            assertEquals("データエクスポートが完了しました", run(R.id.positive_button));
            assertArrayEquals(zip, Files.readAllBytes(new File(home, "CleanData0.zip").toPath()));

            local.delete();
            // Receiving, like restore, answers a long press, and it writes CleanData0.zip back
            // after the local copy was deleted.
            menu.findViewById(R.id.dialog_recvbackup).performLongClick();
            assertEquals("データインポートが完了しました", run(R.id.positive_button));
            assertArrayEquals(zip, Files.readAllBytes(local.toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void testBackupSendWithoutDomainSaysSo() throws Exception {
        // A backup file exists, so the missing domain setting is the only reason left for the send
        // to stop.
        Files.write(new File(ext, "CleanData0.zip").toPath(), new byte[] {1});
        menu.findViewById(R.id.dialog_sendbackup).performClick();
        assertEquals("ドメイン名が設定されていません", run(R.id.positive_button));
    }

    @Test
    public void testVersionUpStoresTheServedApkAndStartsTheInstaller() throws Exception {
        byte[] apk = new byte[3000];
        Arrays.fill(apk, (byte) 7);
        // UpdateHost starts the HTTPS server on a temporary folder; the test adds the apk path to
        // it itself.
        HttpsServer host = UpdateHost.start(Files.createTempDirectory("host").toFile());
        // the host holds the apk until the screen is seen free: the download runs off the screen's thread
        CountDownLatch free = new CountDownLatch(1);
        // Stays null until the screen starts an activity after the download.
        Intent installer = null;
        try {
            host.createContext("/gaikou.apk", exchange -> {
                try {
                    // Holds the response, for at most five seconds, until the test has seen that
                    // no installer has started yet.
                    free.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                exchange.sendResponseHeaders(200, apk.length);
                exchange.getResponseBody().write(apk);
                exchange.close();
            });
            menu.findViewById(R.id.dialog_versionup).performClick();
            press(R.id.positive_button);
            // press returned while the host was still holding the file, which shows the download
            // is not done on the main thread.
            assertNull(shadowOf(menu).getNextStartedActivity());
            free.countDown();
            // Polls up to 400 times with 50 ms pauses, about twenty seconds, for the installer
            // intent.
            for (int i = 0; i < 400 && installer == null; i++) {
                Thread.sleep(50);
                idle();
                installer = shadowOf(menu).getNextStartedActivity();
            }
        } finally {
            host.stop(0);
        }

        // The apk is kept as app.apk in the app's private files folder, and the installer is
        // pointed at that file with the apk MIME type.
        File file = new File(menu.getFilesDir(), "app.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(file), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    /** Presses the button of the menu's confirm dialog, starts the screen it opens, and waits for its closing message. */
    private String run(int button) {
        press(button);
        // The confirm starts the worker screen by intent; building that screen from the intent
        // runs its job.
        Intent next = shadowOf(menu).getNextStartedActivity();
        Robolectric.buildActivity(classOf(next), next).setup();
        return awaitMessage();
    }

    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loads the class that the intent's component names, and fails the test if it cannot
            // be found.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the message dialog that a worker screen shows when it is done. */
    public static String awaitMessage() {
        // Polls up to 400 times, about twenty seconds; unlike result() in the exchange test, any
        // latest dialog with a message view is taken, showing or not.
        for (int i = 0; i < 400; i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message);
            if (message != null) {
                return message.getText().toString();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws, so the return below is never reached.
        fail("no message");
        return null;
    }

    /**
     * Stores a setting as a Kankyo row keyed by item_id, with the string value in naiyo1.
     */
    public static void setting(String item_id, String naiyo1) {
        Kankyo kankyo = new Kankyo();
        kankyo.setItem_id(item_id);
        kankyo.setItem_val(0L);
        kankyo.setNaiyo1(naiyo1);
        kankyo.setNaiyo2("");
        new KankyoDao(RuntimeEnvironment.getApplication()).Save(kankyo);
    }

    private int count(String table) {
        // count(*) yields one row, so rows() returns just that number.
        return Integer.parseInt(rows("select count(*) from " + table));
    }

    /**
     * Joins the first column of every row with commas, in the query's order; a null column is
     * appended as the text null.
     */
    private String rows(String sql) {
        StringBuilder sb = new StringBuilder();
        android.database.Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            sb.append(sb.length() == 0 ? "" : ",").append(c.getString(0));
        }
        c.close();
        return sb.toString();
    }
}
