package wisdom.quotes.base;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

public class App extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Screens opened from a notification schedule through it too, so it is set at the start.
        IsiActivity.amVerse = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    public static Context getContext() {
        return context;
    }
}
