/*
 * Checks MySharePreference's stored switches. The three reminder switches and the first-open flag
 * all read true until they are set. Each can be turned off on its own, and clear() brings back the
 * defaults.
 */
package wisdom.quotes.dailynotification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySharePreferenceTest {

    @Test
    public void switchesDefaultOnAreStoredAndClearBringsThemBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(MySharePreference.getPrayerNotification(context));
        assertTrue(MySharePreference.getVerseNotification(context));
        assertTrue(MySharePreference.getWisdomNotification(context));
        assertTrue(MySharePreference.getIsFirstTimeOpen(context));

        // The setter reports success by returning true.
        assertTrue(MySharePreference.setPrayerNotification(context, false));
        MySharePreference.setVerseNotification(context, false);
        MySharePreference.setIsFirstTimeOpen(context, false);
        assertFalse(MySharePreference.getPrayerNotification(context));
        assertFalse(MySharePreference.getVerseNotification(context));
        // Turning off the prayer and verse switches leaves the wisdom switch unchanged.
        assertTrue(MySharePreference.getWisdomNotification(context));
        assertFalse(MySharePreference.getIsFirstTimeOpen(context));

        // After clear(), every key reads its default again.
        MySharePreference.clear(context);
        assertTrue(MySharePreference.getPrayerNotification(context));
        assertTrue(MySharePreference.getVerseNotification(context));
        assertTrue(MySharePreference.getIsFirstTimeOpen(context));
    }
}
