/*
 * Checks the day screens reached from MenuDailyActivity. Each test seeds clients, a product and
 * slips through ClientFixture's SQL helpers, then opens a screen by pressing a menu button. It
 * reads the screen's list back as one space-joined string per row. AsyncTasks are made to run
 * inline in setUp, so after idle() the list already holds the query results, and every expected
 * total follows from the fixed rows that slips() writes.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.TestData;
import nss.gaikou.db.Kankyo;
import nss.gaikou.db.KankyoDao;

import static nss.gaikou.ui.ClientFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 日次処理: the day's totals (and their print), and the lists of the day's slips, deposits and payments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestData.Printer.class)
public class MenuDailyActivityTest {

    @Before
    public void setUp() {
        // Runs every AsyncTask on the calling thread, so a screen finishes loading inside setup
        // and idle() rather than on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        client(1L, "山田花子", "", 0L, 0L);
        client(2L, "鈴木一郎", "", 0L, 0L);
        exec("insert into tb_product (product_id, product_name) values (5, 'ワイシャツ')");
    }

    /** On the day: deposit No.1 (3,000, 1,000 paid, one line), payment No.2 (2,000), deleted No.3, one tag returned; No.4 on another day. */
    private static void slips(String day) {
        // Only slips 1 and 2 count for the day: No.3 carries del_flg 1 and No.4 another date,
        // which is why the totals below read 2 slips and not 4.
        slip(1, day, 0, 1, 3000, 1000, 0);
        slip(2, day, 1, 2, 0, 2000, 0);
        slip(3, day, 0, 2, 9000, 9000, 1);
        slip(4, "20000101", 0, 1, 500, 500, 0);
        exec("insert into tb_azudtal (den_no, den_gyo, product_id, tag_no, suryo, tensu, kingaku) values (1, 1, 5, 1234, 2, 2, 3000)");
        // Tag 77 has the day as its return date and tag 78 an empty one, so only one return is
        // counted.
        exec("insert into tb_tagrireki (client_id, tag_no, den_no, den_gyo, henkyaku_date) values (1, 77, 9, 1, ?)", day);
        exec("insert into tb_tagrireki (client_id, tag_no, den_no, den_gyo, henkyaku_date) values (1, 78, 9, 2, '')");
    }

    private static void slip(long den_no, String day, int kbn, long client, long gokei, long nyukin, int del) {
        exec("insert into tb_azuhead (den_no, den_date, den_time, denpyo_kbn, client_id, gokei, nyukin, del_flg)"
                + " values (?, ?, '1030', ?, ?, ?, ?, ?)", den_no, day, kbn, client, gokei, nyukin, del);
    }

    /** Presses a button of the 日次処理 menu and starts the screen it opens. */
    private static <T extends Activity> T open(int button) {
        // Each call builds a fresh menu, so one test can open several screens in turn over the
        // same seeded data.
        MenuDailyActivity menu = Robolectric.buildActivity(MenuDailyActivity.class).setup().get();
        menu.findViewById(button).performClick();
        T screen = MainteFixture.next(menu);
        // Lets the new screen finish loading its list before the caller reads it.
        idle();
        return screen;
    }

    /** Each row of the screen's list, its texts joined by spaces. */
    private static List<String> rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            StringBuilder sb = new StringBuilder();
            // getView gets no recycled view, so each row is inflated anew and read as it would
            // first be shown.
            texts(adapter.getView(i, null, list), sb);
            // trim drops the space that texts() leaves after the last text.
            rows.add(sb.toString().trim());
        }
        return rows;
    }

    /**
     * Walks the view tree depth first, appending each non-empty TextView's text and a space; empty
     * texts are skipped so blank columns leave no double spaces.
     */
    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void dayTotalsAreShownAndPrinted() {
        printer();
        slips(today());
        NikkeiActivity nikkei = open(R.id.activity_nikkei);
        // Worked totals: 2 live slips; sales 3,000 + 0 = 3,000; deposits 1,000 + 2,000 = 3,000;
        // one tag returned on the day.
        assertEquals(Arrays.asList("伝票枚数 2枚", "売上金額 3,000円", "入金金額 3,000円", "返却点数 1点"), rows(nikkei));

        nikkei.findViewById(R.id.print).performClick();
        idle();
        // Confirms the print dialog; the shadowed printer then holds the text checked below.
        press(R.id.positive_button);

        String printed = TestData.printedText();
        assertTrue(printed, printed.contains("日計表"));
        assertTrue(printed, printed.contains("伝票枚数") && printed.contains("2枚"));
        assertTrue(printed, printed.contains("売上金額") && printed.contains("3,000"));
        assertTrue(printed, printed.contains("返却点数") && printed.contains("1点"));
    }

    @Test
    public void listsShowTheDaySlipsDepositsAndPayments() {
        slips(today());
        // Turns today's yyyymmdd into the yyyy/mm/dd form that the slip list shows.
        String d = today().substring(0, 4) + "/" + today().substring(4, 6) + "/" + today().substring(6, 8);

        // No.1 (denpyo_kbn 0) is listed as 預り with its gokei 3,000, and No.2 (kbn 1) as 入金 with
        // its nyukin 2,000; the deleted and other-day slips are absent.
        assertEquals(Arrays.asList(d + " 預り No.1 山田花子 3,000円", d + " 入金 No.2 鈴木一郎 2,000円"),
                rows(open(R.id.activity_denpyolist)));
        // The deposit list shows slip No.1 with den_time 1030 as 10:30, then its one detail line,
        // with tag_no 1234 shown as 1-234.
        assertEquals(Arrays.asList("10:30 No.1 山田花子 3,000円", "1-234 ワイシャツ 2 2点 3,000円"),
                rows(open(R.id.activity_azukarilist)));
        // The payment list sums nyukin over the live slips: 1,000 + 2,000 = 3,000.
        assertEquals(Arrays.asList("No.1 山田花子 1,000円", "No.2 鈴木一郎 2,000円", "合計 3,000円"),
                rows(open(R.id.activity_nyukinlist)));
    }

    @Test
    public void theDayIsTheInputDateOnlyWhenInputDateIsOn() {
        slips("20240301");
        Kankyo k = new Kankyo();
        k.setItem_id("input_date");
        // The stored date is ignored while input_date_fg is unset, so the first count uses today
        // and finds none of the 20240301 slips.
        k.setItem_val(0L);
        k.setNaiyo1("20240301");
        k.setNaiyo2("");
        new KankyoDao(app()).Save(k);

        assertEquals("伝票枚数 0枚", rows(open(R.id.activity_nikkei)).get(0));   // today
        // With the flag on, both the totals and the slip list take the stored date and find slips
        // 1 and 2.
        setting("input_date_fg", 1L);
        assertEquals("伝票枚数 2枚", rows(open(R.id.activity_nikkei)).get(0));
        assertEquals(2, rows(open(R.id.activity_denpyolist)).size());
    }
}
