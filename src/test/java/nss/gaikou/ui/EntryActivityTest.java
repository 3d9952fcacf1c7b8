/*
 * Drives the entry screen the way a user does: it opens from the home screen, steps through route
 * 1 with the next and previous buttons, picks off-route clients from the client search, and opens
 * the four action screens. Each test builds its own data. The shared clients come from setUp, the
 * route order from route(), and the settings from setting(). Screens are chained with next(),
 * which starts whatever the last screen launched, and results flow back through giveBack(). The
 * assertions read the name label, the tb_route rows and the route position stored by RoutemeiDao.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nss.gaikou.R;
import nss.gaikou.TestData;
import nss.gaikou.db.Client;
import nss.gaikou.db.RoutemeiDao;

import static nss.gaikou.ui.ClientFixture.app;
import static nss.gaikou.ui.ClientFixture.exec;
import static nss.gaikou.ui.ClientFixture.idle;
import static nss.gaikou.ui.ClientFixture.press;
import static nss.gaikou.ui.ClientFixture.query;
import static nss.gaikou.ui.ClientFixture.setting;
import static nss.gaikou.ui.MainteFixture.choose;
import static nss.gaikou.ui.MainteFixture.giveBack;
import static nss.gaikou.ui.MainteFixture.next;
import static nss.gaikou.ui.MainteFixture.stored;
import static nss.gaikou.ui.MainteFixture.tap;
import static org.junit.Assert.assertEquals;

/** 集荷・入力: the day's round of clients, as a user steps through it. */
@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    @Before
    public void setUp() {
        // Runs first, so the clients stored below go into the freshly prepared data.
        TestData.storage();
        // Ids 1 to 3 are given in the same order as the names. A test that opens without routes
        // therefore shows 青木 first, because the order is by client id.
        stored(1L, "青木", "ｱｵｷ", "", 0);
        stored(2L, "井上", "ｲﾉｳｴ", "", 0);
        stored(3L, "上田", "ｳｴﾀﾞ", "", 0);
    }

    @Test
    public void testSteppingThroughTheRouteWrapsAndKeepsThePlace() {
        // Without this setting, the entry screen ignores tb_route.
        setting("route_use", 1);
        route(1L, 2L, 3L);
        EntryActivity entry = open();

        // The first press of next lands on route place 1. So before any press, the screen stands
        // before the start of the route.
        assertEquals("青木", step(entry, R.id.ButtonNext));
        assertEquals("井上", step(entry, R.id.ButtonNext));
        assertEquals("上田", step(entry, R.id.ButtonNext));
        // After the last place, next wraps back to the first.
        assertEquals("青木", step(entry, R.id.ButtonNext));
        // From the first place, previous wraps back to the last.
        assertEquals("上田", step(entry, R.id.ButtonPrev));

        // GetRouteNow returns the stored route position, here 3 for 上田. Reopening the screen must
        // resume from that position.
        assertEquals(Long.valueOf(3), new RoutemeiDao(app()).GetRouteNow(1L));
        assertEquals("上田", shown(open()));
    }

    @Test
    public void testClientPickedOffTheRouteIsInsertedAfterTheShownOne() {
        setting("route_use", 1);
        route(1L, 2L);
        EntryActivity entry = open();
        // The screen now shows route place 1, so the insert choice below is measured from 青木.
        step(entry, R.id.ButtonNext);                              // 青木

        pick(entry, "上田");
        // Row 2 of the insert dialog places the picked client after the one shown. The route then
        // becomes 1,3,2 with route_jun renumbered.
        choose(2);                                                 // 後に挿入

        assertEquals("上田", shown(entry));
        assertEquals("1,3,2", query("select group_concat(client_id) from"
                + " (select client_id from tb_route where route_id = 1 order by route_jun)"));
        // The result is 2 and not 3: the stored position is 上田's new route_jun, not its client id.
        assertEquals(Long.valueOf(2), new RoutemeiDao(app()).GetRouteNow(1L));
    }

    @Test
    public void testClientPickedOffTheRouteAndNotInsertedIsTheOneShownAndActedOn() {
        setting("route_use", 1);
        route(1L, 2L);
        EntryActivity entry = open();
        pick(entry, "上田");
        // Closing the dialog without choosing leaves tb_route untouched, yet the picked client
        // still becomes the current one.
        press(R.id.close_button);                                  // どこに挿入しますか？ closed

        assertEquals("上田", shown(entry));
        entry.findViewById(R.id.Button04).performClick();          // 不在
        // 不在 must carry the picked client (id 3), not a route client.
        assertEquals(Long.valueOf(3), ((Client) next(entry).getIntent().getSerializableExtra("tb_client")).getClient_id());
        // The count is still the two rows inserted by route(1L, 2L).
        assertEquals("2", query("select count(*) from tb_route"));
    }

    @Test
    public void testTheFourButtonsOpenTheirScreensWithTheClient() {
        EntryActivity entry = open();                              // by client id: 青木 first
        int[] buttons = {R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04};
        Class<?>[] screens = {TempListActivity.class, NyukinActivity.class, HenTabHostActivity.class, FuzaiActivity.class};

        // Each pass uses next(entry), which takes the screen started by this click, so the four
        // screens are checked one at a time.
        for (int i = 0; i < buttons.length; i++) {
            entry.findViewById(buttons[i]).performClick();
            Activity screen = next(entry);
            assertEquals(screens[i], screen.getClass());
            // Every screen gets the same client object as the serializable extra "tb_client".
            assertEquals(Long.valueOf(1), ((Client) screen.getIntent().getSerializableExtra("tb_client")).getClient_id());
        }
    }

    @Test
    public void testTheCardShowsThePaymentMadeOnItsScreen() {
        EntryActivity entry = open();                              // 青木, a cash client
        entry.findViewById(R.id.Button02).performClick();          // 入金
        NyukinActivity nyukin = next(entry);
        // Keys in 5, 0 and 0 followed by Button_M. The saved amount asserted below is 500.
        NyukinActivityTest.keyIn(nyukin, R.id.Button5, R.id.Button0, R.id.Button0, R.id.Button_M);
        nyukin.findViewById(R.id.save).performClick();
        // The save confirmation dialog is shown only after the queued work has run.
        idle();
        press(R.id.positive_button);                               // 保存
        // Delivers the payment screen's result to the entry screen, which refreshes its card from
        // it.
        giveBack(entry, nyukin);

        // The label is padded with spaces, so the assertion must match the spacing exactly.
        assertEquals("  入金    500円", ((TextView) entry.findViewById(R.id.s_nyukinLabel)).getText().toString());
        entry.findViewById(R.id.Button02).performClick();          // 入金 again: with the new totals
        // The next 入金 receives a client whose s_nyukin is 500. This shows the entry screen
        // replaced its client with the updated totals, not just the label.
        assertEquals(Long.valueOf(500), ((Client) next(entry).getIntent().getSerializableExtra("tb_client")).getS_nyukin());
    }

    /** Starts the app and presses 集荷・入力. */
    private static EntryActivity open() {
        // Going through MainActivity means its start-up runs first.
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.home_entry).performClick();
        return next(home);
    }

    /** Puts the clients on route 1 in this order. */
    private static void route(Long... clients) {
        for (int i = 0; i < clients.length; i++) {
            // The column order is (client_id, route_id, route_jun). route_jun starts at 1, so
            // place i+1 holds clients[i].
            exec("insert into tb_route values (?, 1, ?)", clients[i], i + 1);
        }
    }

    /** 顧客: searches the clients by name and picks the first found. */
    private static void pick(EntryActivity entry, String name) {
        entry.findViewById(R.id.add).performClick();
        // The search screen is started by the add button. It has to be built explicitly, since
        // Robolectric does not run a started activity by itself.
        ClientSelectActivity select = next(entry);
        ((EditText) select.findViewById(R.id.keywordText)).setText(name);
        select.findViewById(R.id.ButtonSearch).performClick();
        // Row 0 is the first search hit. The selection returns to the entry screen only through
        // the giveBack call below.
        tap((ListView) select.findViewById(R.id.list), 0);
        giveBack(entry, select);
    }

    private static String step(EntryActivity entry, int button) {
        entry.findViewById(button).performClick();
        // Lets the queued work run after the click, before the label is read.
        idle();
        return shown(entry);
    }

    private static String shown(EntryActivity entry) {
        // The label holds the client's simei, which is what the tests compare.
        return ((TextView) entry.findViewById(R.id.simeiLabel)).getText().toString();
    }
}
