/*
 * Exercises ルート登録 from a fixed route of two clients: insertion before and after the current
 * client, deletion, renaming, switching routes and searching. Route order is read straight from
 * tb_route by route_jun and joined into a comma list, so each assertion shows the whole sequence.
 * The label assertions show which client the screen now points at. The client picker and route
 * search screens are built from the started intent, tapped and handed back with giveBack, along
 * the path a user takes.
 */
package nss.gaikou.ui;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nss.gaikou.R;

import static nss.gaikou.ui.ClientFixture.*;
import static nss.gaikou.ui.MainteFixture.*;
import static org.junit.Assert.assertEquals;

/** ルート登録: clients inserted into the route and deleted, the route renamed and switched. */
@RunWith(RobolectricTestRunner.class)
public class RouteShowActivityTest {

    @Before
    public void route1HasTwoClients() {
        // Three clients are stored, but only clients 1 and 2 go onto route 1, leaving client 3
        // free to insert.
        stored(1L, "山田太郎", "", "", 2);
        stored(2L, "鈴木花子", "", "", 2);
        stored(3L, "田中一郎", "", "", 2);
        exec("insert into tb_route values (1, 1, 1)");
        exec("insert into tb_route values (2, 1, 2)");
        // now_jun 1 puts the screen on the first stop, client 1.
        exec("update tb_routemei set now_jun = 1 where route_id = 1");
    }

    private static String shown(RouteShowActivity route, int id) {
        return ((TextView) route.findViewById(id)).getText().toString();
    }

    private static String routeOrder() {
        // The inner ordered select fixes the concatenation order, so "3,1,2" means client 3 now
        // comes first.
        return query("select group_concat(client_id) from (select client_id from tb_route where route_id = 1 order by route_jun)");
    }

    /** Presses 挿入 and picks the client in the picker, as the user does. */
    private static void insertPicked(RouteShowActivity route, int position) {
        route.findViewById(R.id.ButtonIns).performClick();
        ClientSelectActivity select = next(route);
        // position is a row of the client picker; position 2 is the third stored client, id 3.
        tap((ListView) select.findViewById(R.id.list), position);
        giveBack(route, select);
    }

    @Test
    public void pickedClientIsInsertedBeforeAndDeletedAgain() {
        MenuMainteActivity menu = Robolectric.buildActivity(MenuMainteActivity.class).setup().get();
        menu.findViewById(R.id.activity_routeregist).performClick();
        RouteShowActivity route = next(menu);
        assertEquals("山田太郎", shown(route, R.id.simeiLabel));

        insertPicked(route, 2);
        // Choice 0 inserts before the current stop, giving 3,1,2 and making the inserted client
        // current; choice 1 in a later test inserts after, giving 1,3,2.
        choose(0);
        assertEquals("3,1,2", routeOrder());
        assertEquals("田中一郎", shown(route, R.id.simeiLabel));

        route.findViewById(R.id.ButtonDel).performClick();
        // The confirm dialog is posted to the looper, so the looper is run before OK is pressed.
        idle();
        press(R.id.positive_button);
        assertEquals("1,2", routeOrder());
        // Deleting the current stop moves the screen on to the client that followed it.
        assertEquals("山田太郎", shown(route, R.id.simeiLabel));
        assertEquals(route.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routeIsRenamedAndSwitched() {
        RouteShowActivity route = Robolectric.buildActivity(RouteShowActivity.class).setup().get();
        route.findViewById(R.id.title).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.messageText)).setText(" 月曜コース ");
        // The spaces around the name are trimmed before it is shown and stored.
        press(R.id.positive_button);
        assertEquals("月曜コース", shown(route, R.id.title));
        assertEquals("月曜コース", query("select route_name from tb_routemei where route_id = 1"));

        exec("delete from tb_routemei where route_id = 2");   // ids and list positions part: ルート3 is listed second
        route.findViewById(R.id.add).performClick();
        idle();
        // Choice 1 is the second listed route, whose id is 3; the route_id counter must hold that
        // id, not the position.
        choose(1);
        assertEquals("3", query("select start_no from tb_nokanri where item_id = 'route_id'"));
        assertEquals("ルート3", shown(route, R.id.title));
        // The newly chosen route has no clients, so the name label is empty.
        assertEquals("", shown(route, R.id.simeiLabel));

        // 削除 on the empty route leaves its position at 0
        route.findViewById(R.id.ButtonDel).performClick();
        idle();
        press(R.id.positive_button);
        assertEquals("0", query("select now_jun from tb_routemei where route_id = 3"));
    }

    @Test
    public void insertAfterStepsOnAClientAlreadyThereIsMovedToAndSearchJumps() {
        RouteShowActivity route = Robolectric.buildActivity(RouteShowActivity.class).setup().get();
        insertPicked(route, 2);
        choose(1);
        assertEquals("1,3,2", routeOrder());
        // Inserted after stop 1, client 3 sits at order 2, and now_jun follows it there.
        assertEquals("2", query("select now_jun from tb_routemei where route_id = 1"));

        // a client already on the route is not inserted twice: the screen moves to it
        insertPicked(route, 1);
        // Here OK accepts the move to the existing stop, and the order stays 1,3,2.
        press(R.id.positive_button);
        assertEquals("1,3,2", routeOrder());
        assertEquals("鈴木花子", shown(route, R.id.simeiLabel));

        route.findViewById(R.id.ButtonNext).performClick();
        // Next from the last stop, client 2, wraps round to the first stop.
        assertEquals("山田太郎", shown(route, R.id.simeiLabel));

        route.findViewById(R.id.ButtonSearch).performClick();
        RouteSelectActivity search = next(route);
        // The search list holds all three stops; tapping row 1 jumps to the second stop, client 3,
        // and now_jun becomes 2.
        assertEquals(3, ((ListView) search.findViewById(R.id.list)).getCount());
        tap((ListView) search.findViewById(R.id.list), 1);
        giveBack(route, search);
        assertEquals("田中一郎", shown(route, R.id.simeiLabel));
        assertEquals("2", query("select now_jun from tb_routemei where route_id = 1"));
    }
}
