/*
 * Tests downloading and sharing chapters in the audio player, opened at language 0, volume 0, book
 * 0. The asserts show this to be Ruth in English, King James Version (Old Testament). The shadow
 * DownloadManager records requests but writes no files, so finishFirstDownload writes the
 * destination file itself. Records are looked up by the stored download path and the chapter's
 * name. The tests check how a record, the file on disk and a row's download and share icons agree.
 */
package wisdom.quotes.audiobible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import wisdom.quotes.AppHost;
import wisdom.quotes.audiobible.activity.AudioChapterActivity;
import wisdom.quotes.audiobible.bean.PathBean;
import wisdom.quotes.audiobible.database.AudioDatabase;
import wisdom.quotes.audiobible.database.AudioSharePreference;
import wisdom.quotes.debug.R;

@RunWith(RobolectricTestRunner.class)
public class AudioDownloadShareTest extends AudioBibleTestBase {

    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Opens a new handle on each call so it sees rows the app wrote. It returns null when the
     * chapter has no record.
     */
    private static PathBean record(String chapter) {
        AudioDatabase database = new AudioDatabase(RuntimeEnvironment.getApplication());
        database.openDataBase();
        return database.getFile(AudioSharePreference.getAudioDownloadPath(RuntimeEnvironment.getApplication()), chapter);
    }

    /** Taps a chapter's download icon with storage granted and waits for the request. */
    private static void download(AudioChapterActivity player, int position) throws Exception {
        chapterRow(player, position).findViewById(R.id.imgDownlaod).performClick();
        // The request is queued off the main thread, so this waits for at least one.
        AppHost.idleUntil(() -> shadowOf(downloads()).getRequestCount() > 0);
    }

    /** The file that the download manager writes for the first request, as the system would. */
    private static File finishFirstDownload() throws Exception {
        // Takes the destination of request 0, the path the app chose.
        File file = new File(shadowOf(shadowOf(downloads()).getRequest(0)).getDestination().getPath());
        file.getParentFile().mkdirs();
        // Writes a few bytes so the file exists and is not empty.
        Files.write(file.toPath(), new byte[]{82, 73, 70, 70});
        return file;
    }

    /** Opens Ruth with storage refused and taps chapter 1's download, which shows the permission dialog. */
    private static AudioChapterActivity tapDownloadWithStorageRefused() throws Exception {
        AudioChapterActivity player = openBook(0, 0, 0);
        // openBook granted storage, so write access is denied afterwards, and the following tap
        // finds it refused.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chapterRow(player, 0).findViewById(R.id.imgDownlaod).performClick();
        // The dialog fragment is committed asynchronously, so the wait polls the fragment manager
        // by its tag.
        AppHost.idleUntil(() -> player.getSupportFragmentManager().findFragmentByTag("fragment_permission_dialog") != null);
        return player;
    }

