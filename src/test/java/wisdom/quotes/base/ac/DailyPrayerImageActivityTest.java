/*
 * Exercises the daily prayer picture screens against a local replacement of the prayer server,
 * serving files from stubs/server-data. Each test starts the server before it runs and stops it
 * afterwards. While a test runs, the JVM's HTTP proxy properties send the app's plain-HTTP
 * requests to that server. The tests cover three things: the grid fills from the server's list and
 * a tap opens the chosen picture in the pager; an offline start shows only the no-internet dialog;
 * and Utils.getPrayerImagedata turns a JSON body into beans, or into null.
 */
package wisdom.quotes.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.net.InetAddress;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import replacement.Server;
import wisdom.filechooser.Utils;
import wisdom.quotes.AppHost;
import wisdom.quotes.base.bean.PrayerImageBean;
import wisdom.quotes.debug.R;

@RunWith(RobolectricTestRunner.class)
public class DailyPrayerImageActivityTest {
    /**
     * Created fresh for every test, so no test sees another test's server or port.
     */
    private Server server;

    /** The prayer server's replacement on a free port, reached through the JVM's HTTP proxy setting. */
    @Before
    public void startReplacement() throws Exception {
        // Port 0 lets the server take any free port; server.port() then reports the port it
        // actually bound.
        server = new Server(Paths.get("stubs/server-data"), 0);
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopReplacement() {
        // The proxy properties are cleared before the server stops. Otherwise a later test in the
        // same JVM would send its HTTP requests to a port that is no longer listening.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void theGridShowsTheListedPicturesNewestFirstAndATapOpensThatPicture() throws Exception {
        DailyPrayerImageActivity screen = AppHost.openFromMenu(AppHost.startMain(), R.id.menuPrayer);
        GridView grid = screen.findViewById(R.id.gridPrayer);
        // The adapter is set only once the list has arrived from the server, so nothing about the
        // grid can be checked before this condition holds.
        AppHost.idleUntil(() -> grid.getAdapter() != null);
        // The stub list holds three pictures, and the grid shows them newest first. Position 0 is
        // "3-night" and position 2 is "1-morning", the reverse of their numbering.
        assertEquals(3, grid.getCount());
        assertEquals("3-night", ((PrayerImageBean) grid.getItemAtPosition(0)).title);
        assertEquals("1-morning", ((PrayerImageBean) grid.getItemAtPosition(2)).title);

        // Tapping position 0 must open the viewer on that same picture, so the pager is expected
        // at item 0.
        grid.performItemClick(null, 0, 0);
        ActivityImageDisplayPrayer display = AppHost.follow();
        ViewPager pager = display.findViewById(R.id.pagerPrayer);
        assertEquals(0, pager.getCurrentItem());
        ArrayList<View> shown = new ArrayList<>();
        // The pager's page is located through its content description, which carries the picture's
        // title, rather than by position.
        pager.findViewsWithText(shown, "3-night", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ImageView picture = (ImageView) shown.get(0);
        // The test ends once the image has actually loaded from the server, shown by the ImageView
        // getting a drawable.
        AppHost.idleUntil(() -> picture.getDrawable() != null);
    }

    @Test
    public void offlineShowsTheInternetDialogAndAsksForNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see itself as offline before the screen
        // opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DailyPrayerImageActivity screen = AppHost.openFromMenu(AppHost.startMain(), R.id.menuPrayer);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message must be exactly the no_internet_msg string resource.
        assertEquals(screen.getString(R.string.no_internet_msg), shadowOf(dialog).getMessage().toString());
        // A null adapter shows that the grid was never filled, meaning no list was requested while
        // offline.
        assertNull(((GridView) screen.findViewById(R.id.gridPrayer)).getAdapter());
    }

    @Test
    public void theParserReadsAListInOrderAndNothingFromABodyWithoutOne() {
        // The second entry has no "title" key, yet it still parses, and the entries keep their
        // order, so list.get(1) carries id "2".
        ArrayList<PrayerImageBean> list = Utils.getPrayerImagedata(
                "{\"data\":[{\"id\":\"1\",\"title\":\"a\",\"image\":\"http://h/a.png\"},{\"id\":\"2\",\"image\":\"http://h/b.png\"}]}");
        assertEquals(2, list.size());
        assertEquals("http://h/a.png", list.get(0).image);
        assertEquals("2", list.get(1).id);
        // An empty "data" array gives an empty list, but a body with no "data" key at all gives
        // null, so callers must tell these two cases apart.
        assertTrue(Utils.getPrayerImagedata("{\"data\":[]}").isEmpty());
        assertNull(Utils.getPrayerImagedata("{\"status\":\"error\"}"));
    }
}
