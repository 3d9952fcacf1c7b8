package nss.gaikou.ui;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import nss.gaikou.R;
import nss.gaikou.TestData;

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
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        exec("insert into tb_iro values (1, '白')");
        // tag, product, siagari_date
        Object[][] tags = { { 10001, "ワイシャツ", "20240110" }, { 10002, "スーツ", "20240110" }, { 10003, "コート", "" } };
        for (int i = 0; i < tags.length; i++) {
            exec("insert into tb_tagrireki values (5, ?, 1, ?, '20240105', 0, ?, 1, '20240112', '1000', ?, '', '', '', 500, 0)",
                    tags[i][0], i + 1, tags[i][1], tags[i][2]);
        }
    }

    /** Opens 返却 and its tab, started from the intent the host gives it (Robolectric's TabHost starts none). */
    private HenkyakuActivity open() {
        Intent intent = new Intent(app(), HenTabHostActivity.class).putExtra("tb_client", client(5L, "佐藤", "", 0L, 0L));
        HenTabHostActivity host = Robolectric.buildActivity(HenTabHostActivity.class, intent).setup().get();
        Intent tab = shadowOf(shadowOf(host.getTabHost()).getSpecByTag("tab1")).getContentAsIntent();
        HenkyakuActivity henkyaku = Robolectric.buildActivity(HenkyakuActivity.class, tab).setup().get();
        idle();
        return henkyaku;
    }

    private static ListView list(HenkyakuActivity henkyaku) {
        return (ListView) henkyaku.findViewById(R.id.list);
    }

    private static void save(HenkyakuActivity henkyaku) {
        henkyaku.findViewById(R.id.save).performClick();
        idle();
        press(R.id.positive_button);
    }

    private static String returned(int tag) {
        return query("select henkyaku_date from tb_tagrireki where tag_no = ?", String.valueOf(tag));
    }

    @Test
    public void twoOfThreeTagsAreReturnedAndTheThirdStaysUnreturned() {
        HenkyakuActivity henkyaku = open();
        ListView list = list(henkyaku);
        assertEquals(3, list.getCount());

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
        setting("nyuko_job", 1);
        setting("nouhin1", 1);
        setting("nouhin2", 1);
        printer();
        HenkyakuActivity henkyaku = open();
        assertFalse(list(henkyaku).isItemChecked(2));

        save(henkyaku);
        press(R.id.positive_button);            // 納品書
        String note = TestData.printedText();
        press(R.id.positive_button);            // 納品書（控え）
        String copy = TestData.printedText().substring(note.length());

        assertTrue(henkyaku.isFinishing());
        assertEquals("", returned(10003));
        assertTrue(note, note.contains("納品書") && !note.contains("控え"));
        assertTrue(note, note.contains("ワイシャツ") && note.contains("スーツ") && !note.contains("コート"));
        assertTrue(copy, copy.contains("納品書（控え）") && copy.contains("1,000"));
    }
}
