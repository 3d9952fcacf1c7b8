/*
 * Covers the lists of the inquiry menu. These are the unpaid clients (by route when route_use is
 * set), unreturned tags paged in as the list scrolls, returned tags, and point and amount totals
 * per category and per product. Data comes from InquiryFixture, and each screen is opened freshly
 * from MenuInquiryActivity. Rows are compared as text through shown(). AsyncTask work runs inline,
 * so loading ends with idle(). The two print tests also check the printer output, including the
 * case of an empty route.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import nss.gaikou.R;
import nss.gaikou.TestData;

import static nss.gaikou.ui.ClientFixture.*;
import static nss.gaikou.ui.InquiryFixture.*;
import static nss.gaikou.ui.MainteFixture.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lists of the 問い合せ menu: unpaid clients, unreturned and returned tags, totals per category and product. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestData.Printer.class)
public class InquiryListsTest {

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread so that each idle() finishes the loading.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Presses a button of the 問い合せ menu and opens the screen it starts. */
    private static <T extends Activity> T fromMenu(int button) {
        // A new menu is built on every call, so each screen starts from the current data and
        // settings.
        MenuInquiryActivity menu = Robolectric.buildActivity(MenuInquiryActivity.class).setup().get();
        menu.findViewById(button).performClick();
        T screen = next(menu);
        idle();
        return screen;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    @Test
    public void unpaidClientsOfTheRouteAreListedInRouteOrderAndPrinted() {
        printer();
        setting("route_use", 1);
        // 鈴木 owes 8000 − 3000 = 5000.
        client(3, "鈴木", 8000, 0, 3000);
        client(4, "田中", 1200, 0, 0);
        client(5, "高橋", 500, 0, 500);     // paid up
        client(6, "伊藤", 2000, 0, 0);      // on another route
        // Route 1 holds 田中 at place 1, 高橋 at 2 and 鈴木 at 3. The list follows that order, not
        // client id.
        route(1, 4, 1);
        route(1, 5, 2);
        route(1, 3, 3);
        route(2, 6, 1);

        MisyuListActivity misyu = fromMenu(R.id.activity_misyulist);
        // 高橋 at 0 and 伊藤 on route 2 are left out.
        assertEquals("田中 1,200円\n鈴木 5,000円\n", shown(list(misyu)));

        misyu.findViewById(R.id.print).performClick();
        idle();
        press(R.id.positive_button);
        assertTrue(misyu.isFinishing());
        String printed = TestData.printedText();
        assertTrue(printed, printed.contains("未収金一覧表") && printed.indexOf("田中") < printed.indexOf("鈴木"));
        // The total is 1,200 + 5,000 = 6,200.
        assertTrue(printed, printed.contains("\\5,000") && printed.contains("合計") && printed.contains("\\6,200"));
        assertFalse(printed, printed.contains("伊藤"));
    }

    @Test
    public void unreturnedTagsArePagedToTheLastAndReturnedTagsListed() throws Exception {
        tag(1, 13, 1, "20240110", "コート", "");    // 43 unreturned tags: more than two pages, 客10's across the first
        // Each client gets a header row and its tags. Client 1 also has 13, so 43 tag rows plus 21
        // headers make the 64 rows asserted below.
        for (long id = 1; id <= 21; id++) {
            client(id, "客" + id, 0, 0, 0);
            route(1, id, id);
            tag(id, id * 10 + 1, id, "20240110", "ワイシャツ", "");
            tag(id, id * 10 + 2, id, "20240110", "ズボン", "");
        }
        tag(1, 9, 1, "20240105", "コート", "20240112");
        client(30, "他", 0, 0, 0);
        route(2, 30, 1);
        // 他 is on route 2. The count of 64 shows its tag is not listed.
        tag(30, 301, 30, "20240110", "ワイシャツ", "");

        MihenkyakuListActivity mihenkyaku = fromMenu(R.id.activity_mihenkyakulist);
        ListView list = list(mihenkyaku);
        // While a footer remains, another page is still to come. The loop is capped at 5 rounds so
        // a list that never finishes cannot hang the test.
        for (int i = 0; i < 5 && list.getFooterViewsCount() > 0; i++) {
            list.setSelection(list.getCount() - 1);  // scrolled to the end
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real time passes, since the next page is timed a second later.
            Thread.sleep(1100);                     // the next page comes a second later
            idle();
        }
        String shown = shown(list);
        // Tag 13 was inserted first but is shown after 11 and 12, so tags are ordered by number
        // within a client. Tag 11 appears as 0-011.
        assertTrue(shown, shown.startsWith("客1 (1)\n0-011 ワイシャツ 2024/01/10預\n0-012 ズボン 2024/01/10預\n0-013 コート 2024/01/10預\n客2 (2)\n"));
        assertTrue(shown, shown.contains("客10 (10)\n0-101 ワイシャツ 2024/01/10預\n0-102 ズボン 2024/01/10預\n客11 (11)\n"));
        assertTrue(shown, shown.endsWith("客21 (21)\n0-211 ワイシャツ 2024/01/10預\n0-212 ズボン 2024/01/10預\n"));
        assertEquals(43 + 21, list.getCount());

        HenkyakuListActivity henkyaku = fromMenu(R.id.activity_henkyakulist);
        // Only tag 9 has a return date. The return date is shown without the year.
        assertEquals("客1 (1)\n0-009 コート 2024/01/05預 01/12返\n", shown(list(henkyaku)));
    }

    @Test
    public void pointsAndAmountsAreTotalledPerCategoryAndPerProduct() {
        client(1, "山田", 0, 0, 0);
        product(7, 1, "衣類", "ワイシャツ", 1000);
        product(8, 2, "寝具", "布団", 3000);
        product(9, 1, "衣類", "ズボン", 800);
        slip(101, "20240110", 0, 1, 3, 5000, 0);
        line(101, 1, 1, 7, 1, 10, 2, 1000);
        line(101, 2, 1, 8, 2, 12, 1, 3000);
        // bunrui 81 and 82 go on gyo 3 and 4 with amounts -405 and -410. The list shows them as 割引
        // -405円 and 値引 -410円, with 0 points.
        for (long bunrui = 81; bunrui <= 82; bunrui++) {    // settling's 割引 and 値引 lines: no product, no category
            exec("insert into tb_azudtal values (101, ?, '20240110', '103000', 0, 1, 0, 0, 0, 0, 0, ?, 0, 0, 0, 0, 0, 0, 0, ?,"
                    + " 0, 0, 0, 0, 0, 0, 0, '', '', 0)", bunrui - 78, bunrui, bunrui * -5);
        }
        slip(102, "20240111", 0, 1, 1, 800, 0);
        line(102, 1, 1, 9, 1, 13, 1, 800);
        slip(103, "20240111", 0, 1, 5, 15000, 0);
        line(103, 1, 1, 8, 2, 14, 5, 3000);
        // Slip 103 is flagged deleted in both head and lines. Its 5 points and 15,000 must not
        // reach 寝具.
        exec("update tb_azuhead set del_flg = 1 where den_no = 103");
        exec("update tb_azudtal set del_flg = 1 where den_no = 103");

        CateListActivity cate = fromMenu(R.id.activity_catesyukei);
        // 衣類 is 2 + 1 points and 2,000 + 800 = 2,800 yen, taken from slips 101 and 102.
        assertEquals("値引 0点  -410円\n割引 0点  -405円\n衣類 3点  2,800円\n寝具 1点  3,000円\n", shown(list(cate)));

        ProductSyukeiActivity product = fromMenu(R.id.activity_productsyukei);
        assertEquals("値引 0点  -410円\n割引 0点  -405円\nワイシャツ 2点  2,000円\n布団 1点  3,000円\nズボン 1点  800円\n", shown(list(product)));
    }

    @Test
    public void withoutRoutesEveryUnpaidClientIsListedAndAnEmptyRouteHasNothingToPrint() {
        printer();
        client(3, "鈴木", 8000, 0, 3000);
        client(4, "田中", 1200, 0, 0);
        // A negative balance is not paid up, so it is listed as well.
        client(5, "高橋", -300, 0, 0);     // overpaid: listed too
        route(1, 5, 1);
        MisyuListActivity all = fromMenu(R.id.activity_misyulist);
        // Without route_use the order is by client id, and every client with a non-zero balance is
        // shown.
        assertEquals("鈴木 5,000円\n田中 1,200円\n高橋 -300円\n", shown(list(all)));

        setting("route_use", 1);
        exec("update tb_client set s_zenkai = 0 where client_id = 5");
        MisyuListActivity route = fromMenu(R.id.activity_misyulist);
        // Route 1 holds only 高橋, whose balance is now 0.
        assertEquals("", shown(list(route)));
        route.findViewById(R.id.print).performClick();
        idle();
        press(R.id.positive_button);
        // With nothing to print, a message appears instead of printing.
        assertEquals("対象データはありません",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals(0, TestData.PRINTED.size());
        // The screen stays open after the message, unlike a real print.
        assertFalse(route.isFinishing());
    }
}
