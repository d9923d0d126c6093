/*
 * Opens SpecialOfferPopup on a real HomeScreen with a stored offer time in milliseconds, then
 * advances the main looper to check that the hours-and-minutes label ticks down and the remaining
 * time is written back.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dorlario.marriage.HomeScreen;
import com.dorlario.marriage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import utility.GamePreferences;

/** The special offer counts down its time left and stores that time left for the next opening. */
@RunWith(RobolectricTestRunner.class)
public class SpecialOfferPopupTest {
    @Before
    public void setUp() {
        // Splash does not run in this test, so the process id it would store is set here.
        GamePreferences.setProfileId(android.os.Process.myPid());
    }

    @Test
    public void theOfferShowsAndStoresItsTimeLeft() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // 5,430,500 ms is 1 h 30 min 30.5 s, shown as 1:30.
        GamePreferences.setOfferTime(5_430_500L);
        new SpecialOfferPopup(home);
        Dialog offer = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.time_left_hours), ((TextView) offer.findViewById(R.id.txtLeftTime)).getText().toString());
        assertEquals("1:30", ((TextView) offer.findViewById(R.id.txtLeftTimeValue)).getText().toString());

        // After 90 s, 5,340,500 ms is left, 1 h 29 min 0.5 s, so the label reads 1:29.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals("1:29", ((TextView) offer.findViewById(R.id.txtLeftTimeValue)).getText().toString());
        // A second of slack allows for where the last tick fell.
        assertTrue(Math.abs(GamePreferences.getOfferTime() - 5_340_500L) <= 1000);
    }
}
