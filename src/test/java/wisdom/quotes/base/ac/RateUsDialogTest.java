/*
 * Covers the rate-us dialog opened from the main menu. Tapping a star shows either the feedback
 * button or the store button, depending on the rating. Submitting or sending feedback records
 * "RATE_US_DIALOG_OPEN" as true in the "MyPref" shared preferences, while cancel closes the dialog
 * without recording anything or starting any app.
 */
package wisdom.quotes.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import wisdom.quotes.AppHost;
import wisdom.quotes.debug.R;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    /**
     * A rating of n stars is made by clicking child n - 1 of the rating bar, so openRated(4)
     * clicks child 3.
     */
    private static Dialog openRated(int stars) {
        Activity reader = AppHost.startMain();
        shadowOf(reader).clickMenuItem(R.id.menuRateUs);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(R.id.ratingBar)).getChildAt(stars - 1).performClick();
        return dialog;
    }

    private static boolean answered() {
        // Reads the flag directly from the shared preferences, defaulting to false when it was
        // never written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getBoolean("RATE_US_DIALOG_OPEN", false);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void fourStarsSendToTheStoreAndRememberIt() {
        Dialog dialog = openRated(4);
        dialog.findViewById(R.id.submitButton).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link uses this app's package id.
        assertEquals("market://details?id=wisdom.quotes.debug", store.getDataString());
        assertTrue(answered());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twoStarsOfferFeedbackMailAndRememberIt() {
        Dialog dialog = openRated(2);
        dialog.findViewById(R.id.feedbackButton).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Feedback goes through a chooser around an intent typed message/rfc822, a mail message.
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertTrue(answered());
    }

    @Test
    public void threeStarsKeepFeedbackAboveThreeSwitchToTheStoreAndCancelRemembersNothing() {
        Dialog dialog = openRated(3);
        // At three stars only feedback is offered. Clicking child 3, the fourth star, swaps in the
        // store button, so the switch happens between three and four stars.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.feedbackButton).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.submitButton).getVisibility());
        ((ViewGroup) dialog.findViewById(R.id.ratingBar)).getChildAt(3).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.feedbackButton).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.submitButton).getVisibility());

        dialog.findViewById(R.id.cancelButton).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
        assertFalse(answered());
    }
}
