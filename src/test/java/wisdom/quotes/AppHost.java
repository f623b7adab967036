package wisdom.quotes;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part under Robolectric: starting the activities that the app asks for.
 */
public class AppHost {
    /** Starts the launcher activity the way the launcher does. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app from the launcher and follows it to the main screen. */
    public static <T extends Activity> T startMain() {
        launch();
        return follow();
    }

    /** Picks an entry of the activity's options menu and starts the activity that it asks for. */
    public static <T extends Activity> T openFromMenu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        return follow();
    }

    /** Starts the activity that the app asked for last. */
    public static <T extends Activity> T follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        return start(next);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
