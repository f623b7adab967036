package wisdom.quotes.audiobible.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.Calendar;

import wisdom.quotes.audiobible.adapter.MyPlaylistAdpater;
import wisdom.quotes.audiobible.database.PlaylistDatabase;
import wisdom.quotes.audiobible.playlistschedule.AlarmReceiver;
import wisdom.quotes.base.App;
import wisdom.quotes.base.util.AdMobUtils;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.debug.R;

/**
 * Lists the user's playlists; a name opens it in the player. The bell sets the daily playlist
 * reminder.
 */
public class MyPlaylistActivity extends Activity {
    public static Intent createIntent() {
        return new Intent(App.context, MyPlaylistActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_playlist);
        AdMobUtils.loadBannerAdd(this);
        findViewById(R.id.imgBtnBack).setOnClickListener(v -> finish());
        findViewById(R.id.imgReminder).setOnClickListener(v -> reminderTimePicker());

        PlaylistDatabase playlistDatabase = new PlaylistDatabase(this);
        playlistDatabase.openDataBase();
        ListView list = findViewById(R.id.listPlaylist);
        list.setAdapter(new MyPlaylistAdpater(this, playlistDatabase.getPlaylist()));
        playlistDatabase.close();
    }

    /**
     * The picked time sets a repeating daily alarm for AlarmReceiver, from tomorrow if the time has
     * passed today; picking again replaces it.
     */
    void reminderTimePicker() {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            CommonUtils.toNextOccurrence(calendar);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
    }
}
