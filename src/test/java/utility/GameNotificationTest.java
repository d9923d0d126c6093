/*
 * Checks the daily notification receiver under Robolectric by calling onReceive directly and
 * counting what the shadow notification manager holds. The preference is turned off, then on,
 * between two identical calls, and only the second call may post, with body text taken from the
 * notification_messages array.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.resources.LayoutRes;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily notification is posted only while notifications are on. */
@RunWith(RobolectricTestRunner.class)
public class GameNotificationTest {
    @Test
    public void postedWhenOnAndNotWhenOff() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Off comes first, so the count of 1 below can only come from the call made while on.
        GamePreferences.setNotifications(false);
        new GameNotification().onReceive(app, new Intent(app, GameNotification.class));
        assertEquals(0, shadowOf(manager).size());

        GamePreferences.setNotifications(true);
        new GameNotification().onReceive(app, new Intent(app, GameNotification.class));
        assertEquals(1, shadowOf(manager).size());
        // Any entry of the array passes, so the check does not depend on which message is chosen.
        CharSequence text = shadowOf(manager).getNotification(0).extras.getCharSequence(NotificationCompat.EXTRA_TEXT);
        assertTrue(Arrays.asList(app.getResources().getStringArray(LayoutRes.notification_messages)).contains(text.toString()));
    }
}
