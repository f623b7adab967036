/*
 * Sets up and tears down every audio screen test. Each test gets a running replacement server and
 * reset static state, and afterwards the server property is cleared and the server stopped. The
 * helpers walk from the main screen's menu through the language, volume and book lists to the
 * chapter player. They run the services the screens started, so that the player's
 * NotificationService exists. tapChapter then waits until that service's MediaPlayer is playing
 * the expected source.
 */
package wisdom.quotes.audiobible;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import replacement.Server;
import wisdom.quotes.AppHost;
import wisdom.quotes.audiobible.activity.AudioBookActivity;
import wisdom.quotes.audiobible.activity.AudioChapterActivity;
import wisdom.quotes.audiobible.activity.AudioLanguageListActivity;
import wisdom.quotes.audiobible.activity.AudioVolumeActivty;
import wisdom.quotes.audiobible.player.NotificationService;
import wisdom.quotes.base.ac.Utility;
import wisdom.quotes.base.util.AdmobClickUtils;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.debug.R;

/**
 * Runs the audio server's replacement on a free port, named to the app by the "dbt.server"
 * setting, gives the shadow MediaPlayer a one-second track for every source, and starts each test
 * with the static state of a new process.
 */
public abstract class AudioBibleTestBase {
    /**
     * Every source reports this 1000 ms length, so tracks finish quickly.
     */
    protected static final int TRACK_MS = 1000;
    protected Server server;

    @Before
    public void startReplacement() throws Exception {
        server = new Server(Paths.get("stubs/server-data"), 0);
        System.setProperty("dbt.server", "http://localhost:" + server.port());
        // The provider answers for any source with no preparation delay, so the shadow player
        // accepts whatever path or URL the app sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));

        // Statics keep their values from one test to the next in the same class loader. Each is
        // set back here so earlier tests cannot leak a player, flags or click counters into this
        // one.
        NotificationService.player = new MediaPlayer();
        NotificationService.currentSong = 0;
        NotificationService.isFirstTimeOpen = false;
        NotificationService.onComplete = 0;
        NotificationService.isFetchingAudioFilePath = false;
        NotificationService.isCallAudioBibleDeleteDialog = false;
        NotificationService.notificationService = null;
        NotificationService.views = null;
        NotificationService.bigViews = null;
        NotificationService.databaseSQL = null;
        AudioChapterActivity.strChapterDetails = null;
        AudioLanguageListActivity.isPermissionGrant = false;
        AudioLanguageListActivity.isOpenNewIntent = false;
        AudioBookActivity.selectedPosition = 0;
        Utility.bookListComman = null;
        CommonUtils.isSuffle = false;
        CommonUtils.isTextAudio = true;
        AdmobClickUtils.Audiobible = 0;
        AdmobClickUtils.audioLanguageClick = 0;
    }

    @After
    public void stopReplacement() {
        System.clearProperty("dbt.server");
        server.stop();
    }

    protected String audioUrl(String dam, String file) {
        return "http://localhost:" + server.port() + "/audio/" + dam + "/" + file;
    }

    /** A row of a list as its adapter binds it. */
    protected static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Binds a fresh row from the adapter instead of reading a laid-out child. Rows off screen
        // can therefore be checked, and each call reflects the current data.
        return list.getAdapter().getView(position, null, list);
    }

    protected static View chapterRow(AudioChapterActivity player, int position) {
        return row(player, R.id.listChapter, position);
    }

    protected static void grantStorage() {
        // Grants both write and read storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    protected static AudioLanguageListActivity openLanguages() {
        // The menu item on the main screen opens the language list.
        return AppHost.openFromMenu(AppHost.startMain(), R.id.menuAudioBible);
    }

    protected static <T extends Activity> T tapItem(Activity activity, int listId, int position) {
        ((ListView) activity.findViewById(listId)).performItemClick(null, position, position);
        return AppHost.follow();
    }

    /** With storage granted, from the reader's menu to the player of a language's volume's book. */
    protected static AudioChapterActivity openBook(int language, int volume, int book) throws Exception {
        grantStorage();
        AudioVolumeActivty volumes = tapItem(openLanguages(), R.id.listBooksLanguages, language);
        AudioBookActivity books = tapItem(volumes, R.id.listBooks, volume);
        AudioChapterActivity player = tapItem(books, R.id.listBooks, book);
        // Runs the services the screens started, so the player's service exists before the test
        // acts.
        AppHost.runServices();
        return player;
    }

    protected static boolean playing(String source) {
        MediaPlayer player = NotificationService.player;
        // Playing alone is not enough: the shadow must also hold this source.
        // DataSource.toDataSource wraps the string the same way setDataSource stored it.
        return player.isPlaying() && DataSource.toDataSource(source).equals(shadowOf(player).getDataSource());
    }

    /** Taps a chapter's name and waits until the player plays the source. */
    protected static void tapChapter(AudioChapterActivity player, int position, String source) throws Exception {
        // The tap sends a command to the service, which runServices delivers. Playback then starts
        // off the main thread, hence the wait.
        chapterRow(player, position).findViewById(R.id.txtChapterName).performClick();
        AppHost.runServices();
        AppHost.idleUntil(() -> playing(source));
    }
}
