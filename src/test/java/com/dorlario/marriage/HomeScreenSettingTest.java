/*
 * Opens HomeScreen_Setting with sound, vibration and notifications on and the normal speed. It
 * clicks each control and reads GamePreferences right after, so every change must be written at
 * click time, not on close. Close must finish the screen.
 */
package com.dorlario.marriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import analytics.GameUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utility.GamePreferences;

/** Each setting is stored when it is changed. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenSettingTest {
    @Before
    public void setUp() {
        // Same profile-id step as at launch.
        GamePreferences.setProfileId(android.os.Process.myPid());
    }

    @Test
    public void eachSettingIsStored() {
        GamePreferences.setSound(true);
        GamePreferences.setVibration(true);
        GamePreferences.setNotifications(true);
        GamePreferences.setGameSpeed(GameUtils.scaleNormal);
        HomeScreen_Setting screen = Robolectric.buildActivity(HomeScreen_Setting.class).setup().get();

        screen.findViewById(R.id.settingSound).performClick();
        // Starting from true, one click turns sound off, so the control flips the stored value.
        assertFalse(GamePreferences.isSound());
        screen.findViewById(R.id.settingVibration).performClick();
        assertFalse(GamePreferences.isVibration());
        screen.findViewById(R.id.settingNotifications).performClick();
        assertFalse(GamePreferences.isNotifications());
        // The fast option stores the small scale and the slow option the large one; a delta of 0
        // demands the exact constant.
        screen.findViewById(R.id.settingSpeedFast).performClick();
        assertEquals(GameUtils.scaleSmall, GamePreferences.getGameSpeed(), 0f);
        screen.findViewById(R.id.settingSpeedSlow).performClick();
        assertEquals(GameUtils.scaleLarge, GamePreferences.getGameSpeed(), 0f);
        // A second click brings sound back to true, so the control toggles rather than only
        // switching off.
        screen.findViewById(R.id.settingSound).performClick();
        assertTrue(GamePreferences.isSound());

        screen.findViewById(R.id.settingClose).performClick();
        assertTrue(screen.isFinishing());
    }
}
