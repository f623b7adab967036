/*
 * Checks the Bible reader, IsiActivity, and its data helpers. The tests cover opening from the
 * launcher, opening at a given verse or at the daily verse, falling back on a missing chapter,
 * writing the reading history into the "History" preferences, packing references with Ari, and
 * parsing text with Version. verse reads a row of the reader's verse list and history reads the
 * stored history.
 */
package wisdom.quotes.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wisdom.quotes.AppHost;
import wisdom.quotes.base.ac.SplashScreen;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.debug.R;
import wisdom.quotes.model.Book;
import wisdom.quotes.model.Version;
import wisdom.quotes.util.Ari;

@RunWith(RobolectricTestRunner.class)
public class IsiActivityTest {

    static String verse(IsiActivity reader, int position) {
        ListView list = reader.findViewById(R.id.lsText);
        // Each list item's string form is the verse number, a space, then the verse text, which
        // the assertions below depend on.
        return list.getItemAtPosition(position).toString();
    }

    static SharedPreferences history() {
        return App.context.getSharedPreferences("History", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherOpensTheReaderOnAChapterAndRecordsIt() {
        // The launcher starts SplashScreen, which then hands over to the reader on Genesis 1.
        assertTrue(AppHost.launch() instanceof SplashScreen);
        IsiActivity reader = AppHost.follow();
        assertEquals("Genesis 1", reader.getTitle().toString());
        assertEquals("1 In the beginning God created the heaven and the earth.", verse(reader, 0));
        // Opening a chapter adds one history entry that stores both the title and the encoded
        // reference of its first verse, Genesis 1:1 as book 0.
        assertEquals(1, history().getInt("history_count", 0));
        assertEquals("Genesis 1", history().getString("history_1", null));
        assertEquals(Ari.encode(0, 1, 1), history().getInt("history_ari_1", 0));
    }

    @Test
    public void opensAtTheVerseItIsGiven() {
        // Book 42, chapter 3, verse 16 opens as John 3; rows count from zero, so verse 16 is
        // position 15, and the list is scrolled to it.
        IsiActivity reader = AppHost.start(IsiActivity.createIntent(Ari.encode(42, 3, 16)));
        assertEquals("John 3", reader.getTitle().toString());
        assertTrue(verse(reader, 15).startsWith("16 For God so loved the world"));
        assertEquals(15, ((ListView) reader.findViewById(R.id.lsText)).getFirstVisiblePosition());
        assertEquals("John 3", history().getString("history_1", null));
    }

    @Test
    public void opensAtTheDailyVerseOnceAndClearsTheFlag() {
        // The daily-verse fields override the reference in the intent: Genesis 1:1 is passed, yet
        // book 19, chapter 12 opens as Proverbs 12.
        CommonUtils.isFromDailyVerse = 1;
        CommonUtils.dailyBookId = 19;
        CommonUtils.dailyChapterId = 12;
        CommonUtils.dailyVerseId = 1;
        assertEquals("Proverbs 12", AppHost.start(IsiActivity.createIntent(Ari.encode(0, 1, 1))).getTitle().toString());
        // The flag is reset to 0 after use, so later openings follow their own intent again.
        assertEquals(0, CommonUtils.isFromDailyVerse);
    }

    @Test
    public void aChapterThatIsNotThereLeavesTheReaderAtTheStart() {
        // Genesis chapter 2 is asked for but not found, so the reader stays on Genesis 1 and
        // records exactly one history entry.
        IsiActivity reader = AppHost.start(IsiActivity.createIntent(Ari.encode(0, 2, 1)));
        assertEquals("Genesis 1", reader.getTitle().toString());
        assertEquals(1, history().getInt("history_count", 0));
    }

    @Test
    public void ariPacksBookChapterAndVerse() {
        int ari = Ari.encode(65, 22, 21);
        // In this value the book, chapter and verse each take one byte, high to low: 65 is 0x41,
        // 22 is 0x16 and 21 is 0x15.
        assertEquals(0x411615, ari);
        assertEquals(65, Ari.toBook(ari));
        assertEquals(22, Ari.toChapter(ari));
        assertEquals(21, Ari.toVerse(ari));
    }

    @Test
    public void versionFindsChaptersAndVersesAndNothingElse() throws IOException {
        // A line starting with "#" opens a book with its id and name; the other lines give
        // chapter, verse and text, separated by tabs.
        String text = "#18\tPsalms\n23\t1\tThe LORD is my shepherd\n23\t2\tHe maketh me\n#42\tJohn\n3\t16\tFor God\n";
        Version version = new Version(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        Book psalms = version.getBook(18);
        assertEquals("Psalms", psalms.shortName);
        // Psalm 23 holds the two verses given; a missing verse 3, a verse 0, a missing chapter 22
        // and a book id 0 that was never declared all give null.
        assertEquals(2, version.loadChapterText(psalms, 23).getVerseCount());
        assertEquals("He maketh me", version.loadVerseText(Ari.encode(18, 23, 2)));
        assertNull(version.loadVerseText(Ari.encode(18, 23, 3)));
        assertNull(version.loadVerseText(Ari.encode(18, 23, 0)));
        assertNull(version.loadChapterText(psalms, 22));
        assertNull(version.getBook(0));
    }
}
