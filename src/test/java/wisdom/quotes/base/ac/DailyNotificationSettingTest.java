/*
 * Checks the reminders screen reached from the main menu. Its prayer, wisdom and verse switches
 * store their state through MySharePreference. Turning a switch on asks for a time and schedules a
 * daily alarm, and cancelling that time picker stores off. Reopening the screen shows the stored
 * states.
 */
package wisdom.quotes.base.ac;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Switch;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import wisdom.quotes.AppHost;
import wisdom.quotes.dailynotification.MySharePreference;
import wisdom.quotes.dailynotification.PrayerAlarmReceiver;
import wisdom.quotes.debug.R;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationSettingTest {

    @Test
    public void onAsksForATimeAndSchedulesADailyAlarmOffStoresOffAndReopenShowsWhatIsStored() {
        DailyNotificationSetting screen = AppHost.openFromMenu(AppHost.startMain(), R.id.menuReminders);
        Switch prayer = screen.findViewById(R.id.switchParyer);
        // The prayer switch starts on, and one click turns it off and stores off at once.
        assertTrue(prayer.isChecked());
        prayer.performClick();
        assertFalse(MySharePreference.getPrayerNotification(screen));

        // Turning it on again opens the time picker; 6:45 is picked, on is stored, and a daily
        // alarm for PrayerAlarmReceiver at 6:45 must exist.
        prayer.performClick();
        AppHost.pickTime(6, 45);
        assertTrue(MySharePreference.getPrayerNotification(screen));
        AppHost.dailyAlarmFor(PrayerAlarmReceiver.class, 6, 45);

        ((Switch) screen.findViewById(R.id.switchWisdom)).performClick();
        // A newly opened screen reads the stored states: prayer on, wisdom off, and verse still on
        // since it was never touched.
        DailyNotificationSetting reopened = AppHost.openFromMenu(AppHost.startMain(), R.id.menuReminders);
        assertTrue(((Switch) reopened.findViewById(R.id.switchParyer)).isChecked());
        assertFalse(((Switch) reopened.findViewById(R.id.switchWisdom)).isChecked());
        assertTrue(((Switch) reopened.findViewById(R.id.switchVerse)).isChecked());
    }

    @Test
    public void cancellingThePickerStoresOff() {
        DailyNotificationSetting screen = AppHost.openFromMenu(AppHost.startMain(), R.id.menuReminders);
        Switch verse = screen.findViewById(R.id.switchVerse);
        // The first click turns verse off and the second turns it on, which opens the time picker
        // kept below.
        verse.performClick();
        verse.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The verse screen's own switch may have turned it on meanwhile.
        MySharePreference.setVerseNotification(screen, true);
        // Cancelling the picker must store off even though true was stored meanwhile, and must
        // leave no verse alarm.
        picker.cancel();
        // The looper is idled so the picker's cancel handling runs before the stored value is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MySharePreference.getVerseNotification(screen));
        assertTrue(AppHost.alarmsFor(wisdom.quotes.dailynotification.VerseAlarmReceiver.class).isEmpty());
    }
}
