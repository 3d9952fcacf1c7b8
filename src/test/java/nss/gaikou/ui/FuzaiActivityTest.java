/*
 * Exercises the absence-note screen for one client. It picks a template with a button, edits that
 * template's text through the registration screen opened by a long press, then prints. Printing
 * advances the number in tb_nokanri and stamps tb_houmon.fuz_date. Output goes to the
 * TestData.Printer shadow, and printedText() reads it back. The second test shows that the chosen
 * template is remembered across openings and that printing is hidden until printer() has set a
 * printer up.
 */
package nss.gaikou.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import nss.gaikou.R;
import nss.gaikou.TestData;

import static nss.gaikou.ui.ClientFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 不在票: a template chosen, its text edited, the note printed and the visit stamped. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestData.Printer.class)
public class FuzaiActivityTest {

    @Test
    public void absenceNoteIsPrintedWithTheEditedTemplateAndTheVisitStamped() {
        // Sets up a printer. Without one, the print button stays invisible, as the second test
        // shows.
        printer();
        Intent intent = new Intent(app(), FuzaiActivity.class).putExtra("tb_client", client(3L, "鈴木", "", 0L, 0L));
        ActivityController<FuzaiActivity> controller = Robolectric.buildActivity(FuzaiActivity.class, intent).setup();
        FuzaiActivity fuzai = controller.get();

        // Selects template 2. The long press below then edits that template.
        fuzai.findViewById(R.id.Button02).performClick();
        TextView text = (TextView) fuzai.findViewById(R.id.fuzai_nameText);
        text.performLongClick();
        // The registration screen is started by the long press. Robolectric does not run it, so it
        // is built from the recorded intent.
        FuzaiRegistActivity regist = Robolectric.buildActivity(FuzaiRegistActivity.class,
                shadowOf(fuzai).getNextStartedActivity()).setup().get();
        ((EditText) regist.findViewById(R.id.word_nameText)).setText("本日お伺いしましたがご不在でした");
        regist.findViewById(R.id.save).performClick();
        idle();
        // Confirms the save. Only after this does the registration screen finish.
        press(R.id.positive_button);
        assertTrue(regist.isFinishing());
        // The edited text appears only after a pause and resume, so the screen reloads the
        // template when it resumes.
        controller.pause().resume();
        assertEquals("本日お伺いしましたがご不在でした", text.getText().toString());

        fuzai.findViewById(R.id.print).performClick();
        idle();
        // Confirms printing. The number update and the visit stamp checked below follow from this
        // press.
        press(R.id.positive_button);

        assertTrue(fuzai.isFinishing());
        assertEquals("2", query("select start_no from tb_nokanri where item_id = 'fuzai_id'"));
        assertEquals(today(), query("select fuz_date from tb_houmon where client_id = 3"));
        String printed = TestData.printedText();
        // The full-width space between the name and 様 is part of the printed text.
        assertTrue(printed, printed.contains("不在票") && printed.contains("鈴木　様"));
        assertTrue(printed, printed.contains("本日お伺いしましたがご不在でした"));
    }

    @Test
    public void chosenTemplateIsKeptForTheNextOpeningAndPrintNeedsAPrinter() {
        // Every template name now carries its own id, e.g. fuzai_id 4 gives テンプレ4. This shows
        // which template was restored.
        exec("update tb_fuzai set fuzai_name = 'テンプレ' || fuzai_id");
        Intent intent = new Intent(app(), FuzaiActivity.class).putExtra("tb_client", client(3L, "鈴木", "", 0L, 0L));
        FuzaiActivity first = Robolectric.buildActivity(FuzaiActivity.class, intent).setup().get();
        first.findViewById(R.id.Button04).performClick();
        // Finishing the first screen is what stores the choice for the next opening.
        first.finish();

        FuzaiActivity again = Robolectric.buildActivity(FuzaiActivity.class, intent).setup().get();
        // Both the title and the text follow template 4, the last one chosen.
        assertEquals("不在票4", ((TextView) again.findViewById(R.id.title)).getText().toString());
        assertEquals("テンプレ4", ((TextView) again.findViewById(R.id.fuzai_nameText)).getText().toString());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.print).getVisibility());   // no printer set
    }
}
