/*
 * Tests parts of the app directly rather than through a screen. The covered parts are
 * language-adapter filtering, the chapter adapter's download and record, asset reading and
 * reading-plan progress ids. The download test runs the replacement server on a free port and
 * names it through the "dbt.server" property. A finally block clears that property and stops the
 * server, so later tests never reach a stopped server.
 */
package wisdom.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dbt.model.Chapter;
import dbt.model.VolumeLanguageFamily;
import replacement.Server;
import wisdom.quotes.audiobible.adapter.AudioChapterAdapter;
import wisdom.quotes.audiobible.adapter.AudioLanguageAdapter;
import wisdom.quotes.audiobible.database.AudioDatabase;
import wisdom.quotes.audiobible.database.AudioSharePreference;
import wisdom.quotes.audiobible.service.AppUtils;
import wisdom.quotes.base.model.ReadingPlan;
import wisdom.quotes.debug.R;

/**
 * Each test runs in a Robolectric Android environment with its own Application.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsNoScreenCallsTest {

    @Test
    public void languageAdapterFiltersOnTheEnglishNameInPlace() {
        // The list must be mutable, because filtering rewrites this same list: after "FREN" it
        // holds a single entry.
        List<VolumeLanguageFamily> languages = new ArrayList<>(Arrays.asList(
                new VolumeLanguageFamily("Español", "Spanish"), new VolumeLanguageFamily("Français", "French"), new VolumeLanguageFamily("English", "English")));
        AudioLanguageAdapter adapter = new AudioLanguageAdapter(RuntimeEnvironment.getApplication(), languages);
        // Matching ignores case and checks only the English name. "FREN" finds French, while "esp"
        // finds nothing even though the native name Español starts with "Esp".
        adapter.filter("FREN");
        assertEquals(1, languages.size());
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Français", ((TextView) row.findViewById(R.id.txtLanguageName)).getText().toString());
        adapter.filter("esp");
        assertEquals(0, adapter.getCount());
        // An empty query brings back all three entries, so the adapter keeps the full list apart
        // from the one it shows.
        adapter.filter("");
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void chapterAdapterDownloadsAChapterAndRecordsIt() throws Exception {
        // Port 0 lets the server pick a free port, which port() then reports.
        Server server = new Server(Paths.get("stubs/server-data"), 0);
        System.setProperty("dbt.server", "http://localhost:" + server.port());
        try {
            Context app = RuntimeEnvironment.getApplication();
            // The download path must be set before the click, because it decides the folder under
            // Download and the key of the database record.
            AudioSharePreference.setAudioDownloadPath(app, "/AudioBible/English/Jonah");
            AudioChapterAdapter adapter = new AudioChapterAdapter(app, Arrays.asList(new Chapter("1", "Chapter 1"), new Chapter("2", "Chapter 2")), "ENGKJVO2DA", "Jonah");
            FrameLayout parent = new FrameLayout(app);
            // Position 1 is chapter 2. The download request is queued off the main thread, hence
            // the wait below.
            adapter.getView(1, null, parent).findViewById(R.id.imgDownlaod).performClick();
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            AppHost.idleUntil(() -> shadowOf(downloads).getRequestCount() == 1);
            // The file name joins the DAM id, the book and the chapter id: ENGKJVO2DA_Jonah_2.wav.
            assertTrue(new java.io.File(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath()).getPath().endsWith("/Download/AudioBible/English/Jonah/ENGKJVO2DA_Jonah_2.wav"));
            AudioDatabase database = new AudioDatabase(app);
            database.openDataBase();
            assertEquals("ENGKJVO2DA_Jonah_2.wav", database.getFile("/AudioBible/English/Jonah", "Chapter 2").filename);
            // Once chapter 2 is recorded its icon is hidden, while the unrecorded chapter 1 still
            // shows one.
            assertEquals(View.INVISIBLE, adapter.getView(1, null, parent).findViewById(R.id.imgDownlaod).getVisibility());
            assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.imgDownlaod).getVisibility());
        } finally {
            System.clearProperty("dbt.server");
            server.stop();
        }
    }

    @Test
    public void assetsAreReadWholeAndAMissingOneGivesNothing() {
        Context app = RuntimeEnvironment.getApplication();
        String json = AppUtils.getStringFromAssets(app, "jsonfiles/english.json");
        // The asset comes back whole, as a JSON array with its line breaks removed.
        assertTrue(json.startsWith("[") && json.endsWith("]") && !json.contains("\n"));
        // A missing asset gives null, and getBookListInfo turns that into an empty list rather
        // than failing.
        assertNull(AppUtils.getStringFromAssets(app, "jsonfiles/latin.json"));
        assertTrue(AppUtils.getBookListInfo(app, "latin.json").isEmpty());
        assertEquals("Jonah", AppUtils.getBookListInfo(app, "english.json").get(0).listBookInfo.get(1).book_id);
    }

    @Test
    public void readingPlanProgressIdsCarryThePrefix() {
        assertEquals("g2:rp_progress:abc", ReadingPlan.gidFromName("abc"));
        // A null name is joined as the text "null".
        assertEquals("g2:rp_progress:null", ReadingPlan.gidFromName(null));
    }
}
