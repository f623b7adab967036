/*
 * navigateUp only finishes the current activity and starts no parent screen, so the back stack
 * decides where the user lands.
 */
package wisdom.quotes.base.ac.base;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Every screen is opened from the reader, so going up returns to it.
     */
    protected void navigateUp() {
        finish();
    }
}
