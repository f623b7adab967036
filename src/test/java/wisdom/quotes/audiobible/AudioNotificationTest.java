/*
 * Checks that the buttons on the audio player's media notification reach the player and its
 * service: next, previous, play-pause, album art and close. Both tests first open the first book
 * of the first volume and tap a chapter, which starts NotificationService and its static player.
 * tapNotification builds the notification's views, clicks one button, then runs pending services.
 * That way the service has already reacted before any assertion reads NotificationService.player.
 */
package wisdom.quotes.audiobible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import wisdom.quotes.AppHost;
import wisdom.quotes.audiobible.activity.AudioChapterActivity;
import wisdom.quotes.audiobible.player.NotificationService;
import wisdom.quotes.base.ac.SplashScreen;
import wisdom.quotes.debug.R;

@RunWith(RobolectricTestRunner.class)
public class AudioNotificationTest extends AudioBibleTestBase {

    /** Taps a button of the player's notification. */
    private static void tapNotification(int id) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // NotificationService.views is read again on every call and inflated onto a new
        // FrameLayout, so each click acts on whatever views the service last published rather than
        // on a stale copy.
        View shown = NotificationService.views.apply(app, new FrameLayout(app));
        shown.findViewById(id).performClick();
        // The click only sends a command, so services are run here; without this, the assertions
        // right after a tap would still see the old player state.
        AppHost.runServices();
    }

    @Test
    public void itsNextPreviousAndPlayActAndOpeningItRestoresTheChapterList() throws Exception {
        AudioChapterActivity player = openBook(0, 0, 0);
        tapChapter(player, 1, audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_2.wav"));

        tapNotification(R.id.status_bar_next);
        // Next moves from Ruth 2 to Ruth 3, and the new track starts asynchronously, so the test
        // waits for it instead of asserting at once.
        AppHost.idleUntil(() -> playing(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_3.wav")));
        tapNotification(R.id.status_bar_prev);
        AppHost.idleUntil(() -> playing(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_2.wav")));
        // Play toggles: the first tap pauses and the second resumes, and each result is already in
        // place because tapNotification ran the services.
        tapNotification(R.id.status_bar_play);
        assertFalse(NotificationService.player.isPlaying());
        tapNotification(R.id.status_bar_play);
        assertTrue(NotificationService.player.isPlaying());

        // The album art reopens the chapter screen; it must show Ruth's four chapters and "Chapter
        // 2", the chapter that previous returned to.
        tapNotification(R.id.status_bar_album_art);
        AudioChapterActivity reopened = AppHost.follow();
        assertEquals(4, ((ListView) reopened.findViewById(R.id.listChapter)).getCount());
        assertEquals("Chapter 2", ((TextView) reopened.findViewById(R.id.txtChapterNumber)).getText().toString());

        // Back raises an exit dialog, and answering yes must stop playback, finish the screen,
        // start SplashScreen and leave no service running.
        reopened.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.txtYes).performClick();
        AppHost.runServices();
        assertFalse(NotificationService.player.isPlaying());
        assertTrue(reopened.isFinishing());
        assertEquals(SplashScreen.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // Asks for up to nine running services and expects none, so the service must really have
        // stopped, not just paused.
        assertTrue(((android.app.ActivityManager) reopened.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(9).isEmpty());
    }

    @Test
    public void itsCloseActionStopsThePlayerAndTheServiceAndAChapterTappedAfterPlaysOn() throws Exception {
        AudioChapterActivity player = openBook(0, 0, 0);
        tapChapter(player, 0, audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_1.wav"));
        // The collapse button is the close action: it must both stop playback and end the service.
        tapNotification(R.id.status_bar_collapse);
        assertFalse(NotificationService.player.isPlaying());
        assertTrue(((android.app.ActivityManager) player.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(9).isEmpty());

        // After the service was stopped, a newly tapped chapter must still move on to the next
        // chapter when its track length has passed.
        tapChapter(player, 2, audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_3.wav"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
        AppHost.idleUntil(() -> playing(audioUrl("ENGKJVO2DA", "ENGKJVO2DA_Ruth_4.wav")));
    }
}
