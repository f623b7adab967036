/*
 * Settings screen with three switches, one each for prayer, verse and wisdom reminders, each
 * started from its stored flag in MySharePreference. Turning a switch on opens a time picker.
 * Choosing a time stores true and schedules a daily repeating broadcast to that reminder's
 * receiver, while cancelling stores false and turns the switch back off. Turning a switch off only
 * stores false. The three picker methods follow the same steps and differ only in flag, receiver
 * and switch.
 */
package wisdom.quotes.base.ac;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TimePicker;

import java.util.Calendar;

import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.dailynotification.MySharePreference;
import wisdom.quotes.dailynotification.PrayerAlarmReceiver;
import wisdom.quotes.dailynotification.VerseAlarmReceiver;
import wisdom.quotes.dailynotification.WisdomAlarmReceiver;
import wisdom.quotes.debug.R;

public class DailyNotificationSetting extends Activity implements View.OnClickListener{
    /**
     * Stored on/off states, read once in onCreate and used only to set the switches' starting
     * positions.
     */
    boolean bolPrayer, bolVerse , bolWisdom;
    ImageButton imgBtnBack;
    Switch switchPrayer, switchVerse, switchWisdom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_daily_notification_setting);
        bolPrayer = MySharePreference.getPrayerNotification(this);
        bolVerse = MySharePreference.getVerseNotification(this);
        bolWisdom = MySharePreference.getWisdomNotification(this);

        initUI();
    }

    private void initUI(){
        imgBtnBack = findViewById(R.id.imgBtnBack);
        switchPrayer = findViewById(R.id.switchParyer);
        switchVerse = findViewById(R.id.switchVerse);
        switchWisdom = findViewById(R.id.switchWisdom);

        imgBtnBack.setOnClickListener(this);
        // Switch states are set before the listeners are attached, so restoring them does not open
        // a time picker.
        switchPrayer.setChecked(bolPrayer);
        switchWisdom.setChecked(bolWisdom);
        switchVerse.setChecked(bolVerse);

        // Turning the switch on leaves storing true to the picker, which writes it only after a
        // time is chosen; turning it off only writes false to the preference here.
        switchPrayer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    prayerTimePicker();
                }else {
                    MySharePreference.setPrayerNotification(DailyNotificationSetting.this, false);
                }
            }
        });

        switchVerse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    verseTimePicker();
                }else {
                    MySharePreference.setVerseNotification(DailyNotificationSetting.this, false);
                }
            }
        });

        switchWisdom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    wisdomTimePicker();
                }else {
                    MySharePreference.setWisdomNotification(DailyNotificationSetting.this, false);
                }
            }
        });
    }
    /**
     * Shared by all three pickers; they only hold the current time used as each picker's starting
     * position.
     */
    private int mHour;
    private int mMinute;

    void prayerTimePicker(){
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // The flag becomes true only once a time has actually been chosen, so a
                        // cancelled picker never leaves it on.
                        MySharePreference.setPrayerNotification(DailyNotificationSetting.this, true);

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        CommonUtils.toNextOccurrence(calendar);

                        Intent myIntent = new Intent(DailyNotificationSetting.this, PrayerAlarmReceiver.class);
                        // Request code 0 with PrayerAlarmReceiver yields one PendingIntent per
                        // receiver class. Picking again replaces the previous prayer alarm, while
                        // the verse and wisdom alarms target other receivers and stay separate.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(DailyNotificationSetting.this,0, myIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        // A time earlier than now moves to tomorrow, so the first broadcast goes
                        // out at the picked minute and then repeats every 24 hours.
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pendingIntent);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling resets the stored flag and turns the switch back off.
                MySharePreference.setPrayerNotification(DailyNotificationSetting.this, false);
                // Unchecking fires the switch listener with false, which writes the same false
                // again, so flag and switch agree.
                switchPrayer.setChecked(false);
            }
        });
        // The picker opens at the current time in 12-hour mode, because the last constructor
        // argument is false.
        timePickerDialog.show();
    }

    /**
     * Same flow as the prayer picker, for the wisdom reminder. Picking stores true and schedules a
     * daily repeating broadcast to WisdomAlarmReceiver, and cancelling stores false and unchecks
     * switchWisdom.
     */
    void wisdomTimePicker(){
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        MySharePreference.setWisdomNotification(DailyNotificationSetting.this, true);

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        CommonUtils.toNextOccurrence(calendar);
                        //  Wisdom Alarm Receiver
                        Intent myIntent = new Intent(DailyNotificationSetting.this, WisdomAlarmReceiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(DailyNotificationSetting.this,0, myIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        // RTC_WAKEUP uses wall-clock time and wakes the device, and INTERVAL_DAY
                        // repeats the broadcast every 24 hours from the first time.
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pendingIntent);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                MySharePreference.setWisdomNotification(DailyNotificationSetting.this, false);
                switchWisdom.setChecked(false);
            }
        });
        timePickerDialog.show();
    }

    /**
     * Verse counterpart of the same flow, storing the verse flag and targeting VerseAlarmReceiver
     * and switchVerse.
     */
    void verseTimePicker(){
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        MySharePreference.setVerseNotification(DailyNotificationSetting.this, true);

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        CommonUtils.toNextOccurrence(calendar);
                        //  Verse Alarm Receiver
                        Intent myIntent = new Intent(DailyNotificationSetting.this, VerseAlarmReceiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(DailyNotificationSetting.this,0, myIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pendingIntent);
                    }
                }, mHour, mMinute, false);
        // Backing out of the picker counts as a cancel, so the verse reminder is left off and its
        // switch unchecked.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                MySharePreference.setVerseNotification(DailyNotificationSetting.this, false);
                switchVerse.setChecked(false);
            }
        });
        timePickerDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so other ids fall through.
        if (view.getId() == R.id.imgBtnBack) {
            onBackPressed();
        }
    }
}
