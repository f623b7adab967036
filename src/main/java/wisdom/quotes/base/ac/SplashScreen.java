package wisdom.quotes.base.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import wisdom.quotes.base.IsiActivity;

/**
 * The launcher activity: opens the reader and finishes.
 */
public class SplashScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, IsiActivity.class));
        finish();
    }
}
