/*
 * Follows a rewarded video from the shop's last row through the confirm prompt and the claim
 * button, with a live HomeScreen to receive the credit.
 */
package com.dorlario.marriage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import utility.GamePreferences;

/** A watched video: the prompt, the claim in CoinRewardDialog, and HomeScreen crediting 50 coins on message 16. */
@RunWith(RobolectricTestRunner.class)
public class CoinMarketVideoTest {
    @Before
    public void setUp() {
        GamePreferences.setProfileId(android.os.Process.myPid());
    }

    @Test
    public void aWatchedVideoCreditsFiftyCoins() {
        // Built first and left running, so HomeScreen is there to credit the claim.
        Robolectric.buildActivity(HomeScreen.class).setup();
        CoinMarket shop = Robolectric.buildActivity(CoinMarket.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Set after the six-second wait, so nothing during loading shifts the baseline.
        GamePreferences.setChips(1000);

        CoinMarketTest.bindItem(shop, 5).findViewById(R.id.itemFrame).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.claimButton).performClick();
        // The credit is not immediate: right after the claim the chips are unchanged, and 200 ms
        // later they are 1050.
        assertEquals(1000, GamePreferences.getChips());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1050, GamePreferences.getChips());
    }
}
