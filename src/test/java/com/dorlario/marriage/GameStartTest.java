/*
 * Walks the launch chain under Robolectric: each screen is built from the intent its predecessor
 * started, and the looper clock is moved on to fire the timed hand-off from Splash_Second to
 * HomeScreen. A second test posts to Splash_Second's static handler and then recreates the screen.
 * In both cases it counts application-wide starts to prove that only one start reaches home.
 * GamePreferences is the shared state that HomeScreen reads for its chip label.
 */
package com.dorlario.marriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import utility.GamePreferences;

/** The start: Splash, then Splash_Second, then HomeScreen with the stored chips. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void splashWalksToHomeScreenShowingStoredChips() {
        // 12500 is stored before the chain starts, so the home label can be checked as "12.5K":
        // one decimal with a K suffix.
        GamePreferences.setChips(12500);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Splash stores the process id as the profile id, and the other test classes repeat this
        // step in their setUp.
        assertEquals(android.os.Process.myPid(), GamePreferences.getProfileId());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Splash_Second.class.getName(), next.getComponent().getClassName());

        Splash_Second second = Robolectric.buildActivity(Splash_Second.class, next).setup().get();
        // Two seconds of looper time is enough to fire Splash_Second's delayed start of
        // HomeScreen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent home = shadowOf(second).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());

        HomeScreen screen = Robolectric.buildActivity(HomeScreen.class, home).setup().get();
        assertEquals("12.5K", ((TextView) screen.findViewById(R.id.chipsText)).getText().toString());
    }

    /** Starts after the splash's wait; the splash goes home once. */
    private static void assertOneStart() {
        // 3000 ms covers the wait. getNextStartedActivity removes each start it returns, so the
        // null check catches any second start, and a later call sees only new ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertNotNull(app.getNextStartedActivity());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void theSplashGoesHomeOnceAfterItsMessageOrARecreate() {
        Robolectric.buildActivity(Splash_Second.class).setup();
        // The handler is static, so the message reaches the live Splash_Second; the message and
        // the timed wait together must still lead home only once.
        Message.obtain(Splash_Second.handler, 4, "{\"loh\": 2}").sendToTarget();
        assertOneStart();

        ActivityController<Splash_Second> recreated = Robolectric.buildActivity(Splash_Second.class).setup();
        // After recreate, the destroyed instance and the new one together must still produce a
        // single start.
        recreated.recreate();
        assertOneStart();
    }
}
