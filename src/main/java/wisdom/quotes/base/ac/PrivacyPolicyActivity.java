/*
 * Shows a privacy policy HTML page bundled in the app's assets in a WebView under a toolbar with a
 * back arrow, and loads a banner ad after the layout is set up. onCreate binds the layout, then
 * setupUI wires the toolbar and enables JavaScript. loadUrlinWEbView then starts the load, shows a
 * progress dialog and attaches a client that keeps navigation inside the view and closes the
 * dialog when a page finishes.
 */
package wisdom.quotes.base.ac;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import wisdom.afw.V;
import wisdom.quotes.base.ac.base.BaseActivity;
import wisdom.quotes.base.util.AdMobUtils;
import wisdom.quotes.debug.R;

public class PrivacyPolicyActivity extends BaseActivity {
    String StrPrivacyPolicyUrl = "file:///android_asset/privacypolicy.html";
    WebView webviewPolicy;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        setupUI();
        AdMobUtils.loadBannerAdd(this);
    }

    private void setupUI() {
        final Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.privacy));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(view -> PrivacyPolicyActivity.this.navigateUp());

        webviewPolicy =
                findViewById(R.id.webviewPolicy);
        webviewPolicy.getSettings().setJavaScriptEnabled(true);

        loadUrlinWEbView();

    }

    private void loadUrlinWEbView() {
        webviewPolicy.loadUrl(StrPrivacyPolicyUrl);

        progressDialog = new ProgressDialog(PrivacyPolicyActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // loadUrl returns before the page has loaded, so the client attached here still receives
        // the finish callback for the page requested above.
        webviewPolicy.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // The field is cleared after dismissal so the dialog is closed once;
                    // exceptions raised by this check are caught and printed and do not leave the
                    // callback.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        });
    }
}
