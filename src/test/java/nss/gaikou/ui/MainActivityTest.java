/*
 * Starts MainActivity in three situations: with fresh data, on a device reported nearly full
 * through ShadowStatFs, and with a stored input date that is not today. The fresh start must seed
 * tb_kankyo, tb_nokanri and tb_sms, create the two external folders, and wire the six home buttons
 * to their menus. A lack of space shows a message that closes the app. An old input date opens
 * DialogCalendar, and its result is saved as the new input date through KankyoDao.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import nss.gaikou.R;
import nss.gaikou.TestData;
import nss.gaikou.db.Kankyo;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.ui.dialog.DialogCalendar;

import static nss.gaikou.ui.ClientFixture.app;
import static nss.gaikou.ui.ClientFixture.idle;
import static nss.gaikou.ui.ClientFixture.press;
import static nss.gaikou.ui.ClientFixture.query;
import static nss.gaikou.ui.ClientFixture.setting;
import static nss.gaikou.ui.MainteFixture.giveBack;
import static nss.gaikou.ui.MainteFixture.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the home screen on a fresh device, on a nearly full one, and with a past input date. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void testFreshStartMakesTheDataAndItsButtonsOpenTheMenus() {
        TestData.storage();
        MainActivity home = Robolectric.setupActivity(MainActivity.class);

        // A fresh start shows no dialog, so the storage checks passed.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("9999", query("select item_val from tb_kankyo where item_id = 'max_tag_no'"));
        assertEquals("1", query("select item_val from tb_kankyo where item_id = 'min_tag_no'"));
        assertEquals("1", query("select start_no from tb_nokanri where item_id = 'tag_no'"));
        // Four rows are seeded into tb_sms.
        assertEquals("4", query("select count(*) from tb_sms"));
        File ext = Environment.getExternalStorageDirectory();
        // Both folders are created under external storage at start-up.
        assertTrue(new File(ext, "CleanData").isDirectory() && new File(ext, "CleanBak").isDirectory());

        int[] buttons = {R.id.home_entry, R.id.home_inquiry, R.id.home_daily, R.id.home_ready, R.id.home_mainte, R.id.home_other};
        String[] labels = {"集荷・入力", "問い合せ", "日次処理", "集荷準備", "マスタ保守", "その他"};
        Class<?>[] screens = {EntryActivity.class, MenuInquiryActivity.class, MenuDailyActivity.class,
                ReadyActivity.class, MenuMainteActivity.class, MenuOtherActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            Button button = (Button) home.findViewById(buttons[i]);
            assertEquals(labels[i], button.getText().toString());
            button.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees the screen
            // its own button started.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void testNearlyFullDeviceIsToldAndTheAppCloses() {
        // The counts are blocks: 8388608 × 4096 bytes is 32 GB and 2560 × 4096 is 10 MB. That is
        // below the 16MB the message asks for.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8388608, 2560, 2560);   // 32 GB, 10 MB free
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // The message dialog appears only after queued work has run.
        idle();

        assertEquals("空き容量が不足しています。\n\n総容量　(32.00GB)\n空き容量(10.00MB)\n\n16MB以上の容量を確保してください。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        press(R.id.positive_button);
        // Accepting the message closes the app.
        assertTrue(home.isFinishing());
    }

    @Test
    public void testInputDateIsAskedWhenItIsNotTodayAndSaved() {
        TestData.storage();
        setting("input_date_fg", 1);
        Kankyo date = new Kankyo();
        date.setItem_id("input_date");
        date.setItem_val(0L);
        date.setNaiyo1("20240101");
        date.setNaiyo2("");
        // The stored input date, 20240101, is not today, so the start-up asks for the date.
        new KankyoDao(app()).Save(date);
        MainActivity home = Robolectric.setupActivity(MainActivity.class);

        Activity calendar = next(home);
        assertEquals(DialogCalendar.class, calendar.getClass());
        assertEquals("入力日", calendar.getTitle().toString());
        DatePicker picker = (DatePicker) calendar.findViewById(R.id.datePicker);
        // The picker starts from the stored year.
        assertEquals(2024, picker.getYear());
        // DatePicker months count from 0, so 0 is January and the date is 2024-01-09.
        picker.updateDate(2024, 0, 9);
        calendar.findViewById(R.id.positive_button).performClick();
        giveBack(home, calendar);

        // The picked date is saved in yyyyMMdd form.
        assertEquals("20240109", new KankyoDao(app()).getInput_date());
    }
}
