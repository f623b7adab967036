/*
 * Checks the daily chapter screen: the same chapter is shown all day, tapping it opens the reader,
 * a reminder switch and time pick schedule a daily alarm, and a new day draws again for both the
 * chapter and verse screens. State lives in Preferences under keys such as daily_chapter_id and
 * daily_chapter_date, and the tests write those keys directly to set up the day before or the same
 * day.
 */
package wisdom.quotes.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import wisdom.afw.storage.Preferences;
import wisdom.quotes.AppHost;
import wisdom.quotes.base.IsiActivity;
import wisdom.quotes.debug.R;
import wisdom.quotes.reminder.ac.DailyReadingNotification;

@RunWith(RobolectricTestRunner.class)
public class DailyChapterActivityTest {

    private static String caption(DailyChapterActivity screen) {
        return ((TextView) screen.findViewById(R.id.lCaption)).getText().toString();
    }

    @Test
    public void sameChapterAllDayAndATapOpensItInTheReader() {
        IsiActivity reader = AppHost.startMain();
        // The daily chapter is opened twice from the reader's menu on the same day; both captions
        // must match, so a second opening keeps the chapter it drew.
        DailyChapterActivity first = AppHost.openFromMenu(reader, R.id.menuDailyChapter);
        ListView verses = first.findViewById(R.id.lsVersesView);
        assertTrue(verses.getCount() > 0);
        assertTrue(verses.getItemAtPosition(0).toString().startsWith("1 "));
        first.finish();

        DailyChapterActivity second = AppHost.openFromMenu(reader, R.id.menuDailyChapter);
        assertEquals(caption(first), caption(second));
        // Tapping the chapter hands a result back to the reader, which then shows that chapter
        // with its caption as the title.
        second.findViewById(R.id.chapterLay).performClick();
        AppHost.deliverResult(reader, second);
        assertEquals(caption(second), reader.getTitle().toString());
    }

    @Test
    public void theSwitchStoresTheFlagAndTheTimerSetsADailyAlarmThatRemindsWhileOn() throws Exception {
        DailyChapterActivity screen = AppHost.start(DailyChapterActivity.createIntent());
        screen.findViewById(R.id.imgNotificationReading).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The switch in the reminder dialog stores the reading-notification flag right away.
        dialog.findViewById(R.id.switchOnOffNotificationPlan).performClick();
        assertTrue(Utility.getReadingNotification(screen));

        dialog.findViewById(R.id.imgTimerNotificationPlan).performClick();
        // Picking 7:30 must leave a daily alarm for DailyReadingNotification at that time;
        // dailyAlarmFor returns it so it can be fired by hand.
        AppHost.pickTime(7, 30);
        ScheduledAlarm alarm = AppHost.dailyAlarmFor(DailyReadingNotification.class, 7, 30);

        // Firing while the flag is on posts one notification that opens the daily chapter screen.
        AppHost.fire(alarm);
        assertEquals(1, AppHost.notifications().size());
        assertEquals(DailyChapterActivity.class.getName(), AppHost.opens(AppHost.notifications().get(0)));

        dialog.findViewById(R.id.switchOnOffNotificationPlan).performClick();
        assertFalse(Utility.getReadingNotification(screen));
        ((android.app.NotificationManager) screen.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).cancelAll();
        // With the flag off, the same alarm fires but posts nothing, so the flag is checked when
        // the alarm fires, not only when it is set.
        AppHost.fire(alarm);
        assertEquals(0, AppHost.notifications().size());
    }

    @Test
    public void aReadingTimeAlreadyPastTodayFirstRingsTomorrow() {
        DailyChapterActivity screen = AppHost.start(DailyChapterActivity.createIntent());
        Calendar now = Calendar.getInstance();
        // Times one minute before and one minute after now are tried. For example, at 10:00, a
        // pick of 9:59 must ring tomorrow at 9:59 and a pick of 10:01 today; both are in the
        // future and no more than a day ahead.
        for (int minutes : new int[]{-1, 1}) {
            Calendar pick = (Calendar) now.clone();
            pick.add(Calendar.MINUTE, minutes);
            screen.findViewById(R.id.imgNotificationReading).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.imgTimerNotificationPlan).performClick();
            AppHost.pickTime(pick.get(Calendar.HOUR_OF_DAY), pick.get(Calendar.MINUTE));
            long trigger = AppHost.alarmsFor(DailyReadingNotification.class).get(0).triggerAtTime;
            assertTrue(trigger > System.currentTimeMillis());
            assertTrue(trigger <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        }
    }

    private static String today() {
        // Formats today the way the stored daily dates are written, such as yyyyMMdd, so a stored
        // value can be marked as today.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static void lastOpenedYesterdayOnAnIdGoneToday() {
        // Sets an old date and ids of 999; the check below passes only if both screens redraw ids
        // at or below the table's last id.
        Preferences.setString("daily_date", "20000101");
        Preferences.setInt("daily_verse_id", 999);
        Preferences.setInt("daily_chapter_id", 999);
    }

    private static void assertBothDrewAgain() {
        // The table's last id is read as a string and parsed, and both stored ids are compared
        // against it.
        int last = Integer.parseInt(new wisdom.quotes.base.storage.DailyDbHelper(RuntimeEnvironment.getApplication()).getLastVerseID());
        assertTrue(Preferences.getInt("daily_verse_id", -1) <= last);
        assertTrue(Preferences.getInt("daily_chapter_id", -1) <= last);
    }

    @Test
    public void aNewDayDrawsAgainForBothScreensVerseFirst() {
        // The two screens are opened in both orders across these tests, so neither one's redraw
        // depends on the other running first.
        lastOpenedYesterdayOnAnIdGoneToday();
        AppHost.start(DailyVerseActivity.createIntent());
        AppHost.start(DailyChapterActivity.createIntent());
        assertBothDrewAgain();
    }

    @Test
    public void aNewDayDrawsAgainForBothScreensChapterFirst() {
        lastOpenedYesterdayOnAnIdGoneToday();
        AppHost.start(DailyChapterActivity.createIntent());
        AppHost.start(DailyVerseActivity.createIntent());
        assertBothDrewAgain();
    }

    @Test
    public void theSameDayKeepsTheChapter() {
        // With today's date stored, the screen keeps the stored id 21, shown as Romans 8, instead
        // of drawing a new one.
        Preferences.setString("daily_chapter_date", today());
        Preferences.setInt("daily_chapter_id", 21);
        assertEquals("Romans 8", caption(AppHost.start(DailyChapterActivity.createIntent())));
    }
}
