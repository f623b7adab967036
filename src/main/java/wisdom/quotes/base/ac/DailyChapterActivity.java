/*
 * Shows one chapter of the active version, picked at random for each calendar day, and lets the
 * user jump to it or set a daily reading reminder. onCreate compares the stored day string with
 * today. On a new day it draws a random id and stores it with the date. It then maps the id
 * through DailyDbHelper to a book and chapter and fills the verse list via
 * loadChapterToVersesView. Tapping the heading or a verse returns book, chapter and verse 1 to the
 * caller and finishes. The bell icon opens a dialog whose clock button schedules a daily repeating
 * broadcast through alarmManager, and onStart reapplies display preferences to the window and
 * list.
 */
package wisdom.quotes.base.ac;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import com.kyleduo.switchbutton.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import wisdom.afw.V;
import wisdom.afw.storage.Preferences;
import wisdom.quotes.base.App;
import wisdom.quotes.base.S;
import wisdom.quotes.base.ac.base.BaseActivity;
import wisdom.quotes.base.storage.DailyDbHelper;
import wisdom.quotes.base.util.AdMobUtils;
import wisdom.quotes.base.widget.ScrollbarSetter;
import wisdom.quotes.base.widget.VersesView;
import wisdom.quotes.debug.R;
import wisdom.quotes.model.Book;
import wisdom.quotes.model.PericopeBlock;
import wisdom.quotes.model.SingleChapterVerses;
import wisdom.quotes.model.Version;
import wisdom.quotes.reminder.ac.DailyReadingNotification;
import wisdom.quotes.util.Ari;

public class DailyChapterActivity extends BaseActivity {
    public static final String TAG = DailyChapterActivity.class.getSimpleName();


    ImageView imgNotificationReading;
    /**
     * Preference key for the yyyyMMdd day string on which the current pick was made; it is paired
     * with PREF_DAILY_CHAPTER_ID so the same chapter is shown all that day.
     */
    private static final String PREF_DAILY_DATE = "daily_chapter_date";
    private static final String PREF_DAILY_CHAPTER_ID = "daily_chapter_id";
    public static Intent createIntent(){
        return new Intent(App.context, DailyChapterActivity.class);
    }
    Version version = S.activeVersion;
    String versionId = S.activeVersionId;

    /**
     * Taken when the activity object is built, and onCreate compares it with the stored day, so a
     * screen left open past midnight keeps the earlier day's chapter until it is recreated.
     */
    Date currentDate = new Date();

    VersesView lsVersesView;
    TextView lCaption;
    DailyDbHelper dailyDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView( R.layout.activity_daily_chapter);
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AdMobUtils.loadBannerAdd(this);

        dailyDbHelper = new DailyDbHelper(this);



        // Used later by the time picker to schedule the reminder, so it must be set before the
        // bell dialog can be opened.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        lCaption = V.get(this, R.id.lCaption);

        lsVersesView = V.get(this, R.id.lsVersesView);
        lsVersesView.setVerseSelectionMode( VersesView.VerseSelectionMode.none);

        txtTitle = V.get(this, R.id.txtTitle);
        imgNotificationReading = V.get(this, R.id.imgNotificationReading);

        txtTitle.setText(R.string.dialy_chapter_reading);

