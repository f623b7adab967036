/*
 * Posts the wisdom reminder when an alarm fires, provided the wisdom flag in MySharePreference is
 * on. It writes "wisdom" into the shared static field and passes the same kind as an extra on a
 * tap intent that opens SplashScreenNotification. On Android O and later it registers the channel
 * before building the notification. MID, starting at 30, serves as both the notification id and
 * the PendingIntent request code.
 */
package wisdom.quotes.dailynotification;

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

import wisdom.quotes.base.ac.SplashScreenNotification;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.debug.R;

public class WisdomAlarmReceiver extends BroadcastReceiver {
    String CHANNEL_ID;
    /**
     * The prayer and verse receivers start at 10 and 20, so this range keeps the wisdom
     * notification and its PendingIntent separate from theirs.
     */
    int MID = 30;
    @Override
    public void onReceive(Context context, Intent intent) {
        // When the flag is false the method returns without posting anything.
        if (MySharePreference.getWisdomNotification(context)){
            long when   = System.currentTimeMillis();
            NotificationManager mNotificationManager  = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Overwrites the static field also set by the prayer and verse receivers, so the
            // intent carries this reminder's own kind as well.
            CommonUtils.dailyNotifcation="wisdom";
            Intent notificationIntent = new Intent(context, SplashScreenNotification.class);
            // If SplashScreenNotification is already open in the task, the activities above it are
            // cleared rather than a duplicate being launched.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra(SplashScreenNotification.EXTRA_KIND, CommonUtils.dailyNotifcation);
            // MID as the request code keeps this PendingIntent apart from the other receivers'.
            PendingIntent contentIntent = PendingIntent
                    .getActivity(context, MID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CHANNEL_ID = context.getResources().getString(R.string.app_name);  // The id of the channel.
                // The name is the app name followed by MID, for example the app name plus "30".
                // The id is the bare app name, the same one the other receivers use.
                CharSequence name =context.getResources().getString(R.string.app_name)+MID;
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel=new NotificationChannel(CHANNEL_ID, name, importance);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            // The pattern waits 1000 ms and then alternates 1000 ms buzzes with 1000 ms pauses.
            // Auto-cancel removes the notification when the user taps it.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.icon_daily_devotion)
                            .setContentTitle(context.getResources().getString(R.string.home_wisdon))
                            .setContentText(context.getResources().getString(R.string.notification_mgs_wisdom))
                            .setSound(defaultSoundUri)
                            .setAutoCancel(true)
                            .setWhen(when)
                            .setChannelId(CHANNEL_ID)
                            .setContentIntent(contentIntent)
                            .setVibrate(new long[] { 1000, 1000 ,1000, 1000 ,1000});
            // Reusing id 30 replaces a wisdom notification that is still shown rather than adding
            // a second one.
            mNotificationManager.notify(MID, mBuilder.build());
            // Affects only later onReceive calls made on this same receiver object.
            MID++;
        }
    }
}
