/*
 * Sets PrivateTable's bet seek bar and player radio group, then presses play. With enough chips it
 * starts Playing with the chosen extras and finishes; with one chip too few it starts nothing and
 * shows an out-of-coins popup whose secondary button opens CoinMarket. The chip boundary between
 * the two tests is exact.
 */
package com.dorlario.marriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import utility.GamePreferences;

/** PrivateTable starts Playing with the chosen bet and players, and with too few coins offers the shop instead. */
@RunWith(RobolectricTestRunner.class)
public class PrivateTableTest {
    @Before
    public void setUp() {
        GamePreferences.setProfileId(android.os.Process.myPid());
    }

    /**
     * Seek bar progress 4 becomes a bet of 5 and the three-player button gives gameRound 3, as the
     * started intent shows.
     */
    private PrivateTable chooseBetFiveAndThreePlayers() {
        PrivateTable table = Robolectric.buildActivity(PrivateTable.class).setup().get();
        ((SeekBar) table.findViewById(R.id.seekBarBet)).setProgress(4);
        ((RadioGroup) table.findViewById(R.id.rgRounds)).check(R.id.rbModeThree);
        table.findViewById(R.id.btnPlay).performClick();
        return table;
    }

    @Test
    public void playStartsTheTableWithTheChosenBetAndPlayers() {
        // 250 chips are exactly enough for a bet of 5 with three players.
        GamePreferences.setChips(250);
        PrivateTable table = chooseBetFiveAndThreePlayers();
        Intent started = shadowOf(table).getNextStartedActivity();
        assertEquals(Playing.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("betValue", 0));
        assertEquals(3, started.getIntExtra("gameRound", 0));
        assertTrue(table.isFinishing());
    }

    @Test
    public void tooFewCoinsShowsTheOutOfCoinsPopupWhichOpensTheShop() {
        // 249, one chip below the accepted 250, must be refused.
        GamePreferences.setChips(249);
        PrivateTable table = chooseBetFiveAndThreePlayers();
        // A refusal starts no activity.
        assertNull(shadowOf(table).getNextStartedActivity());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Out of Coins", ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString());
        // The secondary button leads to the shop.
        popup.findViewById(R.id.btnSecondary).performClick();
        assertEquals(CoinMarket.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
    }
}
