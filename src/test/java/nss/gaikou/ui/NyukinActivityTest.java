/*
 * Drives NyukinActivity for client 7 the way a user keys in a payment. The 入金 row opens the
 * calculator screen, and its result is handed back. 保存 followed by two confirms saves a payment
 * slip, updates the client and prints a receipt through the shadowed printer. Every balance figure
 * comes from the client that open() inserts, whose last two values are 10,000 and 2,000.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import nss.gaikou.R;
import nss.gaikou.TestData;
import nss.gaikou.db.ClientDao;
import nss.gaikou.ui.dialog.DialogCalculator;

import static nss.gaikou.ui.ClientFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 入金: a payment keyed in, saved as a payment slip, and its receipt printed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestData.Printer.class)
public class NyukinActivityTest {

    private NyukinActivity open() {
        // The client row is inserted and passed to the screen as the tb_client extra, so each call
        // needs an empty tb_client.
        Intent intent = new Intent(app(), NyukinActivity.class).putExtra("tb_client", client(7L, "山田花子", "", 10000L, 2000L));
        return Robolectric.buildActivity(NyukinActivity.class, intent).setup().get();
    }

    /** Taps the 入金 row and keys the amount into the calculator. */
    static void keyIn(NyukinActivity nyukin, int... keys) {
        ListView list = (ListView) nyukin.findViewById(R.id.list);
        // Position 2 is the row whose click starts the calculator.
        list.performItemClick(null, 2, 2);
        Intent calc = shadowOf(nyukin).getNextStartedActivity();
        DialogCalculator calculator = Robolectric.buildActivity(DialogCalculator.class, calc).setup().get();
        for (int key : keys) {
            calculator.findViewById(key).performClick();
        }
        // Feeds the calculator's result back to the payment screen, as finishing a started
        // activity would.
        shadowOf(nyukin).receiveResult(calc, Activity.RESULT_OK, shadowOf(calculator).getResultIntent());
    }

    private static String row(NyukinActivity nyukin, int position) {
        ListView list = (ListView) nyukin.findViewById(R.id.list);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textView02)).getText().toString();
    }

    @Test
    public void paymentIsSavedLowersTheBalanceAndItsReceiptReachesThePrinter() {
        printer();
        NyukinActivity nyukin = open();
        // Row 1 shows 10,000 less the 2,000 already paid.
        assertEquals("8,000円", row(nyukin, 1));

        keyIn(nyukin, R.id.Button3, R.id.Button0, R.id.Button0, R.id.Button0, R.id.Button_M);
        // After the keys 3, 0, 0, 0 and Button_M, row 3 shows 8,000 less 3,000.
        assertEquals("5,000円", row(nyukin, 3));
        nyukin.findViewById(R.id.save).performClick();
        idle();
        press(R.id.positive_button);       // 保存
        press(R.id.positive_button);       // 領収書 印刷

        assertTrue(nyukin.isFinishing());
        // The client's paid amount grows from 2,000 to 5,000.
        assertEquals(5000L, (long) new ClientDao(app()).load(7L).getS_nyukin());
        // The payment becomes slip 1 with denpyo_kbn 1, and the slip counter moves on to 2.
        assertEquals("1|7|3000", query("select denpyo_kbn || '|' || client_id || '|' || nyukin from tb_azuhead where den_no = 1"));
        assertEquals("2", query("select start_no from tb_nokanri where item_id = 'den_no'"));
        // The visit row for client 7 gets today's date.
        assertEquals(today(), query("select nyu_date from tb_houmon where client_id = 7"));
        String printed = TestData.printedText();
        assertTrue(printed, printed.contains("領収書"));
        assertTrue(printed, printed.contains("山田花子　様"));
        assertTrue(printed, printed.contains("金額 ￥3,000\u2212"));   // the JIS dash, which Shift_JIS maps
    }

    @Test
    public void emptyPaymentIsRefused() {
        NyukinActivity nyukin = open();
        nyukin.findViewById(R.id.save).performClick();
        idle();

        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("入力されていません", message.getText().toString());
        press(R.id.positive_button);
        assertFalse(nyukin.isFinishing());
        // The refused save writes no slip and leaves the paid amount at 2,000.
        assertEquals("0", query("select count(*) from tb_azuhead"));
        assertEquals(2000L, (long) new ClientDao(app()).load(7L).getS_nyukin());
    }

    @Test
    public void receiptShowsTheBreakdownOnlyWhenSet() {
        printer();
        for (long utiwake = 0; utiwake <= 1; utiwake++) {
            setting("nyukin_utiwake_print", utiwake);
            // Clears what the first pass printed, so each pass checks only its own receipt.
            TestData.PRINTED.reset();
            NyukinActivity nyukin = open();
            keyIn(nyukin, R.id.Button5, R.id.Button0, R.id.Button0, R.id.Button_M);
            nyukin.findViewById(R.id.save).performClick();
            idle();
            press(R.id.positive_button);
            press(R.id.positive_button);

            String printed = TestData.printedText();
            assertTrue(printed, printed.contains("500"));
            // 前回残高 appears only when nyukin_utiwake_print is 1.
            assertEquals(printed, utiwake == 1, printed.contains("前回残高"));
            // Clears tb_client so the next pass can insert client 7 again.
            exec("delete from tb_client");
        }
    }
}
