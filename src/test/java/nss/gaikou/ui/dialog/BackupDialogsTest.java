/*
 * Opens each backup dialog activity and reads the message it ends with through awaitMessage. The
 * first test fills in the prerequisites one at a time (the zip, then domain, user and password,
 * then a reachable FTP server), so each call stops at the next missing piece. Settings written
 * earlier in a test stay set for the later calls.
 */
package nss.gaikou.ui.dialog;

import android.app.Activity;
import android.os.Environment;

import org.apache.ftpserver.FtpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import nss.gaikou.TestData;

import static nss.gaikou.ui.MenuOtherActivityTest.awaitMessage;
import static nss.gaikou.ui.MenuOtherActivityTest.setting;
import static org.junit.Assert.assertEquals;

/** The messages with which backup, its send, receive and restore stop. */
@RunWith(RobolectricTestRunner.class)
public class BackupDialogsTest {

    @Test
    public void testEachMissingPieceStopsWithItsMessage() throws Exception {
        File zip = new File(Environment.getExternalStorageDirectory(), "CleanData0.zip");
        assertEquals("パックアップがされていません", outcome(AlertDialogBakExport.class));
        assertEquals("バックアップがされていません", outcome(AlertDialogRestore.class));

        // One byte is enough for the zip to exist; with only the domain set, the user name is the
        // first gap.
        Files.write(zip.toPath(), new byte[] {1});
        setting("domain", "127.0.0.1");
        assertEquals("ユーザー名が設定されていません", outcome(AlertDialogBakExport.class));
        setting("user", "shop");
        assertEquals("パスワードが設定されていません", outcome(AlertDialogBakInport.class));
        setting("password", "secret");
        assertEquals("ドメインに接続できませんでした", outcome(AlertDialogBakExport.class));

        File home = Files.createTempDirectory("ftp").toFile();
        // An FTP server on port 21 with the same login and an empty home: the login works but
        // there is nothing to receive.
        FtpServer server = TestData.startFtp(21, "shop", "secret", home);
        try {
            assertEquals("ホストに受信マスタがありませんでした", outcome(AlertDialogBakInport.class));
        } finally {
            // Stopped in finally so port 21 is freed even when the assertion fails.
            server.stop();
        }
    }

    @Test
    public void testBackupWhoseZipCannotBeCopiedSaysSo() {
        // A directory at the zip's path leaves the copy nowhere to write.
        new File(Environment.getExternalStorageDirectory(), "CleanData0.zip").mkdirs();   // a folder where the copy goes
        assertEquals("バックアップに失敗しました", outcome(AlertDialogBackup.class));
    }

    private static String outcome(Class<? extends Activity> screen) {
        Robolectric.buildActivity(screen).setup();
        return awaitMessage();
    }
}
