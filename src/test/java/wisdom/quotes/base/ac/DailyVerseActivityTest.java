/*
 * Covers the daily verse screen. The verse is picked once per day: its id is stored under
 * "daily_verse_id" and the day under "daily_date" in Preferences, and reopening on the same day
 * shows the same caption and description. The tests also cover sharing, where the screen opens
 * ShareActivity, gets the chosen app back as a result and starts that app with the verse text, and
 * tapping the verse, which returns it to the reader.
 */
package wisdom.quotes.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wisdom.afw.storage.Preferences;
import wisdom.quotes.AppHost;
import wisdom.quotes.base.IsiActivity;
import wisdom.quotes.debug.R;

@RunWith(RobolectricTestRunner.class)
public class DailyVerseActivityTest {

    /**
     * Reads a TextView's text by id from the given screen.
     */
    private static String text(DailyVerseActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void sameVerseAllDayWithItsCaptionAndDescription() {
        IsiActivity reader = AppHost.startMain();
        DailyVerseActivity first = AppHost.openFromMenu(reader, R.id.menuDailyVerse);
        // -1 is only the fallback for a missing key. The assertions below expect opening the
        // screen to have stored a real id.
        int id = Preferences.getInt("daily_verse_id", -1);
        DailyVerseActivity.Result row = new wisdom.quotes.base.storage.DailyDbHelper(first).getVerseInfo(id);
        // The caption must end with the database row's chapter and verse, joined by a colon and
        // followed by " (KJV)".
        assertTrue(text(first, R.id.lContent).endsWith(" " + row.chapter_1 + ":" + row.verse_1 + " (KJV)"));
        assertEquals(row.describe, text(first, R.id.lDescribe));
        first.finish();

        DailyVerseActivity second = AppHost.openFromMenu(reader, R.id.menuDailyVerse);
        assertEquals(text(first, R.id.lContent), text(second, R.id.lContent));
        assertEquals(text(first, R.id.lDescribe), text(second, R.id.lDescribe));
    }

    @Test
    public void sameDayKeepsThePickedVerse() {
        // The date is written in the same yyyyMMdd form, with Locale.US, and set to today, so the
        // stored id 16 counts as today's pick. The screen must then show that verse rather than
        // choose a new one.
        Preferences.setString("daily_date", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        Preferences.setInt("daily_verse_id", 16);
        DailyVerseActivity screen = AppHost.start(DailyVerseActivity.createIntent());
        assertTrue(text(screen, R.id.lContent).startsWith("For God so loved the world"));
        assertTrue(text(screen, R.id.lContent).endsWith("John 3:16 (KJV)"));
    }

    @Test
    public void shareListsTheAppsAndStartsTheChosenOneWithTheText() {
        // A fake "Notes" app is registered as the only handler for plain-text ACTION_SEND, so it
        // is the first row in the share list.
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "com.example.notes";
        notes.activityInfo.name = "com.example.notes.NewNote";
        notes.nonLocalizedLabel = "Notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), notes);

        DailyVerseActivity screen = AppHost.start(DailyVerseActivity.createIntent());
        ShareActivity share = AppHost.openFromMenu(screen, R.id.menuShare);
        ListView apps = AppHost.content(share);
        assertEquals("Notes", apps.getItemAtPosition(0).toString());
        shadowOf(apps).performItemClick(0);
        // The share screen's result has to be delivered back to the verse screen by hand. Only
        // then does the verse screen start the chosen app.
        AppHost.deliverResult(screen, share);

        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.notes.NewNote", sent.getComponent().getClassName());
        String shared = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text begins with today's weekday name, formatted with Locale.US, followed by
        // ", ", and contains both the caption and the description.
        assertTrue(shared.startsWith(new SimpleDateFormat("EEEE", Locale.US).format(new Date()) + ", "));
        assertTrue(shared.contains(text(screen, R.id.lContent)));
        assertTrue(shared.contains(text(screen, R.id.lDescribe)));
    }

    @Test
    public void tappingTheVerseOpensItInTheReader() {
        IsiActivity reader = AppHost.startMain();
        DailyVerseActivity screen = AppHost.openFromMenu(reader, R.id.menuDailyVerse);
        String caption = text(screen, R.id.lContent);
        screen.findViewById(R.id.verseLay).performClick();
        // The verse screen's result is delivered back to the reader, which must then be titled
        // with the book and chapter that appear in the caption just before the colon.
        AppHost.deliverResult(reader, screen);
        assertTrue(caption.contains(" " + reader.getTitle() + ":"));
    }
}
