/*
 * Receives a broadcast, shows a toast and picks one of the first seven entries of a string-array
 * resource at random as the notification text. It builds a notification that opens Splash when
 * tapped and cancels itself when touched. It also fills a RemoteViews with the same icon, title
 * and text. It creates the "game_notification" channel on Android 8 and later. It posts only when
 * GamePreferences.isNotifications() is true, which reads prefs and so needs
 * GamePreferences.onCreate to have run in this process.
 */
package utility;

import app.resources.AnimatorRes;
import app.resources.IdRes;
import app.resources.IntegerRes;
import app.resources.LayoutRes;
import app.resources.StringIds;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.dorlario.marriage.Splash;

import java.util.ArrayList;
import java.util.Random;

import analytics.GameUtils;
import analytics.SoundManager;

public class GameNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Notification", Toast.LENGTH_LONG).show();

        ArrayList messages = new ArrayList();
        // Reads the array once per pass and copies entries 0 to 6, so the resource must hold at
        // least seven entries or an ArrayIndexOutOfBoundsException ends onReceive. Any later
        // entries are ignored.
        for (int i = 0; i < 7; i++) {
            messages.add(context.getResources().getStringArray(LayoutRes.notification_messages)[i]);
        }
        if (GameUtils.debugLogging) {
            GameUtils.logDebug("LO0000000000000000g", messages.toString());
        }
        // With seven messages nextInt returns 0 to 6, and that one index is used for both the
        // builder text and the RemoteViews text.
        int messageIndex = new Random().nextInt(messages.size());
        SoundManager soundManager = SoundManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), IntegerRes.notification_layout);

        // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT on Android 12 and later
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, Splash.class), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : 0);

        // The channel id here must match the one created below, or Android 8 and later drops the
        // notification.
        NotificationCompat.Builder notification= new NotificationCompat.Builder(context, "game_notification").setSmallIcon(AnimatorRes.app_icon).setContentTitle(context.getString(StringIds.notification_title)).setContentText((CharSequence) messages.get(messageIndex)).setContentIntent(contentIntent).setAutoCancel(true);

        remoteViews.setImageViewResource(IdRes.notification_icon, AnimatorRes.app_icon);
        remoteViews.setTextViewText(IdRes.notification_title, context.getString(StringIds.notification_title));
        remoteViews.setTextViewText(IdRes.notification_text, (CharSequence) messages.get(messageIndex));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification is shown only on a channel; creating it again is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("game_notification", context.getString(StringIds.notification_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The coin sound plays only together with the notification, so turning notifications off
        // also silences it.
        if (GamePreferences.isNotifications()) {
            soundManager.playSound(SoundManager.soundCoin);
            // The fixed id 0 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(0, notification.build());
        }
    }
}
