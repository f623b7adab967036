/*
 * Posts a high-importance notification each time this broadcast arrives, and tapping it opens
 * MyPlaylistActivity. On Android O and later it first registers the notification channel the
 * notification is tied to. The notification ID comes from an instance counter that advances after
 * each post.
 */
package wisdom.quotes.audiobible.playlistschedule;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import wisdom.quotes.audiobible.activity.MyPlaylistActivity;
import wisdom.quotes.debug.R;

public class AlarmReceiver extends BroadcastReceiver {
    String CHANNEL_ID;
    /**
     * Serves as the notification ID and as the suffix of the channel's display name; starts at 10.
     */
    int MID = 10;

    @Override
    public void onReceive(Context context, Intent intent) {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intentToMyPlaylist = new Intent(context, MyPlaylistActivity.class);
        // CLEAR_TOP makes a tap return to an existing MyPlaylistActivity by closing the activities
        // above it, instead of stacking a new copy.
        intentToMyPlaylist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every post reuses one PendingIntent,
        // refreshed with this intent's data.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentToMyPlaylist, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Channels exist only from API 26; below that no channel is created and CHANNEL_ID is not
        // set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = context.getResources().getString(R.string.app_name);
            // With MID at 10, the display name is the app name followed by "10", while the channel
            // ID is the plain app name.
            String channelName = context.getResources().getString(R.string.app_name) + MID;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);// for heads up notifications
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The vibrate pattern alternates wait and vibrate durations in milliseconds, here one
        // second each.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.playlist_notificaiotn_title))
                .setContentText(context.getResources().getString(R.string.playlist_notificaiotn_title))
                .setSound(alarmSound)
                .setAutoCancel(true)
                .setWhen(when)
                .setChannelId(CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        notificationManager.notify(MID, notificationBuilder.build());
        // Advancing after notify means a later broadcast on this same instance posts under a new
        // ID rather than replacing this notification.
        MID++;
    }
}
