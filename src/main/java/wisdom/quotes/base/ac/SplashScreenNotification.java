package wisdom.quotes.base.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import wisdom.quotes.base.util.CommonUtils;

/**
 * Opened by the daily reminders: opens the daily screen that the reminder's EXTRA_KIND names (or,
 * without it, CommonUtils.dailyNotifcation), or the app's start when it names none, and finishes.
 */
public class SplashScreenNotification extends Activity {
    public static final String EXTRA_KIND = "dailyNotifcation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String kind = getIntent().hasExtra(EXTRA_KIND) ? getIntent().getStringExtra(EXTRA_KIND) : CommonUtils.dailyNotifcation;
        Intent next;
        if ("prayers".equals(kind)) {
            next = DailyPrayerImageActivity.createIntent();
        } else if ("verse".equals(kind)) {
            next = DailyeVerseNewActivity.createIntent();
        } else if ("wisdom".equals(kind)) {
            next = new Intent(this, DailyeWisdomActivity.class);
        } else {
            next = new Intent(this, SplashScreen.class);
        }
        startActivity(next);
        finish();
    }
}
