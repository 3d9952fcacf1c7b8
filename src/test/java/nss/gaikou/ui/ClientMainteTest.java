/*
 * Robolectric tests of client maintenance. ClientSelectActivity finds clients by name or kana and
 * returns one or opens it for editing. ClientRegistActivity registers, edits and deletes clients
 * and refuses bad input on save. Screens start either from the menu or directly with a "mode"
 * extra, and results are read back with raw SQL through query(). Saving or deleting shows a
 * confirm dialog, so each is followed by pressing its positive button.
 */
package nss.gaikou.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import nss.gaikou.R;
import nss.gaikou.db.Client;

import static nss.gaikou.ui.ClientFixture.*;
import static nss.gaikou.ui.MainteFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 顧客登録: clients found and picked, registered, edited, deleted; the checks on saving. */
@RunWith(RobolectricTestRunner.class)
public class ClientMainteTest {

    /**
     * Fills one text field of the register screen, chosen by view id.
     */
    private static void type(ClientRegistActivity regist, int id, String text) {
        ((EditText) regist.findViewById(id)).setText(text);
    }

    private static void save(ClientRegistActivity regist) {
        // Drains the looper after the click so the confirm or error dialog is showing before it is
        // read or pressed.
        regist.findViewById(R.id.save).performClick();
        idle();
    }

    @Test
    public void clientFoundByKeywordOrKanaIsReturned() {
        stored(1L, "山田太郎", "ﾔﾏﾀﾞﾀﾛｳ", "", 1);
        stored(2L, "鈴木花子", "ｽｽﾞｷﾊﾅｺ", "", 1);
        ClientSelectActivity select = Robolectric.buildActivity(ClientSelectActivity.class,
                new Intent(app(), ClientSelectActivity.class).putExtra("mode", 1)).setup().get();
        ListView list = (ListView) select.findViewById(R.id.list);
        // With no keyword, both stored clients are listed.
        assertEquals(2, list.getCount());

        ((EditText) select.findViewById(R.id.keywordText)).setText("やま");
        // The kana search matches hiragana やま against the half-width kana ﾔﾏﾀﾞﾀﾛｳ, leaving only
        // 山田太郎.
        select.findViewById(R.id.ButtonKana).performClick();
        assertEquals("山田太郎", list.getItemAtPosition(0).toString());
        assertEquals(1, list.getCount());

        ((EditText) select.findViewById(R.id.keywordText)).setText("花子");
        // The plain search matches the keyword 花子 against the name.
        select.findViewById(R.id.ButtonSearch).performClick();
        assertEquals(1, list.getCount());
        // In mode 1, tapping a row finishes the screen with RESULT_OK and the Client under
        // "tb_client", as the asserts below check.
        tap(list, 0);

        assertTrue(select.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(select).getResultCode());
        Client picked = (Client) shadowOf(select).getResultIntent().getSerializableExtra("tb_client");
        assertEquals(Long.valueOf(2L), picked.getClient_id());
    }

