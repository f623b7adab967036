/*
 * Checks the reading history. Each chapter opened in the reader is recorded. The history screen
 * lists the chapters newest first, opens the reader on a tapped entry, and empties the list when
 * cleared.
 */
package wisdom.quotes.base.ac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wisdom.quotes.AppHost;
import wisdom.quotes.base.IsiActivity;
import wisdom.quotes.debug.R;
import wisdom.quotes.util.Ari;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    @Test
    public void listsReadChaptersNewestFirstOpensOneAndClears() {
        AppHost.startMain();
        // Together with the chapter the main start shows, this second chapter gives exactly two
        // history entries.
        IsiActivity reader = AppHost.start(IsiActivity.createIntent(Ari.encode(42, 3, 16)));

        HistoryActivity history = AppHost.openFromMenu(reader, R.id.menuHistory);
        ListView list = history.findViewById(R.id.history);
        assertEquals(2, list.getCount());
        assertEquals("John 3", list.getItemAtPosition(0));
        assertEquals("Genesis 1", list.getItemAtPosition(1));

        shadowOf(list).performItemClick(1);
        IsiActivity opened = AppHost.follow();
        assertEquals("Genesis 1", opened.getTitle().toString());

        history.findViewById(R.id.menuClearHistory).performClick();
        // Clearing empties the list that is already shown, without the screen being reopened.
        assertEquals(0, list.getCount());
    }
}
