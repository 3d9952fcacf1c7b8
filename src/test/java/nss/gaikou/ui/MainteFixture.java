/*
 * Helpers shared by the screen tests. They store a client through ClientDao and give back the row
 * as loaded. They turn the last activity a screen started into a running one, and hand a finished
 * screen's result back to its caller. They also pick list rows, in a dialog or a ListView. A
 * screen flow goes next() to open, user actions, then giveBack() to return. Each step that changes
 * the UI is followed by idle() so queued work has run before the next read.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import nss.gaikou.R;
import nss.gaikou.db.Client;
import nss.gaikou.db.ClientDao;

import static nss.gaikou.ui.ClientFixture.app;
import static nss.gaikou.ui.ClientFixture.idle;
import static org.robolectric.Shadows.shadowOf;

/** Data and presses shared by the tests of the マスタ保守 screens. */
final class MainteFixture {
    private MainteFixture() {}

    /** Stores a client (kbn 1 = made on this device) and returns it as loaded. */
    static Client stored(long id, String simei, String kana, String addr, long kbn) {
        // clearClient gives a blank client, so every field not set below keeps its empty value.
        Client c = new ClientDao(app()).clearClient();
        c.setClient_id(id);
        c.setSimei(simei);
        c.setKana(kana);
        c.setAddr1(addr);
        // The update date and time are fixed, so stored clients never depend on the clock.
        c.setUpdate_date("20240101");
        c.setUpdate_time("090000");
        c.setKbn((int) kbn);
        new ClientDao(app()).insert(c);
        // Loads the client back, so callers see the values as the database returns them.
        return new ClientDao(app()).load(id);
    }

    /** Starts the screen that the given one has just started, as the user would see it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // This takes and removes the latest started intent. It must follow a click that started a
        // screen, otherwise the intent is null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Hands what the finished screen set as its result to the screen that started it. */
    static void giveBack(Activity caller, Activity finished) {
        // The finished screen's own starting intent is passed, so the shadow can match it to the
        // request the caller made.
        shadowOf(caller).receiveResult(finished.getIntent(),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Runs whatever the caller posts while it handles the result.
        idle();
    }

    /** Picks a row of the list dialog on top and presses OK. */
    static void choose(int position) {
        // Reads the list from the dialog most recently shown, so it must be called while that
        // dialog is the latest.
        tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list), position);
        ClientFixture.press(R.id.positive_button);
    }

    static void tap(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        // Lets the click's queued work run before the caller reads the screen again.
        idle();
    }
}
