/*
 * Checks the audio chapter screen's own controls: streaming a tapped chapter and showing its text,
 * next and previous with refusals at both ends, play-pause, repeat-one, closing the wait dialog
 * after a failed lookup, and moving on when a track completes. Each test opens a book through
 * openBook and starts a chapter with tapChapter. It then moves simulated time forward on the main
 * looper by TRACK_MS per track, so the completion handlers run.
 */
package wisdom.quotes.audiobible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wisdom.quotes.AppHost;
import wisdom.quotes.audiobible.activity.AudioChapterActivity;
import wisdom.quotes.audiobible.player.NotificationService;
import wisdom.quotes.debug.R;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest extends AudioBibleTestBase {

    private static String text(AudioChapterActivity player, int id) {
        // Reads the current text of a TextView on the chapter screen by id, as a plain String.
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static void tap(AudioChapterActivity player, int id) throws Exception {
        player.findViewById(id).performClick();
        // Runs services after the click so the command the button sends has already reached the
        // player when the caller asserts.
        AppHost.runServices();
    }

    @Test
    public void aTappedChapterStreamsFromTheServerAndShowsItsText() throws Exception {
        AudioChapterActivity player = openBook(0, 0, 0);
        tapChapter(player, 1, audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_2.wav"));
        assertEquals("Chapter 2", text(player, R.id.txtChapterNumber));
        // The chapter text arrives asynchronously, so the test waits for an early verse and then
        // checks a later one, which shows the whole chapter is filled in and not only its start.
        AppHost.idleUntil(() -> text(player, R.id.txtChapterDetails).contains("\n1. And Naomi had a kinsman of her husband's"));
        assertTrue(text(player, R.id.txtChapterDetails).contains("\n23. So she kept fast by the maidens of Boaz"));
    }

    @Test
    public void nextPreviousAndPlayPauseActAndTheEndsRefuse() throws Exception {
        AudioChapterActivity player = openBook(0, 0, 0);
        tapChapter(player, 0, audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_1.wav"));
        // Previous on the first chapter must not move; it only shows the audio_player_msg_pri
        // toast.
        tap(player, R.id.imgPriv);
        assertEquals(player.getString(R.string.audio_player_msg_pri), ShadowToast.getTextOfLatestToast());

        tap(player, R.id.imgNext);
        AppHost.idleUntil(() -> playing(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_2.wav")));
        assertEquals("Chapter 2", text(player, R.id.txtChapterNumber));
        tap(player, R.id.imgPriv);
        // Previous from Ruth 2 goes back to Ruth 1, again reached asynchronously.
        AppHost.idleUntil(() -> playing(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_1.wav")));

        tap(player, R.id.imgPlayPause);
        assertFalse(NotificationService.player.isPlaying());
        tap(player, R.id.imgPlayPause);
        assertTrue(NotificationService.player.isPlaying());

        // Row index 3 is Ruth 4, the last chapter of the book; next there shows
        // audio_player_msg_next and keeps the same track playing.
        tapChapter(player, 3, audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_4.wav"));
        tap(player, R.id.imgNext);
        assertEquals(player.getString(R.string.audio_player_msg_next), ShadowToast.getTextOfLatestToast());
        assertTrue(playing(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_4.wav")));
    }

    @Test
    public void aFailedAudioLookupClosesTheWaitDialog() throws Exception {
        AudioChapterActivity player = openBook(0, 0, 0);
        tapChapter(player, 0, audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_1.wav"));
        // Repeat one, so no chapter ends and opens a wait dialog of its own while time passes.
        NotificationService.player.setLooping(true);
        // Two simulated seconds let the first chapter's lookup and playback settle before the
        // lookup source is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The test depends on the next audio lookup failing once the dbt.server property is
        // cleared.
        System.clearProperty("dbt.server");
        // tapChapter is given a URL it expects to play, but here nothing should play, so the row's
        // name is clicked directly.
        chapterRow(player, 1).findViewById(R.id.txtChapterName).performClick();
        // The wait dialog must appear at once and then be dismissed within two simulated seconds,
        // even though the lookup failed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void repeatOneKeepsTheChapter() throws Exception {
        AudioChapterActivity player = openBook(0, 0, 0);
        tapChapter(player, 1, audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_2.wav"));
        tap(player, R.id.imgRepet);
        // Choosing txtRepeat in the repeat dialog sets repeat-one.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtRepeat).performClick();
        // Three track lengths pass, so without repeat-one the player would have moved past chapter
        // 2 and on into chapter 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * TRACK_MS));
        assertTrue(playing(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_2.wav")));
        assertEquals("Chapter 2", text(player, R.id.txtChapterNumber));
    }

    @Test
    public void completionPlaysTheNextChapterAndAfterTheLastTheNextBook() throws Exception {
        AudioChapterActivity player = openBook(0, 0, 0);
        tapChapter(player, 2, audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_3.wav"));
        // One track length after Ruth 3 starts, completion starts Ruth 4 and the header shows
        // "Chapter 4".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
        AppHost.idleUntil(() -> playing(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_4.wav")));
        assertEquals("Chapter 4", text(player, R.id.txtChapterNumber));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
        // After Ruth's last chapter, completion moves to chapter 1 of the next book, Jonah, and
        // updates both the title and the chapter number.
        AppHost.idleUntil(() -> playing(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Jonah_1.wav")));
        assertEquals("Jonah", text(player, R.id.txtHeaderTitle));
        assertEquals("Chapter 1", text(player, R.id.txtChapterNumber));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
        AppHost.idleUntil(() -> playing(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Jonah_2.wav")));
    }

    @Test
    public void afterTheVolumesLastChapterATappedChapterStillPlaysOn() throws Exception {
        // The third openBook argument 1 opens Jonah; row index 3 is Jonah 4, and when it ends
        // playback must stop rather than wrap around.
        AudioChapterActivity player = openBook(0, 0, 1);
        tapChapter(player, 3, audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Jonah_4.wav"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
        assertFalse(NotificationService.player.isPlaying());

        // Stopping at the end of the volume must not stick: a newly tapped Jonah 1 still moves on
        // to Jonah 2 when it completes.
        tapChapter(player, 0, audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Jonah_1.wav"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
        AppHost.idleUntil(() -> playing(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Jonah_2.wav")));
    }
}