    @Test
    public void withStorageRefusedThePermissionDialogComesFirstThenTheChapterIsQueuedRecordedAndItsIconHidden() throws Exception {
        AudioChapterActivity player = tapDownloadWithStorageRefused();
        DialogFragment permission = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_permission_dialog");
        // The dialog's Okay button leads to the system permission request, which idling then runs.
        permission.getDialog().findViewById(R.id.txtOkay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Nothing is queued while the permission is still pending.
        assertEquals(0, shadowOf(downloads()).getRequestCount());

        grantStorage();
        // Storage is granted first so permission checks agree with the results that are then
        // handed to the callback.
        player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The count is checked without idling, so the grant path queues the download before the
        // callback returns.
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        DownloadManager.Request queued = shadowOf(downloads()).getRequest(0);
        assertEquals(Uri.parse(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_1.wav")), shadowOf(queued).getUri());
        // The folder is Download/AudioBible/<language>/<volume>/<book>.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AudioBible/English/King James Version (Old Testament)/Ruth");
        assertEquals(new File(folder, "ENGKJVO2DA_Ruth_1.wav"), new File(shadowOf(queued).getDestination().getPath()));
        assertEquals("ENGKJVO2DA_Ruth_1.wav", record("Chapter 1").filename);
        // Only chapter 1's icon goes away; chapter 2 still offers a download.
        assertEquals(View.GONE, chapterRow(player, 0).findViewById(R.id.imgDownlaod).getVisibility());
        assertEquals(View.VISIBLE, chapterRow(player, 1).findViewById(R.id.imgDownlaod).getVisibility());
    }

    @Test
    public void aRotationWhileThePermissionDialogShowsClosesItAndTheNextTapAsksAgain() throws Exception {
        AudioChapterActivity player = tapDownloadWithStorageRefused();
        // recreate destroys and rebuilds the activity as a configuration change does.
        player.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate returns nothing, so the new instance is read from the activity's static field
        // activty.
        AudioChapterActivity rotated = (AudioChapterActivity) AudioChapterActivity.activty;
        assertNull(rotated.getSupportFragmentManager().findFragmentByTag("fragment_permission_dialog"));

        chapterRow(rotated, 0).findViewById(R.id.imgDownlaod).performClick();
        AppHost.idleUntil(() -> rotated.getSupportFragmentManager().findFragmentByTag("fragment_permission_dialog") != null);
    }

    @Test
    public void aRecordedChapterWhoseFileIsThereIsPlayedAndSharedFromTheFile() throws Exception {
        AudioChapterActivity player = openBook(0, 0, 0);
        download(player, 0);
        File file = finishFirstDownload();
        // Playback must come from the local file path, not the server URL.
        tapChapter(player, 0, file.getPath());

        chapterRow(player, 0).findViewById(R.id.imgShare).performClick();
        // The share starts a chooser, and the actual send intent is carried in its EXTRA_INTENT.
        Intent chooser = AppHost.nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        // The stream Uri points at the downloaded file by its absolute path.
        assertEquals(file.getAbsolutePath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void withoutARecordTheLinkIsSharedAsText() throws Exception {
        AudioChapterActivity player = openBook(0, 0, 0);
        // Position 2 is chapter 3, which has no record.
        chapterRow(player, 2).findViewById(R.id.imgShare).performClick();
        Intent[] chooser = new Intent[1];
        // The chooser is started off the main thread. The one-element array keeps the intent the
        // lambda consumed, since nextStarted removes it from the queue.
        AppHost.idleUntil(() -> (chooser[0] = AppHost.nextStarted()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_3.wav"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aRecordWhoseFileIsGoneOffersToDropIt() throws Exception {
        AudioChapterActivity player = openBook(0, 0, 0);
        // Without finishFirstDownload the record exists but its file does not.
        download(player, 0);
        chapterRow(player, 0).findViewById(R.id.imgShare).performClick();
        // In that state the share icon shows the app's dialog instead of a chooser.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(player.getString(R.string.deleted_file_message_audio_bible),
                ((android.widget.TextView) offer.findViewById(R.id.txtMessage)).getText().toString());
        offer.findViewById(R.id.txtOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(record("Chapter 1"));
        // Confirming removes the record, so chapter 1's download icon shows again.
        assertEquals(View.VISIBLE, chapterRow(player, 0).findViewById(R.id.imgDownlaod).getVisibility());
    }

    @Test
    public void filesAlreadyInTheDownloadFolderWhenTheDatabaseIsMadeAreRecordedAndPlayed() throws Exception {
        // The file is placed before openBook, before the app first opens its database.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AudioBible/English/King James Version (Old Testament)/Ruth");
        folder.mkdirs();
        File file = new File(folder, "ENGKJVO2DA_Ruth_3.wav");
        Files.write(file.toPath(), new byte[]{82, 73, 70, 70});

        AudioChapterActivity player = openBook(0, 0, 0);
        // Position 2 is chapter 3, matching the file name ENGKJVO2DA_Ruth_3.wav, so only it counts
        // as downloaded.
        assertEquals(View.GONE, chapterRow(player, 2).findViewById(R.id.imgDownlaod).getVisibility());
        assertEquals(View.VISIBLE, chapterRow(player, 1).findViewById(R.id.imgDownlaod).getVisibility());
        tapChapter(player, 2, file.getPath());
    }
}
