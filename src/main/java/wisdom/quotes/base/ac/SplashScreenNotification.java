package wisdom.quotes.base.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import wisdom.quotes.base.util.CommonUtils;

/**
 * Opened by the daily reminders: opens the daily screen that CommonUtils.dailyNotifcation names,
 * or the app's start when it names none, and finishes.
 */
public class SplashScreenNotification extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent next;
        if ("prayers".equals(CommonUtils.dailyNotifcation)) {
            next = DailyPrayerImageActivity.createIntent();
        } else if ("verse".equals(CommonUtils.dailyNotifcation)) {
            next = DailyeVerseNewActivity.createIntent();
        } else if ("wisdom".equals(CommonUtils.dailyNotifcation)) {
            next = new Intent(this, DailyeWisdomActivity.class);
        } else {
            next = new Intent(this, SplashScreen.class);
        }
        startActivity(next);
        finish();
    }
}
