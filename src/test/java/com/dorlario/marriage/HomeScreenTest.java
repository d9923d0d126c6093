/*
 * Drives HomeScreen's startup popups through static flags and preferences set before the screen is
 * built. It then idles the main looper so posted dialogs appear and inspects the latest one
 * through ShadowDialog. Each test primes one case: a pending game result, a handler message, a
 * level reward, the rate threshold, a back press, or the stored last-visit date that decides the
 * daily streak.
 */
package com.dorlario.marriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import app.popup.PopupDialog;
import utility.GamePreferences;

/** The hub's popups: the last game's result, the level reward, the rate prompt, exit and the daily streak. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Before
    public void setUp() {
        GamePreferences.setProfileId(android.os.Process.myPid());
        // Every test starts with today stored as the visit date; the streak test overrides it.
        storeDate(0);
    }

    private static void storeDate(int daysAgo) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year, so one day back from the first of a month gives
        // the last day of the month before.
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        GamePreferences.setDate(day.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so January is stored as 0.
        GamePreferences.setMonth(day.get(Calendar.MONTH));
        GamePreferences.setYear(day.get(Calendar.YEAR));
    }

    private static HomeScreen start() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Dialogs come from posted work, so the looper is drained before callers look for them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aPendingResultShowsTheResultPopupAndShopOpensTheShop() {
        HomeScreen.showResultPending = true;
        // A result of -2500 selects the negative-balance title, and the flag must be cleared after
        // showing so the popup appears only once.
        HomeScreen.lastResult = -2500;
        HomeScreen home = start();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.balance_negative_title), text(popup, R.id.txtTitle));
        assertFalse(HomeScreen.showResultPending);

        popup.findViewById(R.id.btnShop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle lets any posted start run before the started intent is read.
        assertEquals(CoinMarket.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageElevenShowsTheOutOfCoinsPopup() {
        start();
        // What 11 on the static handler must raise the out-of-coins popup.
        HomeScreen.messageHandler.sendEmptyMessage(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Out of Coins", text(ShadowDialog.getLatestDialog(), R.id.tvTitle));
    }

    @Test
    public void aClaimedLevelRewardCreditsLevelTimesHundred() {
        GamePreferences.setLevel(3.2f);
        GamePreferences.setChips(1000);
        start();
        ShadowDialog.getLatestDialog().findViewById(R.id.claimButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // 1000 plus 3 × 100 gives 1300; counting the fraction of level 3.2 would give 1320, so
        // only the whole level is paid.
        assertEquals(1300, GamePreferences.getChips());
    }

    @Test
    public void theLevelRewardPopupKeepsALargeBalanceExact() {
        GamePreferences.setLevel(3f);
        // 20,000,001 + 300 = 20,000,301 lies above 2^24, beyond which a float cannot hold every
        // whole number, so the exact check fails if the sum passes through a float.
        GamePreferences.setChips(20_000_001L);
        HomeScreen home = start();
        new PopupDialog(home, "Level up", "Claim your reward", "Claim", "", 9);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPrimary).performClick();
        assertEquals(20_000_301L, GamePreferences.getChips());
    }

    @Test
    public void theRatePromptComesAtItsThresholdAndNotAfterRating() {
        // With the count one below the threshold and a result pending, this start must reach the
        // prompt.
        GamePreferences.setRateCount(HomeScreen.rateThreshold - 1);
        HomeScreen.showResultPending = true;
        start();
        assertEquals("Rate us", text(ShadowDialog.getLatestDialog(), R.id.tvTitle));

        GamePreferences.setRated(true);
        GamePreferences.setRateCount(HomeScreen.rateThreshold);
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        // Once the user has rated, even at the threshold no new dialog is shown, so the count of
        // shown dialogs stays unchanged.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backAsksWhetherToExit() {
        HomeScreen home = start();
        home.onBackPressed();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Exit", text(popup, R.id.tvTitle));
        popup.findViewById(R.id.btnPrimary).performClick();
        // Confirming the exit popup finishes the activity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theDailyRewardGoesOnWithTheStreakFromYesterdayOnly() {
        storeDate(1);
        GamePreferences.setTotalDays(2);
        start();
        // A visit stored yesterday extends the streak from 2 to 3.
        assertEquals(3, GamePreferences.getTotalDays());

        storeDate(2);
        start();
        // A visit two days back breaks the streak, which restarts at 1 even though the total was
        // 3.
        assertEquals(1, GamePreferences.getTotalDays());
    }
}
