/*
 * Drives the 集荷準備 screen through Robolectric the way a user would, then checks both what the DAOs
 * read back from storage and what each list row shows. setUp seeds storage and opens the screen
 * from the home activity. It keeps the screen and its ListView in fields that every test and the
 * type and tenkey helpers work on. Dialogs are filled through the latest dialog shadow. Child
 * screens such as the tenkey and the calendar are built from the intent the screen started, then
 * handed back to it with giveBack.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nss.gaikou.R;
import nss.gaikou.TestData;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.ShopDao;

import static nss.gaikou.ui.ClientFixture.app;
import static nss.gaikou.ui.ClientFixture.exec;
import static nss.gaikou.ui.ClientFixture.press;
import static nss.gaikou.ui.ClientFixture.setting;
import static nss.gaikou.ui.MainteFixture.choose;
import static nss.gaikou.ui.MainteFixture.giveBack;
import static nss.gaikou.ui.MainteFixture.next;
import static nss.gaikou.ui.MainteFixture.tap;
import static nss.gaikou.ui.SetTabHostActivityTest.longPress;
import static nss.gaikou.ui.SetTabHostActivityTest.value;
import static org.junit.Assert.assertEquals;

/** 集荷準備: each setting of the day, as a user sets it. */
@RunWith(RobolectricTestRunner.class)
public class ReadyActivityTest {

    /**
     * Rebuilt by open, so a test that changes a setting calls open again to make the screen load
     * it.
     */
    private ReadyActivity ready;
    private ListView list;

    @Before
    public void setUp() {
        // Storage is seeded before the home activity starts, so the screen reads this data when it
        // builds its rows.
        TestData.storage();
        open();
    }

    /** Starts the app and presses 集荷準備. */
    private void open() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.home_ready).performClick();
        ready = next(home);
        list = (ListView) ready.findViewById(R.id.list);
    }

    @Test
    public void testRouteUseAndRouteAreSaved() {
        longPress(list, 0);
        choose(1);                                   // する
        tap(list, 1);
        choose(2);                                   // ルート3

        // Both sides are checked: route use as the flag 1, the chosen route as the start number of
        // the route_id counter, and the rows as the text the adapter renders.
        assertEquals(1, new KankyoDao(app()).getRoute_use());
        assertEquals(Long.valueOf(3), new NokanriDao(app()).load("route_id").getStart_no());
        assertEquals("する", value(list, 0));
        assertEquals("ルート3", value(list, 1));

        // the route's own id is stored, also where ids and list positions part
        exec("delete from tb_routemei where route_id = 1");
        tap(list, 1);
        choose(0);                                   // ルート2
        // With route 1 deleted, the first choice is the route with id 2, so storing the list
        // position 0 instead of the id would fail here.
        assertEquals(Long.valueOf(2), new NokanriDao(app()).load("route_id").getStart_no());
        assertEquals("ルート2", value(list, 1));
    }

    @Test
    public void testStaffNameAndSlipMessageAreSaved() {
        longPress(list, 2);
        // The spaces around the name are trimmed before saving, as the stored and shown values
        // prove.
        type(" 山田 ");
        longPress(list, 3);
        type("毎度ありがとうございます");

        assertEquals("山田", new ShopDao(app()).load().getTanto_name());
        assertEquals("山田", value(list, 2));
        assertEquals("毎度ありがとうございます", new KankyoDao(app()).getDen_msg());
    }

    @Test
    public void testNextNumbersAreSavedAndATagOutOfRangeIsRefused() {
        longPress(list, 4);
        tenkey("500");
        longPress(list, 5);
        tenkey("120");
        longPress(list, 4);
        tenkey("10000");                             // above the 9999 MainActivity seeds

        // The refused value raises the range message and leaves the earlier 500 in place, so both
        // counters still hold the first two entries.
        assertEquals("入力値の範囲を越えています",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals(Long.valueOf(500), new NokanriDao(app()).load("tag_no").getStart_no());
        assertEquals(Long.valueOf(120), new NokanriDao(app()).load("den_no").getStart_no());
        assertEquals("500", value(list, 4));
        assertEquals("120", value(list, 5));
    }

    @Test
    public void testInputDateIsSaved() {
        // The date row works only with input_date_fg set, and the flag is read when the screen
        // loads, hence the reopen.
        setting("input_date_fg", 1);
        open();

        tap(list, 6);
        Activity calendar = next(ready);
        ((DatePicker) calendar.findViewById(R.id.datePicker)).updateDate(2024, 2, 15);
        // DatePicker months count from zero, so month argument 2 is stored as 03 in the
        // eight-digit value and in the row text.
        calendar.findViewById(R.id.positive_button).performClick();
        giveBack(ready, calendar);

        assertEquals("20240315", new KankyoDao(app()).getInput_date());
        assertEquals("2024年03月15日 ", value(list, 6));
    }

    /** Types into the edit dialog on top and presses OK. */
    private static void type(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.messageText)).setText(text);
        // The OK press saves what was typed; callers check storage right after it.
        press(R.id.positive_button);
    }

    /** Keys a number into the tenkey the screen opened, presses 確定 and hands the value back. */
    private void tenkey(String digits) {
        Activity tenkey = next(ready);
        for (char c : digits.toCharArray()) {
            // Each digit maps to the button whose id is named Button plus that digit, looked up by
            // name in the app package, so "500" presses Button5, Button0 and Button0.
            tenkey.findViewById(tenkey.getResources().getIdentifier("Button" + c, "id", "nss.gaikou")).performClick();
        }
        // Button_M is the 確定 key; giveBack then delivers the tenkey's result to the ready screen,
        // which saves it.
        tenkey.findViewById(R.id.Button_M).performClick();
        giveBack(ready, tenkey);
    }
}
