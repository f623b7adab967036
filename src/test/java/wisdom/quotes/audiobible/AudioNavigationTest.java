/*
 * Tests moving through the audio lists built from the replacement server's data. It covers
 * filtering languages as the user types and the storage permission gate in front of a language. It
 * also covers the chain from a language to its volumes, a volume to its books and a book to its
 * chapters.
 */
package wisdom.quotes.audiobible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wisdom.quotes.AppHost;
import wisdom.quotes.audiobible.activity.AudioBookActivity;
import wisdom.quotes.audiobible.activity.AudioChapterActivity;
import wisdom.quotes.audiobible.activity.AudioLanguageListActivity;
import wisdom.quotes.audiobible.activity.AudioVolumeActivty;
import wisdom.quotes.debug.R;

@RunWith(RobolectricTestRunner.class)
public class AudioNavigationTest extends AudioBibleTestBase {

    @Test
    public void typingFiltersTheLanguagesAndClearingBringsThemBack() {
        AudioLanguageListActivity languages = openLanguages();
        ListView list = languages.findViewById(R.id.listBooksLanguages);
        EditText search = languages.findViewById(R.id.edtSearch);
        assertEquals(3, list.getCount());
        // setText fires the search field's text listener at once, so the count changes without
        // idling.
        search.setText("FR");
        assertEquals(1, list.getCount());
        assertEquals("Français", ((TextView) row(languages, R.id.listBooksLanguages, 0).findViewById(R.id.txtLanguageName)).getText().toString());
        search.setText("");
        assertEquals(3, list.getCount());
    }

    @Test
    public void storageDeniedShowsTheToastAndTheNextTapAsksAgain() {
        AudioLanguageListActivity languages = openLanguages();
        ListView list = languages.findViewById(R.id.listBooksLanguages);
        // Storage is not granted here, so tapping a language requests the permission instead of
        // opening its volumes.
        list.performItemClick(null, 0, 0);
        // Kept so the test can show later that a second, separate request was made.
        Object firstRequest = shadowOf(languages).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(languages).getLastRequestedPermission().requestedPermissions[0]);
        // The denied result is passed straight to the callback with request code 1.
        languages.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Audio cannot function"));
        // After a denial no activity is started.
        assertNull(AppHost.nextStarted());

        list.performItemClick(null, 0, 0);
        // The next tap asks again instead of remembering the refusal.
        assertNotSame(firstRequest, shadowOf(languages).getLastRequestedPermission());
        grantStorage();
        languages.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        AudioVolumeActivty volumes = AppHost.follow();
        // The volume list's header shows the chosen language's name.
        assertEquals("English", ((TextView) volumes.findViewById(R.id.txtHeaderTitle)).getText().toString());
    }

    @Test
    public void aLanguageListsItsVolumesAVolumeItsBooksAndABookItsChapters() throws Exception {
        grantStorage();
        AudioVolumeActivty volumes = tapItem(openLanguages(), R.id.listBooksLanguages, 0);
        ListView volumeList = volumes.findViewById(R.id.listBooks);
        // English has two volumes, and position 1 is the New Testament.
        assertEquals(2, volumeList.getCount());
        assertEquals("King James Version (New Testament)", volumeList.getItemAtPosition(1));

        AudioBookActivity books = tapItem(volumes, R.id.listBooks, 0);
        ListView bookList = books.findViewById(R.id.listBooks);
        assertEquals(2, bookList.getCount());
        // Book rows reuse the txtLanguageName view for the book's name, and position 1 is Jonah.
        assertEquals("Jonah", ((TextView) row(books, R.id.listBooks, 1).findViewById(R.id.txtLanguageName)).getText().toString());

        AudioChapterActivity player = tapItem(books, R.id.listBooks, 0);
        assertEquals("Ruth", ((TextView) player.findViewById(R.id.txtHeaderTitle)).getText().toString());
        // Ruth has four chapters. Each chapter row shows the book and the chapter name on two
        // lines.
        assertEquals(4, ((ListView) player.findViewById(R.id.listChapter)).getCount());
        assertEquals("Ruth\nChapter 2", ((TextView) chapterRow(player, 1).findViewById(R.id.txtChapterName)).getText().toString());
    }
}
