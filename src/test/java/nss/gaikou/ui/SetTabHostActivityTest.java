/*
 * Covers the three setting tabs and also supplies static helpers that the other screen tests
 * import. They open the settings host, start a tab's screen, long-press rows, pick from a choice
 * dialog, press dialog buttons, read a row's value and drain the main looper. Printing goes to the
 * TestData.Printer shadow set in Config, whose collected output TestData.printedText returns for
 * the checks. Settings are read back through KankyoDao and, where the screen is reopened, through
 * freshly built activities, so each test shows the value reached storage and not only the views.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import nss.gaikou.R;
import nss.gaikou.TestData;
import nss.gaikou.db.KankyoDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** その他 → 設定: the three tabs, as a user presses them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestData.Printer.class)
public class SetTabHostActivityTest {

    @Test
    public void testPrintGoesToThePrinterChosenFromThePairedDevices() throws Exception {
        // The printer is paired first so that it appears as a choice in the printer dialog.
        TestData.pairPrinter("P1", "00:11:22:33:44:55");
        ListView list = tab(openSettings(), "tab1");

        longPress(list, 1);                  // プリンタ
        pick(1);                             // P1 (0 is プリンタなし)
        press(R.id.positive_button);
        // A plain tap on the same row starts the test print, and the next press accepts its
        // confirm dialog.
        list.performItemClick(null, 1, 1);   // プリンタ tapped: test print
        press(R.id.positive_button);

        // The device's address, not its name, is what is stored as naiyo2 of the printer setting.
        assertEquals("00:11:22:33:44:55", new KankyoDao(list.getContext()).load("printer").getNaiyo2());
        String printed = TestData.printedText();
        assertTrue(printed, printed.contains("テスト印字"));
        // The page carries today's date in this year-month-day format, so the check builds it at
        // run time.
        assertTrue(printed, printed.contains(new SimpleDateFormat("yyyy年MM月dd日").format(new Date())));
        assertTrue(printed, printed.contains("\tA\tB\tC"));
    }

    @Test
    public void testSettingChosenInEachTabIsSavedAndShownOnReturn() throws Exception {
        SetTabHostActivity host = openSettings();
        longPress(tab(host, "tab1"), 2);      // ドメイン名
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.messageText)).setText(" 127.0.0.1 ");
        press(R.id.positive_button);
        longPress(tab(host, "tab2"), 1);      // 消費税端数
        pick(2);                              // 切り上げ
        press(R.id.positive_button);
        longPress(tab(host, "tab3"), 6);      // 用紙サイズ
        pick(1);                              // 80mm
        press(R.id.positive_button);
        // The host is finished before reopening, so the later row values come from new activities
        // that read storage.
        host.finish();

        KankyoDao dao = new KankyoDao(host);
        assertEquals("127.0.0.1", dao.getDomain());
        // Row choices are stored as their list index: 切り上げ was row 2 and 80mm was row 1.
        assertEquals(2, dao.getZei_hasuu());
        assertEquals(1, dao.getPaper_size());
        host = openSettings();
        assertEquals("127.0.0.1", value(tab(host, "tab1"), 2));
        assertEquals("切り上げ", value(tab(host, "tab2"), 1));
        assertEquals("80mm", value(tab(host, "tab3"), 6));
    }

    @Test
    public void testTankaAndYoteiNamesAreSavedAndShownOnReturn() throws Exception {
        ListView tab2 = tab(openSettings(), "tab2");
        longPress(tab2, 10);                  // 単価名設定
        // This row starts a screen, not a dialog; next builds it from that started intent.
        Activity tanka = next(tab2);
        ((EditText) tanka.findViewById(R.id.tanka2_nameText)).setText(" 特急 ");
        tanka.findViewById(R.id.save).performClick();
        // Save asks for confirmation; OK stores the name and finishes the screen, as the
        // isFinishing check shows.
        press(R.id.positive_button);
        longPress(tab2, 13);                  // 予定設定
        Activity yotei = next(tab2);
        ((EditText) yotei.findViewById(R.id.yotei12_nameText)).setText("定休日");
        yotei.findViewById(R.id.save).performClick();
        press(R.id.positive_button);

        assertTrue(tanka.isFinishing() && yotei.isFinishing());
        // The spaces around the tanka name are trimmed before storing.
        assertEquals("特急", new KankyoDao(tanka).getTanka2_name());
        assertEquals("定休日", new KankyoDao(tanka).load("yotei12_name").getNaiyo1());
        tab2 = tab(openSettings(), "tab2");
        longPress(tab2, 10);
        assertEquals("特急", ((EditText) next(tab2).findViewById(R.id.tanka2_nameText)).getText().toString());
        longPress(tab2, 13);
        assertEquals("定休日", ((EditText) next(tab2).findViewById(R.id.yotei12_nameText)).getText().toString());
    }

    // その他 → 設定
    static SetTabHostActivity openSettings() {
        MenuOtherActivity menu = Robolectric.setupActivity(MenuOtherActivity.class);
        menu.findViewById(R.id.activity_settabhost).performClick();
        // Under Robolectric the menu only records the intent, so the host is built from it to keep
        // its extras.
        Intent next = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(SetTabHostActivity.class, next).setup().get();
    }

    /** The screen of a tab, started from the intent that the host gives the tab (Robolectric's TabHost starts none). */
    static ListView tab(SetTabHostActivity host, String tag) throws Exception {
        // The tab spec's content intent names the screen class, which is loaded by name and set up
        // with that intent.
        Intent intent = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        Activity tab = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        return (ListView) tab.findViewById(R.id.list);
    }

    /** The screen that a tab's row opened. */
    static Activity next(ListView list) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // fetched only once.
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    static void longPress(ListView list, int position) {
        // The listener is called directly with a null view and the position doubling as id, so a
        // listener that reads the row view would not work through this helper.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
    }

    /** Taps a row of the choice dialog on top. */
    static void pick(int position) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The same null view and position-as-id call, on the ListView inside the latest dialog.
        list.performItemClick(null, position, position);
    }

    static void press(int button) {
        // Idling first lets a dialog posted to the looper appear before it is looked up; idling
        // after runs what the button posted.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        idle();
    }

    static String value(ListView list, int position) {
        // A fresh row view is made from the adapter on each call, so it reflects the adapter's
        // current data even for a row off screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textView02)).getText().toString();
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, so posted dialogs and handlers take
        // effect before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
