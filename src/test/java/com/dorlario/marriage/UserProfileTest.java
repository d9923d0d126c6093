/*
 * Stores a profile's stats in GamePreferences, builds UserProfile and reads each label. The screen
 * must therefore derive lost games, win rate and the chip label from the stored values.
 */
package com.dorlario.marriage;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utility.GamePreferences;

/** The profile shows the stored stats. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    @Before
    public void setUp() {
        GamePreferences.setProfileId(android.os.Process.myPid());
    }

    private static String text(UserProfile screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredStats() {
        GamePreferences.setUserName("Ravi");
        GamePreferences.setGamesPlayed(9);
        GamePreferences.setGamesWon(7);
        GamePreferences.setBestHandWin(450);
        GamePreferences.setChips(2000);
        UserProfile screen = Robolectric.buildActivity(UserProfile.class).setup().get();
        assertEquals("Ravi", text(screen, R.id.tvUserName));
        assertEquals("9", text(screen, R.id.tvGamesPlayed));
        assertEquals("7", text(screen, R.id.tvGamesWon));
        // Losses are derived: 9 played − 7 won = 2.
        assertEquals("2", text(screen, R.id.tvGamesLost));
        // 7 / 9 is 77.8 %, shown as "77 %", so the fraction is cut off, not rounded.
        assertEquals("77 %", text(screen, R.id.tvWinPercent));
        assertEquals("450", text(screen, R.id.tvCoinsWon));
        // 2000 chips show as "2.0K", keeping one decimal even when it is zero.
        assertEquals("2.0K", text(screen, R.id.tvCoins));
        // No level is stored in this test, and the screen shows 1.
        assertEquals("1", text(screen, R.id.tvLevel));
    }
}
