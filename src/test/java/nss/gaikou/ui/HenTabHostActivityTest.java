/*
 * Checks the return flow for client 5, who has three tags in tb_tagrireki. The screen lists the
 * tags as checkable rows, and saving writes today's date as henkyaku_date for the checked ones and
 * as hen_date in tb_houmon. The nouhin settings decide whether a delivery note, a copy, or both
 * are printed. Each print waits for one positive button press after the save confirmation. Both
 * HenkyakuActivity and xxHenkyakuActivity are driven the same way. AsyncTask work runs inline, so
 * idle() is enough to finish loading.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

import nss.gaikou.R;
import nss.gaikou.TestData;
import nss.gaikou.db.Client;

import static nss.gaikou.ui.ClientFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 返却: the client's tags listed in the host's tab, checked, and saved as returned. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestData.Printer.class)
public class HenTabHostActivityTest {

    @Before
    public void setUp() {
        // Runs AsyncTask background work on the calling thread, so the list is filled once idle()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        exec("insert into tb_iro values (1, '白')");
        // tag, product, siagari_date
        Object[][] tags = { { 10001, "ワイシャツ", "20240110" }, { 10002, "スーツ", "20240110" }, { 10003, "コート", "" } };
        for (int i = 0; i < tags.length; i++) {
            // The bound values are tag number, row number i+1, product name and siagari_date. Each
            // tag also carries 500, which matches the 1,500 total for three tags.
            exec("insert into tb_tagrireki values (5, ?, 1, ?, '20240105', 0, ?, 1, '20240112', '1000', ?, '', '', '', 500, 0)",
                    tags[i][0], i + 1, tags[i][1], tags[i][2]);
        }
    }

    /** Opens 返却 and its tab, started from the intent the host gives it (Robolectric's TabHost starts none). */
    private HenkyakuActivity open() {
        Intent intent = new Intent(app(), HenTabHostActivity.class).putExtra("tb_client", client(5L, "佐藤", "", 0L, 0L));
        HenTabHostActivity host = Robolectric.buildActivity(HenTabHostActivity.class, intent).setup().get();
        // Reads the intent from the tab spec registered as "tab1", so the tab screen gets the same
        // client extras the host passed on.
        Intent tab = shadowOf(shadowOf(host.getTabHost()).getSpecByTag("tab1")).getContentAsIntent();
        HenkyakuActivity henkyaku = Robolectric.buildActivity(HenkyakuActivity.class, tab).setup().get();
        idle();
        return henkyaku;
    }

    private static ListView list(HenkyakuActivity henkyaku) {
        return (ListView) henkyaku.findViewById(R.id.list);
    }

    private static void save(Activity henkyaku) {
        henkyaku.findViewById(R.id.save).performClick();
        idle();
        // Confirms the save dialog. Any print prompts come after this.
        press(R.id.positive_button);
    }

    private static String returned(int tag) {
        // An empty string means the tag was never returned.
        return query("select henkyaku_date from tb_tagrireki where tag_no = ?", String.valueOf(tag));
    }

    @Test
    public void twoOfThreeTagsAreReturnedAndTheThirdStaysUnreturned() {
        HenkyakuActivity henkyaku = open();
        ListView list = list(henkyaku);
        assertEquals(3, list.getCount());

        // Rows start checked. Clicking position 2 unchecks コート, the third tag.
        list.performItemClick(null, 2, 2);     // コート unchecked
        save(henkyaku);

        assertTrue(henkyaku.isFinishing());
        assertEquals(today(), returned(10001));
        assertEquals(today(), returned(10002));
        assertEquals("", returned(10003));
        assertEquals(today(), query("select hen_date from tb_houmon where client_id = 5"));
    }

    @Test
    public void withNyukoJobUnfinishedTagsStartUncheckedAndBothNotesPrintTheReturnedOnes() {
        // With nyuko_job on, a tag without a siagari_date starts unchecked. So コート is left out
        // without any click.
        setting("nyuko_job", 1);
        setting("nouhin1", 1);
        setting("nouhin2", 1);
        printer();
        HenkyakuActivity henkyaku = open();
        assertFalse(list(henkyaku).isItemChecked(2));

        save(henkyaku);
        // The first prompt prints only the note. The copy waits for the second prompt.
        press(R.id.positive_button);            // 納品書
        String note = TestData.printedText();
        press(R.id.positive_button);            // 納品書（控え）
        // printedText() keeps everything printed so far. Cutting off the first note's length
        // leaves only the copy.
        String copy = TestData.printedText().substring(note.length());

        assertTrue(henkyaku.isFinishing());
        assertEquals("", returned(10003));
        assertTrue(note, note.contains("納品書") && !note.contains("控え"));
        assertTrue(note, note.contains("ワイシャツ") && note.contains("スーツ") && !note.contains("コート"));
        assertTrue(copy, copy.contains("納品書（控え）") && copy.contains("1,000"));
    }

    @Test
    public void withOneSlipAloneBothReturnScreensEndAfterItAndPrintNoTaxForAClientWithoutOuterTax() {
        setting("zei_ritu", 10);
        printer();
        // With zei_ritu 10 and a taxed product present, the expected print still has no 外税 line.
        // This is because client(...) builds a client without outer tax.
        exec("insert into tb_product values (0, 1, 'ワイシャツ', 1, 0, 0, 1, 500, 0, 0, 0, 2, 0)");  // taxed (zei_kbn 2)
        Client client = client(5L, "佐藤", "", 0L, 0L);
        for (Class<? extends Activity> screen : Arrays.asList(HenkyakuActivity.class, xxHenkyakuActivity.class)) {
            for (int slip = 1; slip <= 2; slip++) {         // 納品書 alone, then 納品書（控え） alone
                // slip 1 gives nouhin1=1 and nouhin2=0. slip 2 gives nouhin1=0 and nouhin2=1.
                setting("nouhin1", 2 - slip);
                setting("nouhin2", slip - 1);
                // Makes all three tags unreturned again, since the previous pass returned them.
                exec("update tb_tagrireki set henkyaku_date = ''");
                // Clears the print buffer so each pass reads only its own note.
                TestData.PRINTED.reset();
                Activity henkyaku = Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("tb_client", client)).setup().get();
                idle();
                save(henkyaku);
                // There is only one prompt, because only one slip is enabled. The screen must
                // finish right after it.
                press(R.id.positive_button);
                String note = TestData.printedText();
                // 1,500 is the three tags at 500 each, all checked because nyuko_job is off.
                assertTrue(note, note.contains("合計    1,500") && !note.contains("外税"));
                assertTrue(screen.getName() + slip, henkyaku.isFinishing());
            }
        }
    }
}
