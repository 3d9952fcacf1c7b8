/*
 * Drives the データ交換 jobs against a real FTP server on port 21, whose home folder is a per-test
 * temporary directory. The domain, user and password are stored as Kankyo settings. Each job
 * starts from a menu button and a confirm, runs inline through the AsyncTask override, and ends
 * with a message dialog that result() polls for. Tests then check the host's files, the send
 * history table tb_sendrireki and the copy under CleanBak. The server is stopped after each test
 * so the next one can bind the same port.
 */
package nss.gaikou.ui;

import android.app.Dialog;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import nss.gaikou.R;
import nss.gaikou.TestData;
import nss.gaikou.db.Kankyo;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.ui.dialog.AlertDialogReSend;

import static nss.gaikou.ui.ClientFixture.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** データ交換: data sent to the FTP host (and refused while the host holds the last), resent from the history, master received. */
@RunWith(RobolectricTestRunner.class)
public class MenuExchangeActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File home;
    private FtpServer server;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home = tmp.newFolder("host");
        server = TestData.startFtp(21, "nss", "pw", home);
        // Saves the three connection settings the jobs read; a later test overwrites them to
        // provoke login and domain errors.
        host("127.0.0.1", "nss", "pw");
        new File(Environment.getExternalStorageDirectory(), "CleanData").mkdirs();   // as MainActivity makes them
        new File(Environment.getExternalStorageDirectory(), "CleanBak").mkdirs();
    }

    @After
    public void tearDown() {
        // Frees port 21 for the next test's server.
        server.stop();
    }

    /**
     * Saves one Kankyo row per setting, with item_id as the key and the value in naiyo1; calling
     * it again with the same ids replaces the earlier values, which the failure test relies on.
     */
    private static void host(String domain, String user, String password) {
        String[][] items = { { "domain", domain }, { "user", user }, { "password", password } };
        for (String[] item : items) {
            Kankyo k = new Kankyo();
            k.setItem_id(item[0]);
            k.setItem_val(0L);
            k.setNaiyo1(item[1]);
            k.setNaiyo2("");
            new KankyoDao(app()).Save(k);
        }
    }

    /** 日次処理 → データ交換. */
    private static MenuExchangeActivity menu() {
        // The exchange menu is opened the way a user reaches it, through the daily menu's button,
        // and is taken from the intent that click starts.
        MenuDailyActivity daily = Robolectric.buildActivity(MenuDailyActivity.class).setup().get();
        daily.findViewById(R.id.activity_exchangemenu).performClick();
        return MainteFixture.next(daily);
    }

    /** Presses a menu button, confirms, and returns the message the job ends with. */
    private static String run(MenuExchangeActivity menu, int button) throws InterruptedException {
        menu.findViewById(button).performClick();
        idle();
        // Confirms the job's dialog; the worker then runs, and result() waits for its closing
        // message.
        press(R.id.positive_button);
        return result();
    }

    /** Waits for the worker's message dialog and reads it. */
    private static String result() throws InterruptedException {
        // Polls up to 200 times with 50 ms pauses, about ten seconds, running the main looper each
        // time; a dialog counts only if it is showing and has a message view, so a dismissed
        // confirm dialog is passed over.
        for (int i = 0; i < 200; i++) {
            idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.message) != null) {
                return ((TextView) d.findViewById(R.id.message)).getText().toString();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message");
    }

    /** The files of a zip, by name. */
    private static Map<String, String> unzip(File zip) throws Exception {
        Map<String, String> files = new HashMap<String, String>();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies each entry until read returns -1 at its end; the contents are decoded as
            // UTF-8 so the Japanese names in the CSVs compare as text.
            for (int n = in.read(buf); n > 0; n = in.read(buf)) out.write(buf, 0, n);
            files.put(e.getName(), out.toString("UTF-8"));
        }
        in.close();
        return files;
    }

    private static void slipOfToday() {
        client(1L, "山田花子", "", 0L, 0L);
        // One live slip dated today, so the send has a row to carry in tb_azuhead.
        exec("insert into tb_azuhead (den_no, den_date, den_time, denpyo_kbn, client_id, gokei, nyukin, del_flg)"
                + " values (7, ?, '1030', 0, 1, 3000, 1000, 0)", today());
    }

    @Test
    public void dataIsSentAndRecordedAndNotSentAgainWhileTheHostHoldsIt() throws Exception {
        slipOfToday();
        MenuExchangeActivity menu = menu();

        assertEquals("データ送信が完了しました", run(menu, R.id.dialog_datasend));
        // Dismisses the completion message before the checks and the next send.
        press(R.id.positive_button);
        Map<String, String> sent = unzip(new File(home, "data.zip"));
        // The upload holds five CSV entries, among them tb_azuhead.csv and tb_client.csv.
        assertEquals(5, sent.size());
        // The slip row is written with numbers bare and strings quoted: den_no 7, then the date
        // and time in quotes, then denpyo_kbn 0 and client 1.
        assertTrue(sent.get("tb_azuhead.csv"), sent.get("tb_azuhead.csv").contains("7,\"" + today() + "\",\"1030\",0,1,"));
        assertTrue(sent.get("tb_client.csv").contains("\"山田花子\""));
        assertEquals("1", query("select count(*) from tb_sendrireki where send_date = ?", today()));
        // The history row names the local copy under CleanBak, which must match the uploaded bytes
        // exactly.
        File copy = new File(Environment.getExternalStorageDirectory(), "CleanBak/" + query("select file_name from tb_sendrireki"));
        assertArrayEquals(Files.readAllBytes(new File(home, "data.zip").toPath()), Files.readAllBytes(copy.toPath()));

        // data.zip is still in the host folder, so the second send is refused and adds no history
        // row.
        assertEquals("ホストで前回の送信データが処理されていません", run(menu, R.id.dialog_datasend));
        assertEquals("1", query("select count(*) from tb_sendrireki"));
    }

    @Test
    public void historyRowIsResentAndStamped() throws Exception {
        slipOfToday();
        MenuExchangeActivity menu = menu();
        run(menu, R.id.dialog_datasend);
        press(R.id.positive_button);
        byte[] first = Files.readAllBytes(new File(home, "data.zip").toPath());
        // Deleting the host's data.zip clears the way for the resend, and the old stamp lets the
        // test see send_date move to today.
        new File(home, "data.zip").delete();                  // the host has taken it
        exec("update tb_sendrireki set send_date = '20240105', send_time = '093000'");

        menu.findViewById(R.id.activity_sendrireki).performClick();
        SendrirekiActivity history = MainteFixture.next(menu);
        idle();
        ListView list = (ListView) history.findViewById(R.id.list);
        // Long-pressing the first history row asks whether to resend, quoting the stored 20240105
        // and 093000 as 2024/01/05 09:30:00.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle();
        assertEquals("2024/01/05 09:30:00 再送信してよろしいですか？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        press(R.id.positive_button);
        // Confirming starts AlertDialogReSend, which does the upload and finishes once its message
        // is closed.
        AlertDialogReSend resend = MainteFixture.next(history);

        assertEquals("データ再送信が完了しました", result());
        press(R.id.positive_button);
        assertTrue(resend.isFinishing());
        // The resend puts the very bytes of the first upload back on the host and restamps the
        // history row with today.
        assertArrayEquals(first, Files.readAllBytes(new File(home, "data.zip").toPath()));
        assertEquals(today(), query("select send_date from tb_sendrireki"));
    }

    @Test
    public void masterOnTheHostIsReceivedIntoItsTables() throws Exception {
        client(99L, "旧顧客", "", 0L, 0L);
        // Builds master.zip by hand; each CSV starts with a header row of column names and uses
        // CRLF line ends.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(home, "master.zip")));
        zip.putNextEntry(new ZipEntry("tb_client.csv"));
        zip.write("client_id,simei,s_zenkai\r\n1,\"田中商店\",500\r\n2,\"佐藤\",0\r\n".getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("tb_product.csv"));
        zip.write("product_id,cate_id,product_name,tanka\r\n10,1,\"ワイシャツ\",300\r\n".getBytes("UTF-8"));
        zip.close();

        assertEquals("マスタ受信が完了しました", run(menu(), R.id.dialog_masterrecv));
        // Client 99 is gone after the receive, so tb_client holds exactly the two rows of the
        // file.
        assertEquals("2", query("select count(*) from tb_client"));
        assertEquals("田中商店|500", query("select simei || '|' || s_zenkai from tb_client where client_id = 1"));
        assertEquals("ワイシャツ|300", query("select product_name || '|' || tanka from tb_product where product_id = 10"));
    }

    @Test
    public void missingSettingsAbsentMasterAndRefusedLoginAreReported() throws Exception {
        MenuExchangeActivity menu = menu();
        // With no master.zip in the host folder, the receive reports that and stops.
        assertEquals("ホストに受信マスタがありませんでした", run(menu, R.id.dialog_masterrecv));
        press(R.id.positive_button);

        host("127.0.0.1", "nss", "wrong");
        assertEquals("ログインできませんでした", run(menu, R.id.dialog_datasend));
        press(R.id.positive_button);

        // An empty domain gives its own message, and the failed send leaves tb_sendrireki empty.
        host("", "nss", "pw");
        assertEquals("ドメイン名が設定されていません", run(menu, R.id.dialog_datasend));
        assertEquals("0", query("select count(*) from tb_sendrireki"));
    }
}