        imgNotificationReading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationReading();
            }
        });

        String sdate = Preferences.getString(PREF_DAILY_DATE, "");
        int id = Preferences.getInt(PREF_DAILY_CHAPTER_ID, -1);

        // A new pick is needed when no day is stored, when the stored day string differs from
        // today's, or when no id is stored (-1).
        if (sdate.isEmpty() || !sdate.equals( yyyymmdd.get().format(currentDate)) || id==-1){

            // generate new daily reading

            String LastVerseID = dailyDbHelper.getLastVerseID();
            Random generator = new Random();
            // nextInt(n) returns 0 to n-1, so adding 1 makes the last id reachable: with a last id
            // of "500" the pick is 0 to 500. A string that does not parse as an integer makes
            // Integer.valueOf throw.
            id = generator.nextInt(Integer.valueOf(LastVerseID) + 1);

            // Day and id are written together so a later launch on the same day reuses this id
            // instead of drawing again.
            Preferences.setString(PREF_DAILY_DATE, yyyymmdd.get().format(currentDate));
            Preferences.setInt(PREF_DAILY_CHAPTER_ID, id);
        }



        // The id, new or stored, is resolved by the database helper to a book number and chapter,
        // and the book is then looked up in the active version for its short name.
        Result result = dailyDbHelper.getChapterInfo(id);
        Book b = S.activeVersion.getBook(result.bookId);
        lCaption.setText(b.shortName + " " +result.chapter_1);

        // Always starts at verse 1; display raises chapter numbers below 1 to 1.
        display(b, result.chapter_1, 1, true);

        RelativeLayout chapterLay = V.get(this, R.id.chapterLay);
        // Tapping the heading area hands book, chapter and verse 1 back to the calling activity as
        // an OK result and closes this screen.
        chapterLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra(EXTRA_bookId, result.bookId);
                intent.putExtra(EXTRA_chapter, result.chapter_1);
                intent.putExtra(EXTRA_verse, 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Any verse tap returns the same result as the heading; the tapped position is not read,
        // so the verse stays 1.
        lsVersesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.putExtra(EXTRA_bookId, result.bookId);
                intent.putExtra(EXTRA_chapter, result.chapter_1);
                intent.putExtra(EXTRA_verse, 1);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        lCaption.setTextColor( Color.BLACK);
        lCaption.setTextSize(20);
    }

    AlarmManager alarmManager;
    TextView txtTitle;
    /**
     * Builds the reminder dialog anew each time it is opened. The switch only stores an on/off
     * flag through Utility, choosing a time is a separate step via the clock button, and Save just
     * closes the dialog.
     */
    private void notificationReading() {


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reading_notification);

        ImageView timerButton =dialog.findViewById(R.id.imgTimerNotificationPlan);
        SwitchButton switchReading = dialog.findViewById(R.id.switchOnOffNotificationPlan);
        TextView txtSaveNotification = dialog.findViewById(R.id.txtSaveNotificationPlan);


        txtSaveNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationTimePicker();
            }
        });

        // The switch is set before its listener is attached, so loading the stored state does not
        // write it back.
        switchReading.setChecked(Utility.getReadingNotification(this));
        switchReading.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Utility.setReadingNotification(DailyChapterActivity.this, b);
            }
        });
        dialog.show();

    }

    /**
     * Current time, used only as the picker's starting position.
     */
    int mHour, mMinute;
    private void notificationTimePicker(){
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);

                        Intent myIntent = new Intent(DailyChapterActivity.this, DailyReadingNotification.class);
                        // Request code 0 with this receiver gives a matching PendingIntent on
                        // every pick, so AlarmManager replaces the earlier repeating alarm instead
                        // of adding a second one.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(DailyChapterActivity.this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        long when = calendar.getTimeInMillis();         // notification time
                        // The calendar keeps today's date, so a time already past must move a day
                        // ahead. Example: picking 07:30 at 09:00 gives a past time, one day is
                        // added, and the first alarm rings tomorrow at 07:30. Seconds and
                        // milliseconds stay those of the moment of picking.
                        if (System.currentTimeMillis() > when) {
                            when += AlarmManager.INTERVAL_DAY;
                        }
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, when,AlarmManager.INTERVAL_DAY, pendingIntent);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        timePickerDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        applyPreferences();

        // Runs after applyPreferences has set the window background to transparent, so the window
        // ends up with the applied background colour.
        getWindow().setBackgroundDrawable( new ColorDrawable( S.applied.backgroundColor));
    }

    private void applyPreferences() {
        // Recomputes S.applied from preferences first, since the colour and the padding below read
        // from it.
        S.calculateAppliedValuesBasedOnPreferences();

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        int backgroundColor = S.applied.backgroundColor;
        lsVersesView.setCacheColorHint( backgroundColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable;
            // Luminance above 0.5 counts as a light background and gets the thumb drawable made
            // for light themes, otherwise the dark one. The branch needs API 21 for the
            // two-argument getDrawable.
            if (ColorUtils.calculateLuminance( backgroundColor)>0.5) {
                drawable = getResources().getDrawable(R.drawable.scrollbar_handle_material_for_light, null);
            } else {
                drawable = getResources().getDrawable(R.drawable.scrollbar_handle_material_for_dark, null);
            }
            ScrollbarSetter.setVerticalThumb(lsVersesView, drawable);

        }

        // Redraws the rows so verses already shown pick up the new colours.
        lsVersesView.invalidateViews();

        SettingsActivity.setPaddingBasedOnPreferences( lsVersesView);
    }

    /**
     * Chapter numbers below 1 are raised to 1 before loading; the loader's boolean result only
     * ends the method early.
     */
    void display(Book book, int chapter, int verse, boolean scrollToVerse) {
        if (chapter < 1)
            chapter = 1;
        if (loadChapterToVersesView(lsVersesView, S.activeVersion, S.activeVersionId, book, chapter, scrollToVerse))
            return;

    }
    private static final String EXTRA_bookId = "bookId";
    private static final String EXTRA_verse = "verse";
    private static final String EXTRA_chapter = "chapter";
    /**
     * Book and chapter that a daily id maps to, filled by DailyDbHelper.getChapterInfo; onCreate
     * reads bookId and chapter_1.
     */
    public static class Result{
        public int bookId;
        public int chapter_1;
        public int verse_1;
    }

    /**
     * Returns false, leaving the view untouched, when the version has no text for that chapter.
     */
    public static boolean loadChapterToVersesView(VersesView versesView, Version version, String versionId, Book book, int chapter, boolean scrollToVerse) {
        SingleChapterVerses data = version.loadChapterText( book, chapter);
        if (data==null) {
            return false;
        }

        // At most 30 section headings are read. The two arrays are filled in parallel, and
        // loadPericope returns how many entries are valid, which setData receives as the count.
        int max = 30;
        int[] pericopeAris = new int[ max];
        PericopeBlock[] pericopeBlocks = new PericopeBlock[max];
        int pericopeCount = version.loadPericope( book.bookId, chapter, pericopeAris, pericopeBlocks, max);

        // The first argument is the chapter's encoded address with verse 0.
        versesView.setData(Ari.encode(book.bookId, chapter, 0), data, pericopeAris, pericopeBlocks, pericopeCount, version, versionId);

        return true;
    }
    /**
     * SimpleDateFormat keeps internal state and is not thread-safe, so each thread gets its own
     * instance. Locale.US keeps the digits ASCII, so the stored string still compares equal after
     * a locale change.
     */
    static final ThreadLocal<SimpleDateFormat> yyyymmdd = new ThreadLocal<SimpleDateFormat>() {
        @Override protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat( "yyyyMMdd", Locale.US);
        }
    };
}
