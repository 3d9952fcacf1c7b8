/*
 * Robolectric tests of the client inquiry screen, opened from MenuInquiryActivity. They cover
 * stepping through clients with and without routes, and the slip, return and unpaid lists the
 * screen starts for the client shown. AsyncTasks run inline and every press drains the looper, so
 * the lists are filled by the time they are read. Screens started by another screen are taken with
 * next(). Without routes the position is kept in slot 16 of tb_routemei; with routes it is kept in
 * the route's own row.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import nss.gaikou.R;
import nss.gaikou.db.Client;

import static nss.gaikou.ui.ClientFixture.*;
import static nss.gaikou.ui.InquiryFixture.*;
import static nss.gaikou.ui.MainteFixture.giveBack;
import static nss.gaikou.ui.MainteFixture.next;
import static nss.gaikou.ui.MainteFixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 顧客照会: stepping between clients, and one client's slips, returns and the unpaid list. */
@RunWith(RobolectricTestRunner.class)
public class ClientInquiryTest {

    @Before
    public void setUp() {
        // AsyncTask work runs on the calling thread, so the lists finish loading within idle()
        // instead of on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Tags run from 1 to 9999, so the slip line starting at tag 9997 with a count of 3 ends
        // exactly at the top tag.
        setting("max_tag_no", 9999);
        setting("min_tag_no", 1);
        client(1, "山田", 3000, 0, 1000);
        client(2, "佐藤", 0, 0, 0);
        client(3, "鈴木", 0, 0, 0);
    }

    private static ClientInquiryActivity open() {
        // setup() takes the menu through resume. The click starts the inquiry screen, and
        // next(menu) returns that screen.
        MenuInquiryActivity menu = Robolectric.buildActivity(MenuInquiryActivity.class).setup().get();
        menu.findViewById(R.id.activity_clientinquiry).performClick();
        return next(menu);
    }

    private static String simei(Activity a) {
        // The name label is the test's only sign of which client is on screen.
        return ((TextView) a.findViewById(R.id.simeiLabel)).getText().toString();
    }

    private static void press(Activity a, int button) {
        a.findViewById(button).performClick();
        idle();
    }

    private static ListView list(Activity a) {
        // Drains the looper first, so any pending list load has been applied before the ListView
        // is read.
        idle();
        return (ListView) a.findViewById(R.id.list);
    }

    @Test
    public void clientsAreSteppedThroughAndOneClientsSlipsAndReturnsShown() {
        product(7, 1, "衣類", "ワイシャツ", 1000);
        slip(101, "20240110", 0, 1, 3, 3000, 1000);
        line(101, 1, 1, 7, 1, 10, 3, 1000);
        line(101, 2, 1, 7, 1, 9997, 3, 1000);                 // tags up to the top one, 9999
        slip(102, "20240112", 0, 2, 1, 1000, 0);              // another client's
        slip(103, "20240115", 1, 1, 0, 0, 500);               // a payment: not a deposit
        tag(1, 10, 101, "20240110", "ワイシャツ", "20240112");
        tag(1, 11, 101, "20240110", "ワイシャツ", "");

        ClientInquiryActivity inquiry = open();
        assertEquals("山田", simei(inquiry));
        press(inquiry, R.id.ButtonNext);
        assertEquals("佐藤", simei(inquiry));
        press(inquiry, R.id.ButtonPrev);
        press(inquiry, R.id.ButtonPrev);                      // from the first back round to the last
        assertEquals("鈴木", simei(inquiry));
        press(inquiry, R.id.ButtonNext);
        assertEquals("山田", simei(inquiry));
        // After wrapping around back to 山田, the first client, slot 16 holds position 1.
        assertEquals("1", query("select now_jun from tb_routemei where route_id = 16"));

        press(inquiry, R.id.Button01);
        ClientAzuInquiryActivity slips = next(inquiry);
        // Only slip 101 appears, because 102 belongs to another client and 103 is a payment. Tag
        // numbers are printed as thousands-hyphen-rest: 10 with count 3 covers 0-010 to 0-012, and
        // 9997 covers 9-997 to 9-999.
        assertEquals("2024/01/10 10:30 No.101\nワイシャツ 3 0-010～0-012  3点 3,000円\n"
                + "ワイシャツ 3 9-997～9-999  3点 3,000円\n", shown(list(slips)));

        press(inquiry, R.id.Button03);
        ClientHenInquiryActivity returns = next(inquiry);
        // Tag 10 carries its return date as 01/12, while tag 11 has none and shows no date.
        assertEquals("2024/01/10 No.101\n0-010 ワイシャツ 01/12返\n0-011 ワイシャツ\n", shown(list(returns)));

        press(inquiry, R.id.Button02);
        MisyuList3Activity unpaid = next(inquiry);
        // 山田 is the only client listed as unpaid.
        assertEquals("山田 2,000円\n", shown(list(unpaid)));
    }

    @Test
    public void withRoutesTheRouteIsSteppedInItsOrderFromWhereItWasLeft() {
        // route_use 1 makes the screen step through the route's order instead of through all
        // clients.
        setting("route_use", 1);
        route(1, 3, 1);
        route(1, 1, 2);
        route(1, 2, 3);
        // now_jun 2 makes the screen open at position 2 of route 1, which is client 1 (山田), rather
        // than at the first position.
        exec("update tb_routemei set now_jun = 2 where route_id = 1");

        ClientInquiryActivity inquiry = open();
        assertEquals("山田", simei(inquiry));
        press(inquiry, R.id.ButtonNext);
        assertEquals("佐藤", simei(inquiry));
        press(inquiry, R.id.ButtonNext);                      // past the last back to the first
        assertEquals("鈴木", simei(inquiry));
        press(inquiry, R.id.ButtonPrev);
        assertEquals("佐藤", simei(inquiry));
        // Stepping ends on 佐藤 at position 3, so that position is written back to route 1's row.
        assertEquals("3", query("select now_jun from tb_routemei where route_id = 1"));

        client(4, "田中", 0, 0, 0);                           // not on the route, and not put on it
        inquiry.findViewById(R.id.add).performClick();
        ClientSelectActivity select = next(inquiry);
        ((EditText) select.findViewById(R.id.keywordText)).setText("田中");
        select.findViewById(R.id.ButtonSearch).performClick();
        tap((ListView) select.findViewById(R.id.list), 0);
        giveBack(inquiry, select);
        ClientFixture.press(R.id.close_button);               // どこに挿入しますか？ closed
        assertEquals("田中", simei(inquiry));
        press(inquiry, R.id.Button04);                        // 不在: for the client shown
        assertEquals(Long.valueOf(4), ((Client) next(inquiry).getIntent().getSerializableExtra("tb_client")).getClient_id());
    }

    @Test
    public void theUnpaidListPagesToItsLastRow() throws Exception {
        for (long id = 4; id <= 43; id++) {         // with 山田 41 unpaid clients: one past two pages
            client(id, "客" + id, 100, 0, 0);
        }
        ClientInquiryActivity inquiry = open();
        press(inquiry, R.id.Button02);
        ListView list = list(next(inquiry));
        // At most five rounds, and only while the list still has its footer row. Each round
        // selects the last row and lets the delayed page load run.
        for (int i = 0; i < 5 && list.getFooterViewsCount() > 0; i++) {
            list.setSelection(list.getCount() - 1);  // scrolled to the end
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(1100);                     // the next page comes a second later
            idle();
        }
        // All 41 unpaid clients are loaded, and the last one is 客43.
        assertEquals(41, list.getCount());
        assertTrue(shown(list), shown(list).endsWith("客43 100円\n"));
    }
}
