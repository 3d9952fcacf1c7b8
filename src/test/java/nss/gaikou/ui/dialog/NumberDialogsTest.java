/*
 * Starts each number dialog with a title and a starting VAL, clicks keys, and checks the result
 * intent for RESULT_OK and the number under VAL. DialogTenkey replaces the passed value with what
 * is keyed, while DialogCalculator starts from it and computes.
 */
package nss.gaikou.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nss.gaikou.R;

/** The number-entry dialogs: what a user keys in comes back as VAL. */
@RunWith(RobolectricTestRunner.class)
public class NumberDialogsTest {

    private static <T extends Activity> T start(Class<T> type, long val) {
        Intent intent = new Intent().putExtra("TITLE", "数量").putExtra("VAL", val);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static long press(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        // The result code is checked before VAL is read, so a cancelled dialog fails here instead
        // of yielding the default 0.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getLongExtra("VAL", 0);
    }

    @Test
    public void tenkeyReturnsTheKeyedValueInPlaceOfThePassedOne() {
        DialogTenkey tenkey = start(DialogTenkey.class, 500L);
        // 1, 2 and 00 key 1200; the passed 500 is discarded.
        assertEquals(1200L, press(tenkey, R.id.Button1, R.id.Button2, R.id.Button00, R.id.Button_M));
    }

    @Test
    public void calculatorAddsToTheNegatedPassedValue() {
        DialogCalculator calculator = start(DialogCalculator.class, 100L);
        // -100 + 25
        assertEquals(-75L, press(calculator, R.id.Button_Sign, R.id.Button_Plus, R.id.Button2, R.id.Button5, R.id.Button_M));
    }
}
