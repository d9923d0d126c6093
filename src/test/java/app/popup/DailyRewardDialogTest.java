/*
 * Opens DailyRewardDialog over a bare activity whose only view is the chips text, and checks the
 * streak bookkeeping at creation and the chip credit after dismissal.
 */
package app.popup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import app.resources.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import utility.GamePreferences;

/** The daily reward pays the streak day's coins when it goes away. */
@RunWith(RobolectricTestRunner.class)
public class DailyRewardDialogTest {
    @Test
    public void creditsTheStreakDaysCoins() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView chips = new TextView(host);
        // The id IdRes.chipsText lets the dialog find and refresh the chips label on its host.
        chips.setId(IdRes.chipsText);
        host.setContentView(chips);
        GamePreferences.setChips(1000);

        // The third day of a streak pays 100.
        new DailyRewardDialog(host, 2, 14, 5, 2024);
        // The streak count passed in, 2, is already stored as 3 before the dialog closes.
        assertEquals(3, GamePreferences.getTotalDays());
        assertEquals(14, GamePreferences.getDate());
        ShadowDialog.getLatestDialog().dismiss();
        // Idling lets anything the dismissal posted run before the chips are read.
        ShadowLooper.idleMainLooper();

        assertEquals(1100, GamePreferences.getChips());
        assertEquals("1.1K", chips.getText().toString());
    }
}
