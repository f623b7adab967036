/*
 * Checks that picking the privacy item from the main screen's menu opens the policy screen, and
 * that its WebView loads the bundled policy asset, which holds the expected wording.
 */
package wisdom.quotes.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wisdom.quotes.AppHost;
import wisdom.quotes.debug.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {
    @Test
    public void loadsTheBundledPolicy() throws IOException {
        PrivacyPolicyActivity policy = AppHost.openFromMenu(AppHost.startMain(), R.id.menuPrivacy);
        WebView webView = policy.findViewById(R.id.webviewPolicy);
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream in = policy.getAssets().open("privacypolicy.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Kept on your device"));
        }
    }
}
