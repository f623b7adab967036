/*
 * Shows the daily reading reminder when a broadcast reaches this receiver, and does nothing while
 * Utility.getReadingNotification is off. On Android O and later it first registers a
 * high-importance channel whose id is the app's name. It then posts one auto-cancelling
 * notification under a fixed id, and tapping it opens DailyChapterActivity.
 */
package wisdom.quotes.reminder.ac;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import wisdom.quotes.base.ac.DailyChapterActivity;
import wisdom.quotes.base.ac.Utility;
import wisdom.quotes.debug.R;

/**
 * Posts the daily reading reminder when its alarm fires, but only while the reading switch is on.
 */
public class DailyReadingNotification extends BroadcastReceiver {
    /**
     * Serves as the notification id, the suffix of the channel's visible name and the
     * PendingIntent request code. Posting again under the same id replaces the reminder instead of
     * stacking a second one.
     */
    private static final int ID = 40;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Utility.getReadingNotification(context)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every broadcast, so the channel is registered again each time. Its
            // visible name is the channel id followed by 40.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId + ID, NotificationManager.IMPORTANCE_HIGH));
        }
        // NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP reuses an
        // existing DailyChapterActivity and clears any activities above it.
        Intent open = new Intent(context, DailyChapterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The fixed request code and FLAG_UPDATE_CURRENT make an earlier matching PendingIntent be
        // reused with its extras replaced.
        manager.notify(ID, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.icon_daily_devotion)
                .setContentTitle(context.getString(R.string.dialy_chapter_reading))
                .setContentText(context.getString(R.string.notification_mgs_reading))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, ID, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }
}
