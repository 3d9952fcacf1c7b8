/*
 * Tests the 預り slip across its screens: TempListActivity lists pending lines, TempRegistActivity
 * edits one, ProductSelectActivity and a calculator supply its values, and ResheetActivity settles
 * the slip into tb_azuhead and tb_azudtal. Each screen is built from the intent its caller just
 * started (next), and its result goes back with giveBack, so helper calls must follow the order in
 * which the app opens screens. Every test prices against the @Before rows and the shared client,
 * and printing is captured through the TestData.Printer shadow. The tests under rules skip the
 * line screens, writing pending rows with AzuTempDao and opening ResheetActivity alone.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import nss.gaikou.R;
import nss.gaikou.TestData;
import nss.gaikou.db.AzuTemp;
import nss.gaikou.db.AzuTempDao;
import nss.gaikou.db.Client;
import nss.gaikou.db.ClientDao;
import nss.gaikou.db.ProductDao;

import static nss.gaikou.ui.ClientFixture.*;
import static nss.gaikou.ui.MainteFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 預り: pending lines with prices and discounts, settled, saved and printed as a slip. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestData.Printer.class)
public class TempListActivityTest {

    /**
     * Shared by open and add; slipIsSettledWithChangeSavedAndCounted changes its simebi before
     * open, so the screen receives the changed object.
     */
    private Client client;

    @Before
    public void shopData() {
        // Client id 7 is what the queries, the tb_tanka row and pending() all refer to.
        client = client(7L, "山田花子", "", 0L, 0L);
        setting("zei_ritu", 8);
        // add picks categories by list position, so the tests count on ワイシャツ at position 0 and 割引
        // at 1.
        exec("insert into tb_cate values (1, 'ワイシャツ')");
        exec("insert into tb_cate values (9, '割引')");
        // Yシャツ: goods, one tag each, 200円, counts toward the total discount
        exec("insert into tb_product values (10, 1, 'Yシャツ', 1, 0, 0, 1, 200, 180, 0, 0, 0, 1)");
        // 割引10%: a total discount line (bunrui 81), the rate in tanka
        exec("insert into tb_product values (90, 9, '割引', 81, 0, 0, 0, 10, 0, 0, 0, 0, 0)");
        // The only colour, so grid position 0 in the colour screen is 白, saved as iro_id 1.
        exec("insert into tb_iro values (1, '白')");
    }

    /**
     * Reads the client field at call time, so changes made to it beforehand reach the screen.
     */
    private TempListActivity open() {
        return Robolectric.buildActivity(TempListActivity.class,
                new Intent(app(), TempListActivity.class).putExtra("tb_client", client)).setup().get();
    }

    /** 追加: picks a product by category and product row, and opens the line screen for it. */
    private static TempRegistActivity add(TempListActivity list, int cate, int product) {
        list.findViewById(R.id.add).performClick();
        ProductSelectActivity select = next(list);
        tap(list(select), cate);
        tap(list(select), product);
        // The line screen is expected to be started by the list once the selection comes back,
        // which is why next(list) follows giveBack.
        giveBack(list, select);
        return next(list);
    }

    /** Keys the digits into the calculator that the screen has just opened, then 確定. */
    private static void calc(Activity screen, int... keys) {
        Activity calculator = next(screen);
        for (int key : keys) {
            calculator.findViewById(key).performClick();
        }
        calculator.findViewById(R.id.Button_M).performClick();
        giveBack(screen, calculator);
    }

    /** A line with its amount, as saved by 登録 and handed back to the list. */
    private static void line(TempListActivity list, int cate, int product, int... quantity) {
        TempRegistActivity regist = add(list, cate, product);
        // Row 3 of the line screen is 数量; with no keys the quantity the screen starts with is
        // kept.
        if (quantity.length > 0) {
            tap(list(regist), 3);
            calc(regist, quantity);
        }
        regist.findViewById(R.id.ButtonInput).performClick();
        giveBack(list, regist);
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    private static String text(Activity a, int position, int id) {
        // Builds the row view straight from the adapter, so a row is read even when the list has
        // not laid it out.
        return ((TextView) list(a).getAdapter().getView(position, null, list(a)).findViewById(id)).getText().toString();
    }

    private static String value(Activity a, int position) {
        return text(a, position, R.id.textView02);
    }

    private static String label(Activity a, int position) {
        return text(a, position, R.id.textView01);
    }

    private static String repeat(char c, int n) {
        // n NUL chars, each replaced by c: repeat('-', 3) gives "---", and a negative n throws.
        return new String(new char[n]).replace('\0', c);
    }

    /** 精算 with the money received keyed in, then 保存 confirmed. */
    private static ResheetActivity settle(TempListActivity list, int... azukari) {
        list.findViewById(R.id.resheet).performClick();
        ResheetActivity resheet = next(list);
        // Row 6 of the settle screen is 預り金.
        tap(list(resheet), 6);
        calc(resheet, azukari);
        resheet.findViewById(R.id.save).performClick();
        idle();
        press(R.id.positive_button);
        // Returns the screen so that a caller can answer a further dialog, as the print test does.
        return resheet;
    }

    @Test
    public void lineOfAProductIsAddedInItsColourAndListedWithItsAmount() {
        TempListActivity list = open();
        TempRegistActivity regist = add(list, 0, 0);
        // Row 0 holds the tag number; the first tag of a fresh database is 0-001.
        assertEquals("0-001", value(regist, 0));

        tap(list(regist), 1);                                   // 品名: 色選択
        IroGaraSelectActivity iro = next(regist);
        GridView grid = (GridView) ((LinearLayout) iro.findViewById(R.id.empty)).getChildAt(0);
        // The colour grid is the first child of the empty layout; item 0 is 白.
        grid.performItemClick(null, 0, 0);
        giveBack(regist, iro);
        assertEquals("Yシャツ 白 ", value(regist, 1));

        tap(list(regist), 3);                                   // 数量 2
        calc(regist, R.id.Button2);
        // 2 × 200円 = 400円 on row 5, the amount row.
        assertEquals("400円", value(regist, 5));
        regist.findViewById(R.id.ButtonInput).performClick();
        giveBack(list, regist);

        assertEquals("0-001 Yシャツ 白 ×2", label(list, 0));
        assertEquals("400円", value(list, 0));
        // 点 counts the quantity, 2, not the single line.
        assertEquals("合計　2点　400円", ((TextView) list.findViewById(R.id.total)).getText().toString());
        // The line is saved as entered, with colour 1 and amount 400.
        assertEquals("1|400", query("select iro_id || '|' || kingaku from tb_azutemp"));

        tap(list(list), 0);                                     // the line again: 削除
        TempRegistActivity again = next(list);
        assertEquals("400円", value(again, 5));
        again.findViewById(R.id.ButtonDelete).performClick();
        // Deleting asks for confirmation, answered with the positive button after idle.
        idle();
        press(R.id.positive_button);
        giveBack(list, again);
        assertEquals(0, list(list).getCount());
    }

    @Test
    public void contractPriceIsKeptAndTheTotalDiscountFollowsTheLinesAbove() {
        // With tanka_update on and a tb_tanka row for client 7 and product 10, the contract price
        // 180 replaces the product price 200.
        setting("tanka_update", 1);
        exec("insert into tb_tanka values (7, 10, 180)");
        TempListActivity list = open();
        TempRegistActivity regist = add(list, 0, 0);
        assertEquals("契約単価", label(regist, 4));
        assertEquals("180円", value(regist, 5));

        // The long-click listener is invoked directly on row 4, the price row, to open the price
        // calculator.
        list(regist).getOnItemLongClickListener().onItemLongClick(list(regist), null, 4, 4);
        calc(regist, R.id.Button1, R.id.Button5, R.id.Button0);    // 単価 150
        tap(list(regist), 3);
        calc(regist, R.id.Button3);                                // 数量 3
        // 3 × 150 = 450.
        assertEquals("450円", value(regist, 5));
        regist.findViewById(R.id.ButtonInput).performClick();
        giveBack(list, regist);
        // The edited price is written back to the contract row, 180 becoming 150.
        assertEquals("150", query("select tanka from tb_tanka where client_id = 7 and product_id = 10"));

        TempRegistActivity discount = add(list, 1, 0);
        assertEquals("10%", value(discount, 4));
        // The discount takes 10% of the 450 line above it: -45.
        assertEquals("-45円", value(discount, 5));
        discount.findViewById(R.id.ButtonInput).performClick();
        giveBack(list, discount);
        assertEquals("-45円", value(list, 1));
        // 405 = 450 − 45; the discount line adds nothing to the 3点.
        assertEquals("合計　3点　405円", ((TextView) list.findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void slipIsSettledWithChangeSavedAndCounted() {
        // simebi 20 is expected to reach the saved head row.
        client.setSimebi(20L);                                // closes on the 20th
        TempListActivity list = open();
        line(list, 0, 0, R.id.Button2);                       // 400円
        list.findViewById(R.id.resheet).performClick();
        ResheetActivity resheet = next(list);
        // 2点 comes from the quantity of the single 400円 line.
        assertEquals("2点", value(resheet, 0));
        tap(list(resheet), 3);
        calc(resheet, R.id.Button5, R.id.Button0);            // 値引 50
        tap(list(resheet), 4);
        calc(resheet, R.id.Button1, R.id.Button0);            // 割引 10% of 400
        tap(list(resheet), 6);
        calc(resheet, R.id.Button1, R.id.Button0, R.id.Button0, R.id.Button0);   // 預り金 1,000
        // 400 − 40 (10%) − 50 = 310 to pay, and 1000 − 310 = 690 change.
        assertEquals("310円", value(resheet, 5));
        assertEquals("690円", value(resheet, 7));               // お釣り

        resheet.findViewById(R.id.save).performClick();
        idle();
        press(R.id.positive_button);
        // Saving closes the settle screen, and once its result is back the list closes too.
        assertTrue(resheet.isFinishing());
        giveBack(list, resheet);
        assertTrue(list.isFinishing());

        // nyukin is 310, the amount due, while azukari keeps the 1000 handed over.
        assertEquals("310|310|1000|40|50|20", query("select gokei || '|' || nyukin || '|' || azukari || '|' || waribiki || '|' || nebiki"
                + " || '|' || simebi from tb_azuhead where den_no = 1"));
        // The goods line comes first, then 割引 as bunrui 81 and 値引 as bunrui 82, both negative;
        // only the goods line has a tag.
        assertEquals("1:1:1:400,2:81:0:-40,3:82:0:-50", query("select group_concat(den_gyo || ':' || bunrui_id || ':' || tag_no || ':' || kingaku) from (select * from tb_azudtal where den_no = 1 order by den_gyo)"));
        assertEquals("2", query("select start_no from tb_nokanri where item_id = 'den_no'"));
        // The ×2 line used tags 1 and 2, so the next is 3; den_no likewise moved on from 1 to 2.
        assertEquals("3", query("select start_no from tb_nokanri where item_id = 'tag_no'"));
        assertEquals("310|310", query("select s_uriage || '|' || s_nyukin from tb_client where client_id = 7"));
        // Settling empties the pending table and records the visit date and the usual product for
        // the client.
        assertEquals("0", query("select count(*) from tb_azutemp"));
        assertEquals(today(), query("select azu_date from tb_houmon where client_id = 7"));
        assertEquals("10", query("select product_id from tb_itumono where client_id = 7"));
    }

    @Test
    public void savedSlipIsPrintedOn58And80mmPaper() {
        printer();
        setting("denpyo1", 1);
        exec("update tb_shop set shop_name = 'クリーニング本店', tanto_name = '佐藤'");
        // Nothing is cleared between passes, so the second slip is No.2 and its tags carry on from
        // 0-003.
        for (int paper = 0; paper <= 1; paper++) {
            setting("paper_size", paper);
            // Clears what the shadow printer captured in the previous pass.
            TestData.PRINTED.reset();
            TempListActivity list = open();
            line(list, 0, 0, R.id.Button2);
            // Pays 500 for the 400円 line: change 100.
            ResheetActivity resheet = settle(list, R.id.Button5, R.id.Button0, R.id.Button0);
            // A second dialog follows the save confirmation; its positive button prints.
            press(R.id.positive_button);                              // 印刷
            assertTrue(resheet.isFinishing());

            String printed = TestData.printedText();
            assertTrue(printed, printed.contains("お預り証"));
            assertTrue(printed, printed.contains("クリーニング本店"));
            assertTrue(printed, printed.contains("山田花子　様"));
            assertTrue(printed, printed.contains("No." + (paper + 1)));
            String tag = paper == 0 ? "0-001\u301C0-002 Yシャツ" : "0-003\u301C0-004 Yシャツ";
            assertTrue(printed, printed.contains(tag));
            // 32 columns on 58mm paper, 48 on 80mm.
            int width = paper == 0 ? 32 : 48;
            // The padding counts 合計 as four columns and 400 as three, so the row fills exactly
            // width: 25 spaces on 58mm.
            assertTrue(printed, printed.contains("合計" + repeat(' ', width - 7) + "400"));
            // お釣り taken as six columns and 100 as three: 23 spaces on 58mm.
            assertTrue(printed, printed.contains("お釣り" + repeat(' ', width - 9) + "100"));
            assertTrue(printed, printed.contains(repeat('-', width) + "\n"));
            // The rule must be exactly width dashes, not longer.
            assertFalse(printed, printed.contains(repeat('-', width + 1)));
            assertTrue(printed, printed.contains("担当：佐藤"));
        }
    }

    @Test
    public void emptySlipIsRefused() {
        TempListActivity list = open();
        list.findViewById(R.id.resheet).performClick();
        ResheetActivity resheet = next(list);
        resheet.findViewById(R.id.save).performClick();
        idle();

        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        // Saving an empty slip stops at this message; after it is confirmed the screen stays open
        // and no head row is written.
        assertEquals("入力されていません", message.getText().toString());
        press(R.id.positive_button);
        assertFalse(resheet.isFinishing());
        assertEquals("0", query("select count(*) from tb_azuhead"));
    }

    // ---- rules ----

    /** A pending line of product 10 of the given amount and tax kind, as TempRegistActivity saves it. */
    private static void pending(long den_no, long kingaku, int zei_kbn) {
        // Bypasses the line screen: one unit whose price equals its amount, filed under slip
        // den_no.
        AzuTemp t = new AzuTemp();
        t.setDen_no(den_no);
        t.setDen_date(today());
        t.setDen_time("120000");
        t.setClient_id(7L);
        t.setProduct_id(10L);
        t.setBunrui_id(1L);
        t.setSuryo(1L);
        t.setTanka(kingaku);
        t.setKingaku(kingaku);
        // The tax test uses 2 for the outside tax kind and 1 for the inside one.
        t.setZei_kbn(zei_kbn);
        t.setProduct_name("Yシャツ");
        new AzuTempDao(app()).save(t);
    }

    private ResheetActivity resheet() {
        // Loads client 7 afresh from the database, so the zei_keisan update is seen; the client
        // field built in shopData would not show it.
        return Robolectric.buildActivity(ResheetActivity.class,
                new Intent(app(), ResheetActivity.class).putExtra("tb_client", new ClientDao(app()).load(7L))).setup().get();
    }

    @Test
    public void taxesAreRoundedByTheSetting() {
        exec("update tb_client set zei_keisan = 1");
        // outside 1231 × 8% = 98.48, inside 1100 × 8/108 = 81.48
        String[] expected = { "81|98", "81|98", "82|99" };
        for (int hasuu = 0; hasuu <= 2; hasuu++) {
            setting("zei_hasuu", hasuu);
            // Each pass uses its own den_no, hasuu + 1, and the query reads that slip's head row.
            pending(hasuu + 1, 1231, 2);
            pending(hasuu + 1, 1100, 1);
            ResheetActivity resheet = resheet();
            resheet.findViewById(R.id.save).performClick();
            idle();
            press(R.id.positive_button);
            assertEquals("zei_hasuu " + hasuu, expected[hasuu],
                    query("select utizei || '|' || sotozei from tb_azuhead where den_no = ?", String.valueOf(hasuu + 1)));
        }
        // a client without outside tax pays none
        exec("update tb_client set zei_keisan = 0");
        pending(9, 1231, 2);
        // Row 2 is the outside tax; with zei_keisan 0 it is 0円 for the same 1231円 line.
        assertEquals("0円", value(resheet(), 2));
    }

    @Test
    public void discountsAreRoundedByTheSettings() {
        // {amount, waribiki_hasuu, ryouritu, 10% discount shown}
        long[][] cases = { { 1236, 0, 0, 123 }, { 1236, 1, 0, 124 }, { 1232, 1, 0, 123 }, { 1232, 2, 0, 124 },
                { 1232, 0, 1, 125 }, { 1232, 0, 2, 120 } };
        for (long[] c : cases) {
            setting("waribiki_hasuu", c[1]);
            setting("ryouritu", c[2]);
            // Clears the pending rows, so each case settles a single line.
            new AzuTempDao(app()).alldelete();
            pending(1, c[0], 0);
            ResheetActivity resheet = resheet();
            tap(list(resheet), 4);
            Intent calculator = shadowOf(resheet).getNextStartedActivity();
            // Hands 10 straight back as the calculator's VAL, so no calculator screen is driven.
            shadowOf(resheet).receiveResult(calculator, Activity.RESULT_OK, new Intent().putExtra("VAL", 10L));
            assertEquals(c[0] + " " + c[1] + " " + c[2], c[3] + "円", value(resheet, 4));
        }

        // a surcharge line (bunrui 86) takes 15% of the price of the line above, rounded the same way
        setting("waribiki_hasuu", 2);
        setting("ryouritu", 2);
        exec("insert into tb_product values (86, 9, '割増', 86, 0, 0, 0, 15, 0, 0, 0, 0, 0)");
        // The product goes in as the tb_product extra, skipping product selection; the line above
        // is the 1232円 pending row of the last case.
        TempRegistActivity surcharge = Robolectric.buildActivity(TempRegistActivity.class,
                new Intent(app(), TempRegistActivity.class).putExtra("tb_client", client)
                        .putExtra("tb_product", new ProductDao(app()).load(86L))).setup().get();
        assertEquals("190円", value(surcharge, 5));         // 1232 × 15% = 184.8: 切り上げ 185, 10円丸め 190
    }
}
