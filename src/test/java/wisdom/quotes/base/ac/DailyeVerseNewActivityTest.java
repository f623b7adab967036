/*
 * Covers the new daily verse screen. It takes its verses from the wisdom database's daily list and
 * shares favourites with the wisdom screen. The row and text helpers are borrowed from
 * DailyeWisdomActivityTest. Each test opens the screen from the main menu. The tests check the
 * day-to-row mapping, that a colour change keeps the favourites-only filter, Facebook sharing
 * through a chooser, the daily reminder alarm, and that both screens write one shared favourites
 * list.
 */
package wisdom.quotes.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wisdom.quotes.base.ac.DailyeWisdomActivityTest.row;
import static wisdom.quotes.base.ac.DailyeWisdomActivityTest.text;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import wisdom.quotes.AppHost;
import wisdom.quotes.base.bean.DailyWisdomBean;
import wisdom.quotes.base.db.DailyVersePrayerWisdomDatabase;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.dailynotification.VerseAlarmReceiver;
import wisdom.quotes.debug.R;

@RunWith(RobolectricTestRunner.class)
public class DailyeVerseNewActivityTest {

    static DailyeVerseNewActivity open() {
        return AppHost.openFromMenu(AppHost.startMain(), R.id.menuVerseNew);
    }

    @Test
    public void theDayWrapsOverTheShortListSkippingItsFirstRow() {
        DailyeVerseNewActivity screen = open();
        ArrayList<DailyWisdomBean> all = new DailyVersePrayerWisdomDatabase(screen).getAllDailyWisdomList();
        // Today's row wraps over every row but the first. For example, with 31 rows and day 45,
        // the index is 45 % 30 + 1 = 16, and the result always falls between 1 and size-1.
        int index = Integer.parseInt(CommonUtils.getDaysDiff(screen)) % (all.size() - 1) + 1;
        assertEquals(all.get(index).describe, text(screen.getWindow().getDecorView(), R.id.txtDailyPrayer));
        // The list shows today's row and the older rows before it, down to row 0, capped at 7.
        // With index 16 that is 7 rows; with index 2 it is 3 rows.
        assertEquals(Math.min(7, index + 1), ((ListView) screen.findViewById(R.id.listviewPrayers)).getCount());
        assertEquals(all.get(index).describe, text(row(screen, 0), R.id.txtPrayer));
    }

    @Test
    public void aTextColourPickedOverTheFavouritesKeepsThemOnScreen() {
        DailyeVerseNewActivity screen = open();
        // Order matters in this test. It ticks row 0 as a favourite, turns on the favourites-only
        // view with the screen's heart, and then changes the text colour through the txtText
        // choice and item 2.
        row(screen, 0).findViewById(R.id.imgFav).performClick();
        screen.findViewById(R.id.imgFav).performClick();
        screen.findViewById(R.id.imgColor).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtText).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        // Changing the colour must leave the favourites-only filter in place, so exactly one row
        // remains, now drawn in 0xFFD32F2F.
        assertEquals(1, ((ListView) screen.findViewById(R.id.listviewPrayers)).getCount());
        assertEquals(0xFFD32F2F, ((TextView) row(screen, 0).findViewById(R.id.txtPrayer)).getCurrentTextColor());
    }

    @Test
    public void facebookHandsTheQuoteToTheChooser() {
        DailyeVerseNewActivity screen = open();
        screen.findViewById(R.id.imgFacebookShare).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the chapter line, a blank line, and then the day's verse.
        assertTrue(shared.startsWith(text(screen.getWindow().getDecorView(), R.id.txtChapter) + "\n\n"
                + text(screen.getWindow().getDecorView(), R.id.txtDailyPrayer)));
    }

    @Test
    public void theBellSchedulesADailyVerseReminder() {
        DailyeVerseNewActivity screen = open();
        screen.findViewById(R.id.imgVerseNotificationSetting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnVerseTime).performClick();
        // After the reminder-time dialog picks 8:15, a daily alarm for VerseAlarmReceiver must
        // exist at that time.
        AppHost.pickTime(8, 15);
        AppHost.dailyAlarmFor(VerseAlarmReceiver.class, 8, 15);
    }

    @Test
    public void bothScreensShareOneFavouritesList() {
        DailyeVerseNewActivity screen = open();
        String ticked = text(row(screen, 0), R.id.txtPrayer);
        row(screen, 0).findViewById(R.id.imgFav).performClick();
        DailyeWisdomActivity wisdom = AppHost.openFromMenu(AppHost.startMain(), R.id.menuWisdom);
        row(wisdom, 0).findViewById(R.id.imgFav).performClick();

        List<DailyWisdomBean> favourites = new DailyVersePrayerWisdomDatabase(screen).getDailyWisdomFavList();
        // Favourites ticked on either screen land in the same getDailyWisdomFavList. The order of
        // the two entries is not fixed, so the ticked verse is accepted in either place.
        assertEquals(2, favourites.size());
        assertTrue(favourites.get(0).describe.equals(ticked) || favourites.get(1).describe.equals(ticked));
    }
}
