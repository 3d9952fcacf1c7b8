/*
 * Checks the product screens against two categories and three products seeded before each test.
 * ProductSelectActivity lists the categories, then the products of the tapped category, and either
 * returns the picked product or opens it in ProductRegistActivity, depending on how it was
 * started. Screens are opened the way the maintenance menu opens them. Each tap's started intent
 * is followed with MainteFixture.next, and a result is handed back with giveBack.
 */
package nss.gaikou.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nss.gaikou.R;
import nss.gaikou.db.Product;

import static nss.gaikou.ui.ClientFixture.*;
import static nss.gaikou.ui.MainteFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 商品登録 and 定番登録: a product picked by category, shown read-only, kept as a regular item. */
@RunWith(RobolectricTestRunner.class)
public class ProductMainteTest {

    @Before
    public void twoCategories() {
        exec("insert into tb_cate values (1, 'ワイシャツ')");
        exec("insert into tb_cate values (2, 'スーツ')");
        // Category 1 holds product 10, and category 2 holds products 20 and 21, so the second
        // category has two rows to pick from.
        exec("insert into tb_product values (10, 1, 'Yシャツ', 1, 0, 0, 1, 200, 180, 0, 0, 1, 1)");
        exec("insert into tb_product values (20, 2, '背広上', 2, 0, 0, 1, 800, 700, 0, 0, 2, 0)");
        exec("insert into tb_product values (21, 2, '背広下', 2, 0, 0, 1, 500, 450, 0, 0, 2, 0)");
    }

    private static ListView list(android.app.Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void productIsPickedFromACategory() {
        ProductSelectActivity select = Robolectric.buildActivity(ProductSelectActivity.class,
                new Intent(app(), ProductSelectActivity.class).putExtra("mode", 1)).setup().get();
        assertEquals(2, list(select).getCount());
        tap(list(select), 1);
        assertEquals("スーツ", text(select, R.id.title));
        assertEquals(2, list(select).getCount());
        // The second product under スーツ is 背広下, id 21.
        tap(list(select), 1);

        assertTrue(select.isFinishing());
        Product picked = (Product) shadowOf(select).getResultIntent().getSerializableExtra("tb_product");
        assertEquals(Long.valueOf(21L), picked.getProduct_id());
    }

    @Test
    public void productOpensReadOnlyFromTheMenu() {
        MenuMainteActivity menu = Robolectric.buildActivity(MenuMainteActivity.class).setup().get();
        menu.findViewById(R.id.activity_productregist).performClick();
        ProductSelectActivity select = next(menu);
        tap(list(select), 0);
        tap(list(select), 0);
        // Opened from the menu without a mode, picking a product starts the product screen instead
        // of returning.
        assertFalse(select.isFinishing());

        ProductRegistActivity regist = next(select);
        assertEquals("ワイシャツ", text(regist, R.id.cateText));
        assertEquals("Yシャツ", text(regist, R.id.product_nameText));
        assertEquals("200", text(regist, R.id.tankaText));
        assertEquals("内税", text(regist, R.id.zei_kbn_Text));
        // A null key listener means the price field takes no typing.
        assertNull(((EditText) regist.findViewById(R.id.tankaText)).getKeyListener());
        assertEquals(View.GONE, regist.findViewById(R.id.save).getVisibility());
        regist.findViewById(R.id.cancel).performClick();
        assertTrue(regist.isFinishing());

        // 戻る goes back from the products to the categories, then closes
        select.findViewById(R.id.revert).performClick();
        assertEquals(2, list(select).getCount());
        assertFalse(select.isFinishing());
    }

    @Test
    public void aNewProductIsCancelled() {
        ProductRegistActivity regist = Robolectric.buildActivity(ProductRegistActivity.class,
                new Intent(app(), ProductRegistActivity.class)).setup().get();
        // A product screen started with no extra is a new one, so cancelling asks for confirmation
        // first.
        regist.findViewById(R.id.cancel).performClick();
        idle();
        press(R.id.positive_button);
        assertTrue(regist.isFinishing());
    }

    @Test
    public void regularItemIsAddedAndDeleted() {
        MenuMainteActivity menu = Robolectric.buildActivity(MenuMainteActivity.class).setup().get();
        menu.findViewById(R.id.activity_teibanregist).performClick();
        TeibanListActivity teiban = next(menu);
        assertEquals(0, list(teiban).getCount());

        // On this screen the print button opens product selection.
        teiban.findViewById(R.id.print).performClick();
        ProductSelectActivity select = next(teiban);
        tap(list(select), 1);
        tap(list(select), 0);
        // Hands the picked product back to the regular-item list, which saves it in tb_teiban.
        giveBack(teiban, select);
        assertEquals("20", query("select product_id from tb_teiban"));
        assertEquals("背広上", list(teiban).getItemAtPosition(0).toString());

        tap(list(teiban), 0);
        // Tapping a regular item and confirming deletes it; query gives null once no row remains.
        press(R.id.positive_button);
        assertNull(query("select product_id from tb_teiban"));
        assertEquals(0, list(teiban).getCount());
    }
}
