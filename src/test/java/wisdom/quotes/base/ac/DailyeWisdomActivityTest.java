/*
 * Covers the daily wisdom screen. It shows today's proverb as a headline above a list of up to
 * seven days ending today. Its favourites are stored in the database and survive reopening.
 * Tapping a row opens the reader and finishes this screen, while share and read-more pass the
 * title and headline on. The static helpers here are reused by DailyeVerseNewActivityTest.
 */
package wisdom.quotes.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wisdom.quotes.AppHost;
import wisdom.quotes.base.IsiActivity;
import wisdom.quotes.base.bean.DailyWisdomBean;
import wisdom.quotes.base.db.DailyVersePrayerWisdomDatabase;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.debug.R;

@RunWith(RobolectricTestRunner.class)
public class DailyeWisdomActivityTest {

    /**
     * Builds a fresh row view from the adapter, passing no view to recycle. Clicks therefore act
     * on a new view bound to that position, and calling this again picks up any state that
     * changed.
     */
    static View row(android.app.Activity screen, int position) {
        ListView list = screen.findViewById(R.id.listviewPrayers);
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static DailyeWisdomActivity open() {
        return AppHost.openFromMenu(AppHost.startMain(), R.id.menuWisdom);
    }

    @Test
    public void todaysHeadlineAndTheSevenDaysEndingThere() {
        DailyeWisdomActivity screen = open();
        int day = Integer.parseInt(CommonUtils.getDaysDiff(screen));
        ArrayList<DailyWisdomBean> all = new DailyVersePrayerWisdomDatabase(screen).getAllWisdomPrayerList();
        // The wisdom list is expected to hold exactly 367 rows.
        assertEquals(367, all.size());
        // Today sits at day + 1, so row 0 of the list is never today.
        DailyWisdomBean today = all.get(day + 1);
        assertEquals(today.describe, text(screen.getWindow().getDecorView(), R.id.txtDailyPrayer));
        assertEquals("Proverbs " + today.chapter_id + ":" + today.verse_id, text(screen.getWindow().getDecorView(), R.id.txtWisdomTitle));
        ListView list = screen.findViewById(R.id.listviewPrayers);
        // The list runs from today's row down to row 0, which is day + 2 rows, capped at 7. For
        // example, day 3 gives 5 rows and day 10 gives 7.
        assertEquals(Math.min(7, day + 2), list.getCount());
        assertEquals(today.describe, text(row(screen, 0), R.id.txtPrayer));
        // Rows go newest first, so list position 1 holds the row for day.
        assertEquals(all.get(day).describe, text(row(screen, 1), R.id.txtPrayer));
    }

    @Test
    public void aFavouriteIsKeptAcrossReopeningAndTheHeartShowsOnlyFavourites() {
        DailyeWisdomActivity screen = open();
        String ticked = text(row(screen, 1), R.id.txtPrayer);
        row(screen, 1).findViewById(R.id.imgFav).performClick();
        // The screen is finished and a new one started, so the favourite tick must come from
        // storage and not from the old screen's memory.
        screen.finish();

        DailyeWisdomActivity again = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DailyeWisdomActivity.class));
        assertTrue(((CheckBox) row(again, 1).findViewById(R.id.imgFav)).isChecked());
        // The screen's own heart filters the list to favourites, leaving only the ticked row.
        again.findViewById(R.id.imgFav).performClick();
        assertEquals(1, ((ListView) again.findViewById(R.id.listviewPrayers)).getCount());
        assertEquals(ticked, text(row(again, 0), R.id.txtPrayer));

        row(again, 0).findViewById(R.id.imgFav).performClick();
        // Unticking in the filtered view removes the favourite from the database too.
        assertEquals(0, new DailyVersePrayerWisdomDatabase(again).getDailyWisdomFavList().size());
    }

    @Test
    public void tappingARowOpensItsVerseInTheReader() {
        DailyeWisdomActivity screen = open();
        String reference = text(row(screen, 2), R.id.txtChapter);
        row(screen, 2).findViewById(R.id.txtPrayer).performClick();
        IsiActivity reader = AppHost.follow();
        // The reader's title is the row's reference up to, but not including, the colon, and the
        // wisdom screen finishes itself.
        assertEquals(reference.substring(0, reference.indexOf(':')), reader.getTitle().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void readMoreGetsTheTextAndTitleAndShareSendsBoth() {
        DailyeWisdomActivity screen = open();
        String headline = text(screen.getWindow().getDecorView(), R.id.txtDailyPrayer);
        String title = text(screen.getWindow().getDecorView(), R.id.txtWisdomTitle);
        screen.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The shared text is exactly the title, a blank line, and the headline.
        assertEquals(title + "\n\n" + headline, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.imgRadMore).performClick();
        DailyReadMoreActivty readMore = AppHost.follow();
        assertEquals(headline, text(readMore.getWindow().getDecorView(), R.id.txtReadmore));
        assertEquals(title, text(readMore.getWindow().getDecorView(), R.id.txtTitle));
    }
}
