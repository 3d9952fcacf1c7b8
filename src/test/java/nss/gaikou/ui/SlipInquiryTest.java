/*
 * Drives 入力問い合せ: the slip list and its search by client and by tag number, the deposit and payment
 * detail screens with reprint and delete, and the line editor reached through a slip's lines.
 * setUp stores two clients, one product and three slips: two deposit slips with lines and one
 * payment. It also makes AsyncTask run inline, so loads finish inside each call. The inquiry
 * activity is kept in a controller so tests can pause and resume it, which makes the list reload
 * after a child screen changes data. Printed text comes from the TestData.Printer shadow, and
 * amounts are read from storage with query.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import nss.gaikou.R;
import nss.gaikou.TestData;
import nss.gaikou.ui.dialog.DialogCalculator;
import nss.gaikou.ui.dialog.DialogTenkey;

import static nss.gaikou.ui.ClientFixture.*;
import static nss.gaikou.ui.InquiryFixture.*;
import static nss.gaikou.ui.MainteFixture.choose;
import static nss.gaikou.ui.MainteFixture.giveBack;
import static nss.gaikou.ui.MainteFixture.next;
import static nss.gaikou.ui.MainteFixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 入力問い合せ: the slips searched, a deposit slip reprinted and deleted, a line changed, a payment slip. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestData.Printer.class)
public class SlipInquiryTest {

    /**
     * Set by open; backFrom and the reload steps pause and resume this controller.
     */
    private ActivityController<InquiryActivity> controller;

    @Before
    public void setUp() {
        // Runnable::run executes each AsyncTask on the calling thread at once, so results are
        // ready when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        client(1, "山田", 0, 3000, 1000);
        client(2, "佐藤", 5000, 1000, 2000);
        product(7, 1, "衣類", "ワイシャツ", 1000);
        slip(101, "20240110", 0, 1, 3, 3000, 1000);
        line(101, 1, 1, 7, 1, 10, 3, 1000);          // tags 10-12
        slip(102, "20240112", 0, 2, 1, 1000, 0);
        line(102, 1, 2, 7, 1, 20, 1, 1000);
        slip(103, "20240115", 1, 2, 0, 0, 2000);      // a payment
    }

    /** Opens 入力問い合せ from the 問い合せ menu. */
    private InquiryActivity open() {
        MenuInquiryActivity menu = Robolectric.buildActivity(MenuInquiryActivity.class).setup().get();
        menu.findViewById(R.id.activity_inquiry).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Built from the menu's intent, so the screen gets the same extras as when a user opens
        // it.
        controller = Robolectric.buildActivity(InquiryActivity.class, intent).setup();
        // Running the looper lets the list's posted load finish before the title and count are
        // checked.
        idle();
        return controller.get();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    /** Comes back to the list from a picker, as Android resumes it. */
    private void backFrom(Activity picker) {
        // Pausing before the result and resuming after it follows the order Android uses, so a
        // reload done on resume sees the picked value.
        controller.pause();
        giveBack(controller.get(), picker);
        controller.resume();
        idle();
    }

    @Test
    public void slipsAreSearchedByClientAndByTagNumber() {
        InquiryActivity inquiry = open();
        // The title spans the first and last slip dates, and all three slips are listed.
        assertEquals("2024年01月10日～2024年01月15日", inquiry.getTitle().toString());
        assertEquals(3, list(inquiry).getCount());

        inquiry.findViewById(R.id.print).performClick();      // 検索
        idle();
        choose(1);                                              // 顧客
        ClientSelectActivity select = next(inquiry);
        ((EditText) select.findViewById(R.id.keywordText)).setText("佐藤");
        select.findViewById(R.id.ButtonSearch).performClick();
        tap((ListView) select.findViewById(R.id.list), 0);
        backFrom(select);
        String shown = shown(list(inquiry));
        // The search by the second client keeps only its deposit slip and its payment.
        assertTrue(shown, shown.contains("No.102") && shown.contains("No.103") && !shown.contains("No.101"));

        inquiry.findViewById(R.id.print).performClick();
        idle();
        choose(4);                                              // タグ番号
        DialogTenkey tenkey = next(inquiry);
        // Keys 11; slip 101's three tags start at 10, so only that slip matches.
        tenkey.findViewById(R.id.Button1).performClick();
        tenkey.findViewById(R.id.Button1).performClick();
        tenkey.findViewById(R.id.Button_M).performClick();
        backFrom(tenkey);
        // A row shows date, kind, slip number, client and total, with thousands separators.
        assertEquals("2024/01/10 預り No.101 山田 3,000円\n", shown(list(inquiry)));
    }

    @Test
    public void depositSlipIsReprintedThenDeletedTakingTheClientsSalesBack() {
        printer();
        // denpyo1 turns on the deposit slip print, the only slip offered in this test.
        setting("denpyo1", 1);
        InquiryActivity inquiry = open();
        tap(list(inquiry), 0);
        AzukariInquiryActivity slip = next(inquiry);
        String shown = shown(list(slip));
        // This slip has three items at 1,000 each, so count, subtotal and total read 3, 3,000 and
        // 3,000.
        assertTrue(shown, shown.startsWith("点数 3点\n小計 3,000円\n") && shown.contains("合計 3,000円"));

        slip.findViewById(R.id.print).performClick();
        idle();
        press(R.id.positive_button);
        // Once the print is accepted the detail screen finishes, so the next tap opens it again
        // from the list.
        assertTrue(slip.isFinishing());
        String printed = TestData.printedText();
        assertTrue(printed, printed.contains("お預り証") && printed.contains("山田　様") && printed.contains("No.101"));

        tap(list(inquiry), 0);
        slip = next(inquiry);
        slip.findViewById(R.id.delete).performClick();
        idle();
        press(R.id.positive_button);
        assertTrue(slip.isFinishing());
        assertEquals("1", query("select del_flg from tb_azuhead where den_no = 101"));
        assertEquals("1", query("select del_flg from tb_azudtal where den_no = 101"));
        // Deleting marks head and lines with del_flg 1 and takes the slip's 3,000 and 1,000 off
        // the client's totals, leaving both at 0.
        assertEquals("0", query("select s_uriage from tb_client where client_id = 1"));
        assertEquals("0", query("select s_nyukin from tb_client where client_id = 1"));
        // Pausing and resuming reloads the list, which no longer shows the deleted slip.
        controller.pause().resume();
        idle();
        assertEquals(2, list(inquiry).getCount());
    }

    @Test
    public void totalsShowCreditAndChangeAndEachEnabledSlipIsOfferedInTurnUntilDeclined() {
        printer();
        setting("denpyo1", 1);
        setting("denpyo2", 1);
        setting("denpyo3", 1);
        setting("siharai_houhou1", 1);
        // With these values the total is 3,000 + 240 − 100 − 300 = 2,840; credit 1,000 plus
        // deposit 2,000 make 3,000, so the change is 3,000 − 2,840 = 160.
        exec("update tb_azuhead set sotozei = 240, nebiki = 100, waribiki_ritu = 10, waribiki = 300,"
                + " azukari = 2000, crejit = 1000 where den_no = 101");
        InquiryActivity inquiry = open();
        tap(list(inquiry), 0);
        AzukariInquiryActivity slip = next(inquiry);
        assertEquals("点数 3点\n小計 3,000円\n外税 240円\n値引 100円\n割引    10% 300円\n合計 2,840円\n"
                + "クレジット 1,000円\n預り金 2,000円\nお釣り 160円\n", shown(list(slip)));

        slip.findViewById(R.id.print).performClick();
        idle();
        press(R.id.positive_button);                            // 預り伝票
        press(R.id.positive_button);                            // 預り伝票（控え）
        press(R.id.close_button);                               // 納品伝票: declined
        // Closing the third offer ends the chain, so the screen finishes after only the first two
        // slips are printed.
        assertTrue(slip.isFinishing());
        String printed = TestData.printedText();
        // The original's title is matched with its leading full-width space, so the match cannot
        // come from inside the copy's title.
        assertTrue(printed, printed.contains("　お預り証") && printed.contains("お預り証（控え）"));
        assertFalse(printed, printed.contains("納品伝票"));
    }

    @Test
    public void aLineOfTheSlipIsChangedInDtalRegist() {
        DtalRegistActivity dtal = lineOfFirstSlip(0, "0-010 ワイシャツ 3,000円\n");
        // Five items at the unit price of 1,000 give 5,000; tapping the 急ぎ row sets it, shown as
        // ★★ and stored as sikyu 1.
        quantity(dtal, R.id.Button5);
        tap(list(dtal), 5);                                     // 急ぎ
        String rows = shown(list(dtal));
        assertTrue(rows, rows.contains("点数 5点\n数量 5\n単価 1,000円\n金額 5,000円\n急ぎ ★★\n"));

        dtal.findViewById(R.id.ButtonInput).performClick();     // 登録
        idle();
        press(R.id.positive_button);
        assertTrue(dtal.isFinishing());
        // suryo, tensu, kingaku and sikyu are joined with bars, so one string checks the whole
        // stored line.
        assertEquals("5|5|5000|1", query("select suryo || '|' || tensu || '|' || kingaku || '|' || sikyu"
                + " from tb_azudtal where den_no = 101 and den_gyo = 1"));
        // The client's sales follow the changed line, from the slip's 3,000 to 5,000.
        assertEquals("5000", query("select s_uriage from tb_client where client_id = 1"));

        printer();
        setting("denpyo1", 1);
        // The list is reloaded before the slip is opened again, so the detail and the reprint use
        // the new amount.
        controller.pause().resume();
        idle();
        tap(list(controller.get()), 0);
        AzukariInquiryActivity slip = next(controller.get());
        rows = shown(list(slip));
        assertTrue(rows, rows.startsWith("点数 5点\n小計 5,000円\n") && rows.contains("合計 5,000円"));
        slip.findViewById(R.id.print).performClick();
        idle();
        press(R.id.positive_button);
        String printed = TestData.printedText();
        assertTrue(printed, printed.contains("5,000") && !printed.contains("3,000"));
    }

    @Test
    public void aLongPressOnTheNameRowOpensOnlyThePatternSelector() {
        DtalRegistActivity dtal = lineOfFirstSlip(0, null);
        View row = list(dtal).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The touch goes down at x 10 and half the height of row 0, the name row.
        list(dtal).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row.getBottom() / 2, 0));
        // Holding for two seconds passes the long-press timeout before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list(dtal).dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, row.getBottom() / 2, 0));
        idle();
        // The first started screen carries iro_gara 2, the pattern selector.
        assertEquals(2, shadowOf(dtal).getNextStartedActivity().getIntExtra("iro_gara", 0));   // 柄
        // No second screen was started, so the long press did not also trigger the row's tap
        // action.
        assertNull(shadowOf(dtal).getNextStartedActivity());
    }

    @Test
    public void aDiscountLineStaysADiscountWhenItsQuantityChanges() {
        exec("update tb_product set waribiki_kbn = 1");
        exec("insert into tb_azudtal values (101, 3, '20240110', '103000', 0, 1, 0, 0, 0, 10, 0, 81, 0, 0, 0, 0, 0, 1,"
                + " 0, -100, 0, 0, 0, 0, 0, 0, 0, '', '', 0)");  // 10% off the live line of this slip (1,000)
        line(101, 2, 1, 7, 1, 13, 1, 3000);                      // deleted
        exec("update tb_azudtal set del_flg = 1 where den_no = 101 and den_gyo = 2");
        line(102, 2, 2, 7, 1, 21, 1, 5000);                      // another slip's
        // Header before the change: subtotal 3,000, 10% discount 100, total 2,900.
        exec("update tb_azuhead set waribiki_ritu = 10, waribiki = 100, gokei = 2900 where den_no = 101");
        DtalRegistActivity dtal = lineOfFirstSlip(1, null);
        // Two times the −100 line gives −200.
        quantity(dtal, R.id.Button2);
        String rows = shown(list(dtal));
        assertTrue(rows, rows.contains("金額 -200円"));

        dtal.findViewById(R.id.ButtonInput).performClick();     // 登録: the slip's 割引 moves, not its 小計
        idle();
        press(R.id.positive_button);
        // The extra 100 goes into waribiki, from 100 to 200, and the total drops from 2,900 to
        // 2,800. The deleted line and the other slip's line stay out of the 3,000 subtotal.
        assertEquals("3000|200|2800", query("select syokei || '|' || waribiki || '|' || gokei from tb_azuhead where den_no = 101"));
        assertEquals("2900", query("select s_uriage from tb_client where client_id = 1"));
    }

    /** Opens line index of the first slip in DtalRegistActivity, after checking the slip's lines when asked. */
    private DtalRegistActivity lineOfFirstSlip(int index, String lines_shown) {
        InquiryActivity inquiry = open();
        tap(list(inquiry), 0);
        AzukariInquiryActivity slip = next(inquiry);
        tap(list(slip), 0);                                     // 点数 row: the slip's lines
        AzukariDtalActivity lines = next(slip);
        // Passing null skips the check of the lines list.
        if (lines_shown != null) {
            assertEquals(lines_shown, shown(list(lines)));
        }
        // index counts rows of the lines list; in the discount test row 1 is the discount line, as
        // the −200 result shows.
        tap(list(lines), index);
        return next(lines);
    }

    /** Keys one digit as the line's 数量. */
    private static void quantity(DtalRegistActivity dtal, int digit) {
        // Row 2 of the line editor is 数量; the calculator's result is handed back with giveBack.
        tap(list(dtal), 2);                                     // 数量
        DialogCalculator calculator = next(dtal);
        calculator.findViewById(digit).performClick();
        calculator.findViewById(R.id.Button_M).performClick();
        giveBack(dtal, calculator);
    }

    @Test
    public void paymentSlipIsShownReprintedAndDeleted() {
        printer();
        InquiryActivity inquiry = open();
        // Row 2 is the payment slip, the last of the three.
        tap(list(inquiry), 2);
        NyukinInquiryActivity payment = next(inquiry);
        assertEquals("佐藤", ((TextView) payment.findViewById(R.id.title)).getText().toString());
        // Payment detail rows are date and time, slip number and amount.
        assertEquals("日付 2024/01/15 10:30\n伝票番号 No.103\n入金 2,000円\n", shown(list(payment)));

        payment.findViewById(R.id.print).performClick();
        idle();
        press(R.id.positive_button);
        String printed = TestData.printedText();
        // The receipt names the client with 様 and carries the paid amount.
        assertTrue(printed, printed.contains("領収書") && printed.contains("佐藤　様") && printed.contains("2,000"));

        tap(list(inquiry), 2);
        payment = next(inquiry);
        payment.findViewById(R.id.delete).performClick();
        idle();
        press(R.id.positive_button);
        assertEquals("1", query("select del_flg from tb_azuhead where den_no = 103"));
        // Deleting marks the slip with del_flg 1 and takes its 2,000 off the client's payments,
        // leaving 0.
        assertEquals("0", query("select s_nyukin from tb_client where client_id = 2"));
    }
}