    @Test
    public void newClientIsRegisteredFromTheMenu() {
        // shop_id 12 sets the id range for new clients.
        setting("shop_id", 12L);
        MenuMainteActivity menu = Robolectric.buildActivity(MenuMainteActivity.class).setup().get();
        menu.findViewById(R.id.activity_clientregist).performClick();
        ActivityController<ClientSelectActivity> selectController = Robolectric.buildActivity(
                ClientSelectActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        ClientSelectActivity select = selectController.get();
        select.findViewById(R.id.add).performClick();

        ClientRegistActivity regist = next(select);
        type(regist, R.id.simeiText, "田中一郎");
        type(regist, R.id.kanaText, "タナカ　イチロウ");
        type(regist, R.id.addr1Text, "東京都千代田区1-1");
        type(regist, R.id.simebiText, "20");
        save(regist);
        // Confirms the save.
        press(R.id.positive_button);

        assertTrue(regist.isFinishing());
        // the first client of shop 12 takes 12 * 100000 + 1, the kana is stored half-width
        assertEquals("田中一郎", query("select simei from tb_client where client_id = 1200001"));
        assertEquals("ﾀﾅｶ ｲﾁﾛｳ", query("select kana from tb_client where client_id = 1200001"));
        assertEquals("20", query("select simebi from tb_client where client_id = 1200001"));
        assertEquals("1", query("select kbn from tb_client where client_id = 1200001"));
        // Pausing and resuming makes the list reload, and the new client is its only row.
        selectController.pause().resume();
        assertEquals(1, ((ListView) select.findViewById(R.id.list)).getCount());
    }

    @Test
    public void pickedClientIsEditedAndAnotherDeleted() {
        stored(1L, "山田太郎", "ﾔﾏﾀﾞ", "", 1);
        stored(2L, "鈴木花子", "ｽｽﾞｷ", "", 1);
        // Rows for client 2 in tb_tanka and tb_clientpos, so the delete below can be shown to
        // remove them as well.
        exec("insert into tb_tanka values (2, 5, 300)");
        exec("insert into tb_clientpos values (2, '鈴木花子', '', 35.0, 139.0, '20240101', '090000')");
        ClientSelectActivity select = Robolectric.buildActivity(ClientSelectActivity.class,
                new Intent(app(), ClientSelectActivity.class).putExtra("mode", 2)).setup().get();
        ListView list = (ListView) select.findViewById(R.id.list);

        tap(list, 0);
        ClientRegistActivity edit = next(select);
        assertEquals("山田太郎", ((EditText) edit.findViewById(R.id.simeiText)).getText().toString());
        type(edit, R.id.telText, "03-1111-2222");
        // The tax field opens a choice dialog. choose(0) picks its first entry, which is stored as
        // zei_keisan 0.
        edit.findViewById(R.id.zei_keisanText).performClick();
        idle();
        choose(0);
        save(edit);
        press(R.id.positive_button);
        assertEquals("03-1111-2222", query("select tel from tb_client where client_id = 1"));
        assertEquals("0", query("select zei_keisan from tb_client where client_id = 1"));
        // After editing, the client reads kbn 2.
        assertEquals("2", query("select kbn from tb_client where client_id = 1"));

        tap(list, 1);
        ClientRegistActivity delete = next(select);
        delete.findViewById(R.id.delete).performClick();
        idle();
        press(R.id.positive_button);
        assertTrue(delete.isFinishing());
        // query returns null when no row matches, so the client, its tanka and its stored position
        // are all gone.
        assertNull(query("select simei from tb_client where client_id = 2"));
        assertNull(query("select tanka from tb_tanka where client_id = 2"));
        assertNull(query("select addr from tb_clientpos where client_id = 2"));
    }

    @Test
    public void emptyNameAndClosingDay32AreRefused() {
        // With no "tb_client" extra the screen starts as a new client.
        ClientRegistActivity regist = Robolectric.buildActivity(ClientRegistActivity.class).setup().get();
        save(regist);
        // The empty name is refused first, with the required-field message.
        assertEquals(regist.getString(R.string.error_required), dialogMessage());
        press(R.id.positive_button);

        type(regist, R.id.simeiText, "田中一郎");
        type(regist, R.id.simebiText, "32");
        save(regist);
        // The name is now filled, so the check reaches the closing day, and 32 is outside 0 to 31.
        assertEquals("締め日は(0～31)で指定してください", dialogMessage());
        press(R.id.positive_button);

        assertFalse(regist.isFinishing());
        // Neither refused save wrote a row.
        assertEquals("0", query("select count(*) from tb_client"));
    }

    @Test
    public void secondNewClientTakesTheNextIdAndOnlyANewClientWithoutSlipsMayBeDeleted() {
        setting("shop_id", 12L);
        stored(1200001L, "山田太郎", "", "", 1);
        ClientRegistActivity regist = Robolectric.buildActivity(ClientRegistActivity.class).setup().get();
        // A client that has not been saved yet has no delete button.
        assertEquals(View.GONE, regist.findViewById(R.id.delete).getVisibility());
        type(regist, R.id.simeiText, "鈴木花子");
        save(regist);
        press(R.id.positive_button);
        // With 1200001 already taken, the next client of shop 12 gets 12 * 100000 + 2.
        assertEquals("鈴木花子", query("select simei from tb_client where client_id = 1200002"));
        assertEquals("1", query("select kbn from tb_client where client_id = 1200002"));

        // The delete button shows for a client stored with 1 in the last argument and with no
        // slips.
        assertEquals(View.VISIBLE, registFor(stored(1L, "新規", "", "", 1)).findViewById(R.id.delete).getVisibility());
        // Stored with 2 in the last argument, the client has no delete button.
        assertEquals(View.GONE, registFor(stored(2L, "受信", "", "", 2)).findViewById(R.id.delete).getVisibility());
        exec("insert into tb_azuhead (den_no, client_id, del_flg) values (1, 3, 0)");
        // A tb_azuhead row with del_flg 0 for client 3 is enough to hide the delete button.
        assertEquals(View.GONE, registFor(stored(3L, "伝票あり", "", "", 1)).findViewById(R.id.delete).getVisibility());
    }

    private static ClientRegistActivity registFor(Client client) {
        return Robolectric.buildActivity(ClientRegistActivity.class,
                new Intent(app(), ClientRegistActivity.class).putExtra("tb_client", client)).setup().get();
    }

    private static String dialogMessage() {
        // The message text view of the dialog shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }
}
