/*
 * Checks playlists end to end: creating one from the chapter screen, adding chapters, refusing a
 * duplicate, playing in order, shuffling, buffering without blocking, deleting items and
 * playlists, and a daily reminder. morningPlaylist builds the shared starting point, a playlist
 * "Morning" holding Ruth 1 and Ruth 2, and opens the playlists screen. open then starts a
 * playlist's player from that screen. playlistDialog and pickPlaylist stand in for the dialog a
 * chapter's playlist icon opens.
 */
package wisdom.quotes.audiobible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import wisdom.quotes.AppHost;
import wisdom.quotes.audiobible.activity.AudioChapterActivity;
import wisdom.quotes.audiobible.activity.MyPlaylistActivity;
import wisdom.quotes.audiobible.database.PlaylistDatabase;
import wisdom.quotes.audiobible.playlistschedule.AlarmReceiver;
import wisdom.quotes.debug.R;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest extends AudioBibleTestBase {

    /** Taps a chapter's playlist icon and waits for the playlist dialog. */
    private static Dialog playlistDialog(AudioChapterActivity player, int position) throws Exception {
        // The latest dialog before the click is kept so the wait below ends only on a new dialog;
        // otherwise a second call could return the dialog the first call already used.
        Dialog before = ShadowDialog.getLatestDialog();
        chapterRow(player, position).findViewById(R.id.imgPlayList).performClick();
        // The dialog also has to contain custom_list, since the playlist choices are what the
        // caller clicks next.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.custom_list) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the list entry at the given position, with no view and the position as its id;
     * position 0 is the first playlist, which is "Morning" in these tests.
     */
    private static void pickPlaylist(Dialog dialog, int position) {
        ((ListView) dialog.findViewById(R.id.custom_list)).performItemClick(null, position, position);
    }

    /** Ruth 1 and 2 in a new playlist "Morning", then the playlists screen from the player's button. */
    private MyPlaylistActivity morningPlaylist() throws Exception {
        AudioChapterActivity player = openBook(0, 0, 0);
        // The new-playlist entry opens a naming dialog, and naming it "Morning" and creating it
        // makes it the only playlist.
        playlistDialog(player, 0).findViewById(R.id.linerNewPlaylist).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.editPlaylist)).setText("Morning");
        create.findViewById(R.id.txtCreate).performClick();
        // Ruth 1 and Ruth 2 are each added through a fresh playlist dialog by picking entry 0,
        // which is why playlistDialog must wait for a new dialog each time.
        pickPlaylist(playlistDialog(player, 0), 0);
        pickPlaylist(playlistDialog(player, 1), 0);
        // The chapter screen's playlist button opens the playlists screen, which follow returns.
        player.findViewById(R.id.imgPlayList).performClick();
        return AppHost.follow();
    }

    private static AudioChapterActivity open(MyPlaylistActivity playlists, int position) throws Exception {
        ListView list = playlists.findViewById(R.id.listPlaylist);
        // Builds the row at the given position from the adapter and clicks its name, which starts
        // a player screen for that playlist.
        list.getAdapter().getView(position, null, list).findViewById(R.id.txtVloumeName).performClick();
        AudioChapterActivity player = AppHost.follow();
        // Services are run so the started player is ready before the caller taps its rows.
        AppHost.runServices();
        return player;
    }

    @Test
    public void chaptersGoIntoANewPlaylistAndASecondAddIsRefused() throws Exception {
        MyPlaylistActivity playlists = morningPlaylist();
        ListView list = playlists.findViewById(R.id.listPlaylist);
        assertEquals(1, list.getCount());
        assertEquals("Morning", list.getItemAtPosition(0));

        AudioChapterActivity player = open(playlists, 0);
        assertEquals("Morning", ((TextView) player.findViewById(R.id.txtHeaderTitle)).getText().toString());
        // The playlist's player lists exactly its two items, and its header shows the playlist
        // name instead of a book.
        assertEquals(2, ((ListView) player.findViewById(R.id.listChapter)).getCount());

        AudioChapterActivity book = openBook(0, 0, 0);
        // Adding Ruth 1 to "Morning" a second time shows the chapter_added toast, while the stored
        // list stays at two items, so no duplicate is saved.
        pickPlaylist(playlistDialog(book, 0), 0);
        assertEquals(book.getString(R.string.chapter_added), ShadowToast.getTextOfLatestToast());
        PlaylistDatabase database = new PlaylistDatabase(book);
        assertEquals(2, database.getPlaylistAllChapterList("Morning").size());
    }

    @Test
    public void aPlaylistPlaysInOrderEndsAfterItsLastItemAndShufflesWithinItself() throws Exception {
        AudioChapterActivity player = open(morningPlaylist(), 0);
        String first = audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_1.wav"), second = audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_2.wav");
        row(player, R.id.listChapter, 0).findViewById(R.id.txtChapterName).performClick();
        AppHost.idleUntil(() -> playing(first));
        // One track length after the first item, the second item plays in playlist order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
        AppHost.idleUntil(() -> playing(second));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
        // After the last item ends, playback stops and the chapter number field shows
        // chapter_finish instead of a next chapter.
        assertEquals(player.getString(R.string.chapter_finish), ((TextView) player.findViewById(R.id.txtChapterNumber)).getText().toString());

        // With shuffle on and the second item playing, the next pick after one track length must
        // be one of the playlist's own two items, never a chapter outside it.
        player.findViewById(R.id.imgSuffle).performClick();
        row(player, R.id.listChapter, 1).findViewById(R.id.txtChapterName).performClick();
        AppHost.idleUntil(() -> playing(second));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
        AppHost.idleUntil(() -> playing(first) || playing(second));
    }

    @Test
    public void aStreamedItemBuffersWithoutHoldingTheScreen() throws Exception {
        AudioChapterActivity player = open(morningPlaylist(), 0);
        // Every source now reports TRACK_MS as its length and a 500 ms preparation delay, so
        // preparing a track takes simulated time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 500));
        long before = SystemClock.uptimeMillis();
        row(player, R.id.listChapter, 0).findViewById(R.id.txtChapterName).performClick();
        // The click must return in under 500 ms of uptime, so preparing runs in the background and
        // does not hold the main thread for the delay.
        assertTrue(SystemClock.uptimeMillis() - before < 500);
        // Once 500 ms have passed, preparation has finished and the first item plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(playing(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_1.wav")));
    }

    @Test
    public void aPlaylistOpenedWhileABookPlaysStartsAtItsFirstItem() throws Exception {
        morningPlaylist();
        AudioChapterActivity book = openBook(0, 0, 0);
        // Ruth 4 is playing from the book before the playlist opens, and play-pause on the
        // playlist's player must start Ruth 1, not resume Ruth 4.
        tapChapter(book, 3, audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_4.wav"));
        book.findViewById(R.id.imgPlayList).performClick();
        AudioChapterActivity player = open(AppHost.follow(), 0);
        player.findViewById(R.id.imgPlayPause).performClick();
        AppHost.idleUntil(() -> playing(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_1.wav")));
    }

    @Test
    public void deletingAChapterAndThenThePlaylist() throws Exception {
        MyPlaylistActivity playlists = morningPlaylist();
        AudioChapterActivity player = open(playlists, 0);
        // Deleting needs the confirmation dialog's yes, after which the player's list falls from
        // two items to one.
        row(player, R.id.listChapter, 1).findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        assertEquals(1, ((ListView) player.findViewById(R.id.listChapter)).getCount());

        ListView list = playlists.findViewById(R.id.listPlaylist);
        // Deleting the playlist itself from the playlists screen must clear it from the database
        // and the visible list, and a newly started playlists screen must also show none.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        assertTrue(new PlaylistDatabase(player).getPlaylist().isEmpty());
        assertEquals(0, list.getCount());
        MyPlaylistActivity reopened = AppHost.start(MyPlaylistActivity.createIntent());
        assertEquals(0, ((ListView) reopened.findViewById(R.id.listPlaylist)).getCount());
    }

    @Test
    public void aReminderTimeSetsADailyAlarmWhoseNotificationOpensThePlaylists() throws Exception {
        MyPlaylistActivity playlists = AppHost.start(MyPlaylistActivity.createIntent());
        // The reminder button asks for a time; 19:00 is picked, and the test expects a daily alarm
        // for AlarmReceiver at that time.
        playlists.findViewById(R.id.imgReminder).performClick();
        AppHost.pickTime(19, 0);
        AppHost.fire(AppHost.dailyAlarmFor(AlarmReceiver.class, 19, 0));
        // Firing that alarm posts a notification whose tap opens the playlists screen.
        assertEquals(MyPlaylistActivity.class.getName(), AppHost.opens(AppHost.notifications().get(0)));
    }
}
