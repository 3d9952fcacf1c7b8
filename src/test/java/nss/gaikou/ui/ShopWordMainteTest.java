/*
 * Checks 自社登録 and 文言登録 from the maintenance menu. The shop form is saved and confirmed, then read
 * back through ShopDao and a row count. The phrase list is driven through its add button, a tap to
 * edit and a long press to delete. Each step goes through the text or confirm dialog and is
 * followed by a check of tb_word and the list count.
 */
package nss.gaikou.ui;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nss.gaikou.R;
import nss.gaikou.db.Shop;
import nss.gaikou.db.ShopDao;

import static nss.gaikou.ui.ClientFixture.*;
import static nss.gaikou.ui.MainteFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 自社登録 and 文言登録. */
@RunWith(RobolectricTestRunner.class)
public class ShopWordMainteTest {

    @Test
    public void shopIsSaved() {
        MenuMainteActivity menu = Robolectric.buildActivity(MenuMainteActivity.class).setup().get();
        menu.findViewById(R.id.activity_shopregist).performClick();
        ShopRegistActivity regist = next(menu);
        ((EditText) regist.findViewById(R.id.shop_nameText)).setText("ニコニコクリーニング");
        ((EditText) regist.findViewById(R.id.telText)).setText("03-1234-5678");
        regist.findViewById(R.id.save).performClick();
        idle();
        // Save asks for confirmation first; OK stores the form and finishes the screen.
        press(R.id.positive_button);

        assertTrue(regist.isFinishing());
        Shop shop = new ShopDao(app()).load();
        assertEquals("ニコニコクリーニング", shop.getShop_name());
        assertEquals("03-1234-5678", shop.getTel());
        // A single tb_shop row is expected after the save.
        assertEquals("1", query("select count(*) from tb_shop"));
    }

    private static void typeInDialog(String text) {
        // Idling first lets the text dialog posted by the click appear before it is looked up.
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.messageText)).setText(text);
        press(R.id.positive_button);
    }

    @Test
    public void phraseIsAddedEditedAndDeleted() {
        MenuMainteActivity menu = Robolectric.buildActivity(MenuMainteActivity.class).setup().get();
        menu.findViewById(R.id.activity_wordregist).performClick();
        WordListActivity words = next(menu);
        ListView list = (ListView) words.findViewById(R.id.list);

        // On this screen the button with id print is the one that adds a phrase.
        words.findViewById(R.id.print).performClick();
        typeInDialog("いつもありがとうございます");
        assertEquals("いつもありがとうございます", query("select word_name from tb_word"));
        assertEquals(1, list.getCount());

        tap(list, 0);
        typeInDialog("毎度ありがとうございます");
        assertEquals("毎度ありがとうございます", query("select word_name from tb_word"));
        // Editing replaces the stored text instead of adding a second row, and the list shows the
        // new text.
        assertEquals("毎度ありがとうございます", list.getItemAtPosition(0));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle();
        press(R.id.positive_button);
        // With the only phrase deleted, the query yields null and the list is empty.
        assertNull(query("select word_name from tb_word"));
        assertEquals(0, list.getCount());
    }
}
