/*
 * Posts the prayer reminder when an alarm broadcast arrives, but only while the prayer flag in
 * MySharePreference is on. It records the kind in a shared static field and builds a tap intent
 * that opens SplashScreenNotification with that kind as an extra. On Android O and later it
 * registers the channel before posting. MID serves as both the notification id and the
 * PendingIntent request code.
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

public class PrayerAlarmReceiver extends BroadcastReceiver {
    String CHANNEL_ID;
    /**
     * Starts at 10, while the verse and wisdom receivers start at 20 and 30, so the three kinds
     * never share a notification id or request code.
     */
    int MID = 10;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (MySharePreference.getPrayerNotification(context)){
            long when   = System.currentTimeMillis();
            NotificationManager mNotificationManager  = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Shared static field; the verse and wisdom receivers write the same field, so the
            // intent carries this reminder's own kind as well.
            CommonUtils.dailyNotifcation="prayers";
            Intent notificationIntent = new Intent(context, SplashScreenNotification.class);
            // If SplashScreenNotification is already in the task, the activities above it are
            // closed instead of a new copy being stacked.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra(SplashScreenNotification.EXTRA_KIND, CommonUtils.dailyNotifcation);
            // Each receiver uses its own MID as the request code, so the three PendingIntents stay apart.
            PendingIntent contentIntent = PendingIntent.getActivity(context, MID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CHANNEL_ID =  context.getResources().getString(R.string.app_name);  // The id of the channel.
                // The display name is the app name followed by MID, for example the app name plus
                // "10". All three receivers use the same channel id, so each call registers that
                // one channel again.
                CharSequence name =context.getResources().getString(R.string.app_name)+MID;
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel=new NotificationChannel(CHANNEL_ID, name, importance);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            // The vibration pattern lists alternating off and on spans in milliseconds: a 1000 ms
            // pause, then buzz, pause, buzz and pause of 1000 ms each. Auto-cancel removes the
            // notification once it is tapped.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.icon_daily_devotion)

                            .setContentTitle(context.getResources().getString(R.string.home_prayer))
                            .setContentText(context.getResources().getString(R.string.notification_mgs_prayer))
                            .setSound(defaultSoundUri)
                            .setAutoCancel(true)
                            .setWhen(when)
                            .setContentIntent(contentIntent)
                            .setChannelId(CHANNEL_ID)
                            .setVibrate(new long[] { 1000, 1000 ,1000, 1000 ,1000});
            // Posting again with the same id replaces the earlier prayer notification instead of
            // adding another one.
            mNotificationManager.notify(MID, mBuilder.build());
            // Only later onReceive calls on this same receiver object see the increased id.
            MID++;
        }
    }
}
