/*
 * Covers the three daily alarm receivers. Each receiver, when its switch in MySharePreference is
 * on, posts a notification that opens SplashScreenNotification. Starting that intent then forwards
 * the user to the screen matching the reminder. With every switch off, no notification is posted.
 */
package wisdom.quotes.dailynotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import wisdom.quotes.AppHost;
import wisdom.quotes.base.ac.DailyPrayerImageActivity;
import wisdom.quotes.base.ac.DailyeVerseNewActivity;
import wisdom.quotes.base.ac.DailyeWisdomActivity;
import wisdom.quotes.base.ac.SplashScreenNotification;
import wisdom.quotes.base.util.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {

    private static void broadcast(Class<? extends BroadcastReceiver> receiver) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, receiver));
        // Idling the main looper lets the receiver run before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Broadcasts while the switch is on, taps the notification, and checks the screen it leads to. */
    private static void remindsWhileOnAndOpens(Class<? extends BroadcastReceiver> receiver, Class<?> screen) {
        broadcast(receiver);
        assertEquals(1, AppHost.notifications().size());
        Notification notification = AppHost.notifications().get(0);
        // The notification never opens the target screen directly. It opens the splash screen, and
        // the target screen is checked in tapOpens.
        assertEquals(SplashScreenNotification.class.getName(), AppHost.opens(notification));
        tapOpens(notification, screen);
    }

    private static void tapOpens(Notification notification, Class<?> screen) {
        // The intent saved in the notification's PendingIntent is started as if tapped. The next
        // activity the splash screen starts must be the expected screen.
        AppHost.start(Shadows.shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(screen.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void prayerRemindsWhileOnAndOpensThePrayerScreen() {
        remindsWhileOnAndOpens(PrayerAlarmReceiver.class, DailyPrayerImageActivity.class);
    }

    @Test
    public void verseRemindsWhileOnAndOpensTheVerseScreen() {
        remindsWhileOnAndOpens(VerseAlarmReceiver.class, DailyeVerseNewActivity.class);
    }

    @Test
    public void wisdomRemindsWhileOnAndOpensTheWisdomScreen() {
        remindsWhileOnAndOpens(WisdomAlarmReceiver.class, DailyeWisdomActivity.class);
    }

    @Test
    public void withTwoRemindersUpEachTapOpensItsOwnScreenAlsoAfterTheProcessIsGone() {
        broadcast(PrayerAlarmReceiver.class);
        broadcast(WisdomAlarmReceiver.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The prayer and wisdom reminders are posted under notification ids 10 and 30, so each can
        // be tapped on its own.
        tapOpens(shadowOf(manager).getNotification(10), DailyPrayerImageActivity.class);
        // The static CommonUtils.dailyNotifcation is cleared before the second tap, so the wisdom
        // screen must be reached from what the notification itself carries, not from that field.
        CommonUtils.dailyNotifcation = null;
        tapOpens(shadowOf(manager).getNotification(30), DailyeWisdomActivity.class);
    }

    @Test
    public void noReminderWhileOff() {
        Context app = RuntimeEnvironment.getApplication();
        MySharePreference.setPrayerNotification(app, false);
        MySharePreference.setVerseNotification(app, false);
        MySharePreference.setWisdomNotification(app, false);
        broadcast(PrayerAlarmReceiver.class);
        broadcast(VerseAlarmReceiver.class);
        broadcast(WisdomAlarmReceiver.class);
        assertEquals(0, AppHost.notifications().size());
    }
}
