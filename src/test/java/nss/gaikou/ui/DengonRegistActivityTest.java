/*
 * Robolectric tests of the message screen for one client. The screen is opened with a Dengon in
 * the intent, as EntryActivity does; it saves the message, refuses an empty one and deletes the
 * row. Each save or delete shows a confirm dialog that press() answers, and the outcome is checked
 * by opening the screen again or by counting rows in tb_dengon.
 */
package nss.gaikou.ui;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nss.gaikou.R;
import nss.gaikou.db.Dengon;
import nss.gaikou.db.DengonDao;

import static nss.gaikou.ui.ClientFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 伝言: the client's message saved, shown again, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DengonRegistActivityTest {

    /** Opens the message of client 8 as EntryActivity does (the loaded Dengon, client_id set). */
    private static DengonRegistActivity open() {
        // load returns a Dengon even when client 8 has no row, as in the first test, so the client
        // id is set on it here.
        Dengon dengon = new DengonDao(app()).load(8L);
        dengon.setClient_id(8L);
        Intent intent = new Intent(app(), DengonRegistActivity.class).putExtra("tb_dengon", dengon);
        return Robolectric.buildActivity(DengonRegistActivity.class, intent).setup().get();
    }

    private static EditText text(DengonRegistActivity regist) {
        return (EditText) regist.findViewById(R.id.word_nameText);
    }

    @Test
    public void messageIsSavedAndShownAgain() {
        DengonRegistActivity regist = open();
        text(regist).setText("鍵は郵便受け");
        regist.findViewById(R.id.save).performClick();
        idle();
        press(R.id.positive_button);
        assertTrue(regist.isFinishing());

        // A freshly opened screen loads from the database, so the saved text appearing shows the
        // save reached the table.
        assertEquals("鍵は郵便受け", text(open()).getText().toString());
    }

    @Test
    public void emptyMessageIsRefusedAndDeleteRemovesTheRow() {
        // A stored message for client 8, so the refused save and the delete below act on an
        // existing row.
        exec("insert into tb_dengon values (8, '留守がち')");
        DengonRegistActivity regist = open();
        text(regist).setText("");
        regist.findViewById(R.id.save).performClick();
        idle();
        press(R.id.positive_button);
        // The empty save left the stored text unchanged.
        assertEquals("留守がち", new DengonDao(app()).load(8L).getDengon_name());

        regist.findViewById(R.id.delete).performClick();
        idle();
        press(R.id.positive_button);
        assertTrue(regist.isFinishing());
        // Deleting removed the only row.
        assertEquals("0", query("select count(*) from tb_dengon"));
    }
}
