/*
 * Drives SMS sending end to end: a client with a phone number comes in as the tb_client extra, a
 * template is written and saved in SmsRegistActivity, and the send button opens the system
 * chooser. Each follow-on screen is built from the intent the last one started, so taps must keep
 * the order in which screens open. The ClientFixture helpers share one database, which the final
 * query reads.
 */
package nss.gaikou.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nss.gaikou.R;

import static nss.gaikou.ui.ClientFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS: a template chosen and edited, then the SMS app chosen with the client's number and the text. */
@RunWith(RobolectricTestRunner.class)
public class SmsActivityTest {

    @Test
    public void smsAppIsOfferedWithTheClientsNumberAndTheEditedText() {
        printer();   // the 送信 button shows only when a printer is set
        Intent intent = new Intent(app(), SmsActivity.class).putExtra("tb_client", client(4L, "高橋", "090-1234-5678", 0L, 0L));
        ActivityController<SmsActivity> controller = Robolectric.buildActivity(SmsActivity.class, intent).setup();
        SmsActivity sms = controller.get();

        sms.findViewById(R.id.Button03).performClick();
        // The intent read next is whichever these taps last started; the test expects it to be
        // SmsRegistActivity.
        sms.findViewById(R.id.fuzai_nameText).performLongClick();
        SmsRegistActivity regist = Robolectric.buildActivity(SmsRegistActivity.class,
                shadowOf(sms).getNextStartedActivity()).setup().get();
        ((EditText) regist.findViewById(R.id.word_nameText)).setText("明日伺います");
        regist.findViewById(R.id.save).performClick();
        idle();
        press(R.id.positive_button);
        // Pausing and resuming the same instance is what brings the new template into view; the 3
        // in the title matches start_no 3 for sms_id at the end.
        controller.pause().resume();
        assertEquals("SMS送信3", ((TextView) sms.findViewById(R.id.title)).getText().toString());

        sms.findViewById(R.id.print).performClick();

        Intent chooser = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SENDTO intent travels inside the chooser as EXTRA_INTENT, with the number as an sms:
        // URI and the edited text as sms_body.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("sms:090-1234-5678", send.getDataString());
        assertEquals("明日伺います", send.getStringExtra("sms_body"));
        assertTrue(sms.isFinishing());
        assertEquals("3", query("select start_no from tb_nokanri where item_id = 'sms_id'"));
    }
}
