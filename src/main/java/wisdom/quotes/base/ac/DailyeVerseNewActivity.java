/*
 * Shows today's verse from the local verse database in a header, with a list of nearby verses
 * below it that can be swapped for the favorites list. onCreate builds the database helper and
 * reduces the day count to a verse index, then setUIdata fills the header and the adapter. The
 * favorite button switches between setUIdata and setUIFavdata, and both rebuild checkBoxState
 * alongside the adapter list. The inner adapter's rows read the shared colorText, checkBoxState
 * and dbHelaper fields and write favorites back to the database. Header and row buttons share text
 * through ShareMediaUtil or a Facebook link dialog, open the read-more screen or jump to the verse
 * in IsiActivity, and a settings dialog stores the notification switch and schedules a daily
 * alarm.
 */
package wisdom.quotes.base.ac;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.azeesoft.lib.colorpicker.ColorPickerDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import wisdom.quotes.base.App;
import wisdom.quotes.base.IsiActivity;
import wisdom.quotes.base.bean.DailyWisdomBean;
import wisdom.quotes.base.db.DailyVersePrayerWisdomDatabase;
import wisdom.quotes.base.util.AdMobUtils;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.base.util.ShareMediaUtil;
import wisdom.quotes.dailynotification.MySharePreference;
import wisdom.quotes.dailynotification.VerseAlarmReceiver;
import wisdom.quotes.debug.R;

/**
 * Serves as the click listener for the header buttons, and onClick dispatches on the clicked
 * view's id.
 */
public class DailyeVerseNewActivity extends Activity implements
        View.OnClickListener {

    ImageButton imgBtnBack;
    ImageView imgRadMore, imgShare, imgFacebookShare, imgFavrit, imgColor, imgVerseNotificationSetting;
    ListView listviewPrayers;
    RelativeLayout relativDailyPrayer, mainRelative;
    TextView txtDailyPrayer, txtChapter;
    /**
     * saveProgress keeps the last seek bar position so each change adds only the difference to
     * CommonUtils.fontSize; colorText is the color every list row's verse text is painted with,
     * starting at a fixed hex value and changed by colorTextPicker.
     */
    int saveProgress = 0, colorText = Color.parseColor("#D2691E");
    /**
     * wisdomList holds the full verse list in daily mode and the favorites list in favorites mode;
     * wisdomList7 holds the rows listed in daily mode.
     */
    ArrayList<DailyWisdomBean> wisdomList, wisdomList7;
    /**
     * A new adapter is built each time the list mode changes, so colorTextPicker refreshes
     * whichever adapter is current.
     */
    DailyeVerseAdpter adpter;
    DailyVersePrayerWisdomDatabase dbHelaper;
    /**
     * dayNumber starts as the parsed day count and is reduced in place by setUIdata; isFav is 0
     * while the daily list is shown and 1 while favorites are shown.
     */
    int dayNumber, isFav = 0;


    /**
     * Receives Facebook share results and hands them to the callback registered on shareDialog in
     * setupFacebook.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_verse_new);

        // The helper must exist before intitUI runs, because setUIdata, called at the end of
        // intitUI, reads from it straight away.
        dbHelaper = new DailyVersePrayerWisdomDatabase(DailyeVerseNewActivity.this);
        // Integer.parseInt throws NumberFormatException unless the string from getDaysDiff is a
        // whole number.
        dayNumber = Integer.parseInt(CommonUtils.getDaysDiff(DailyeVerseNewActivity.this));
        setupFacebook();
        intitUI();
    }


    private void setupFacebook() {
        // The SDK is initialized before the CallbackManager and ShareDialog that depend on it are
        // created.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);


        // Success and error each show a short toast, while a cancelled share does nothing.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(DailyeVerseNewActivity.this, "Thanks for sharing  experience",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(DailyeVerseNewActivity.this, "Some error occur please try later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds every header view, makes this activity their click listener and loads the banner ad;
     * setUIdata comes last because it writes into txtDailyPrayer, txtChapter and listviewPrayers
     * found here.
     */
    private void intitUI() {
        imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
        listviewPrayers = (ListView) findViewById(R.id.listviewPrayers);
        relativDailyPrayer = (RelativeLayout) findViewById(R.id.relativDailyPrayer);
        imgRadMore = (ImageView) findViewById(R.id.imgRadMore);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        imgFacebookShare = (ImageView) findViewById(R.id.imgFacebookShare);
        txtDailyPrayer = (TextView) findViewById(R.id.txtDailyPrayer);
        // Lets a long verse scroll inside the header text view instead of being cut off.
        txtDailyPrayer.setMovementMethod(new ScrollingMovementMethod());
        txtChapter = (TextView) findViewById(R.id.txtChapter);
        imgColor = (ImageView) findViewById(R.id.imgColor);
        mainRelative = (RelativeLayout) findViewById(R.id.mainRelative);
        imgFavrit = (ImageView) findViewById(R.id.imgFav);
        imgVerseNotificationSetting = (ImageView) findViewById(R.id.imgVerseNotificationSetting);
        imgBtnBack.setOnClickListener(this);
        imgRadMore.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgFacebookShare.setOnClickListener(this);
        imgColor.setOnClickListener(this);
        imgFavrit.setOnClickListener(this);
        imgVerseNotificationSetting.setOnClickListener(this);
        AdMobUtils.loadBannerAdd(DailyeVerseNewActivity.this);
        setUIdata();

    }

    /**
     * Fills daily mode: today's verse goes in the header and the list comes from
     * get7DailyWisdomList starting at the next index.
     */
    private void setUIdata() {
        dbHelaper.openDataBase();
        wisdomList = dbHelaper.getAllDailyWisdomList();
        // For a non-negative day count the modulo keeps the index inside wisdomList for the reads
        // below: with 366 rows, a count of 400 becomes 400 % 365 = 35 and the header shows row 36.
        // The result stays below size - 1, so adding 1 gives an index from 1 to size - 1. The list
        // needs at least two rows, since with one the divisor is zero and the modulo throws
        // ArithmeticException. Running again on the reduced value leaves it unchanged while the
        // row count stays the same.
        dayNumber = dayNumber % (wisdomList.size() - 1);
        wisdomList7 = dbHelaper.get7DailyWisdomList(dayNumber + 1);
        // The reversal happens before the adapter and checkBoxState are built, so both follow the
        // displayed order.
        Collections.reverse(wisdomList7);
        adpter = new DailyeVerseAdpter(wisdomList7);
        // One entry per row, copied from each row's isFav flag, so a recycled row view shows the
        // saved favorite state of its own position.
        checkBoxState = new boolean[wisdomList7.size()];
        for (int i = 0; i < wisdomList7.size(); i++) {
            if (wisdomList7.get(i).isFav == 1) {
                checkBoxState[i] = true;
            } else {
                checkBoxState[i] = false;
            }
        }
        // Reads from wisdomList, not wisdomList7, so the header shows the row at index dayNumber +
        // 1 of the full list.
        txtDailyPrayer.setText(wisdomList.get(dayNumber + 1).describe);
        System.out.println("==== describe : " + wisdomList.get(dayNumber + 1).describe);
        txtChapter.setText(wisdomList.get(dayNumber + 1).book_name + wisdomList.get(dayNumber + 1).chapter_id + ":" + wisdomList.get(dayNumber + 1).verse_id);
        listviewPrayers.setAdapter(adpter);
    }

    /**
     * Favorites mode: only the list changes, and the header keeps the verse set by the last
     * setUIdata call. wisdomList is overwritten with the favorites, and setUIdata reloads the full
     * list before reading it again.
     */
    private void setUIFavdata() {
        dbHelaper.openDataBase();
        wisdomList = dbHelaper.getDailyWisdomFavList();
        adpter = new DailyeVerseAdpter(wisdomList);
        checkBoxState = new boolean[wisdomList.size()];
        // The state is copied from each row's isFav flag the same way as in setUIdata, so the
        // array lines up with this adapter's positions.
        for (int i = 0; i < wisdomList.size(); i++) {
            if (wisdomList.get(i).isFav == 1) {
                checkBoxState[i] = true;
            } else {
                checkBoxState[i] = false;
            }
        }
        listviewPrayers.setAdapter(adpter);
    }

    /**
     * Holds one favorite flag per adapter position. It is rebuilt whenever the adapter is replaced
     * and updated by row checkbox clicks, and its length must match the adapter's list because
     * rows index it by position.
     */
    boolean[] checkBoxState;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgBtnBack:
                finish();

                break;

            case R.id.imgColor:
                showColorOption();
                break;
            case R.id.imgFacebookShare:
                // Built from what the header shows, so in favorites mode this still shares the
                // day's verse rather than a list row.
                String shareText = txtChapter.getText().toString() + "\n\n" + txtDailyPrayer.getText().toString();
                shareViaFacebook(shareText);
                break;
            case R.id.imgFav:
                // isFav is flipped before the list is rebuilt, and the header icon is set to one
                // image in favorites mode and another in daily mode.
                if (isFav == 0) {
                    isFav = 1;
                    setUIFavdata();
                    imgFavrit.setImageResource(R.drawable.icon_favorite_white);

                } else {
                    isFav = 0;
                    imgFavrit.setImageResource(R.drawable.icon_unfivorite_white);
                    // Returning to daily mode reloads the full list from the database, so
                    // favorites changed from either list appear in the new checkbox states.
                    setUIdata();
                }


                break;

            case R.id.imgRadMore:
                // The heading travels through the shared static CommonUtils.title, while the verse
                // body goes as the readmore extra of the intent.
                CommonUtils.title = txtChapter.getText().toString();
                startActivity(new Intent(DailyeVerseNewActivity.this, DailyReadMoreActivty.class).putExtra("readmore", txtDailyPrayer.getText().toString()));
                break;
            case R.id.imgShare:

                // The shared text is the chapter reference and the verse separated by a blank
                // line, the same layout as the Facebook quote.
                ShareMediaUtil.shareOnOtherSocialMedia(DailyeVerseNewActivity.this, txtChapter.getText().toString() + "\n\n" + txtDailyPrayer.getText().toString(), false);


                break;
            case R.id.imgVerseNotificationSetting:
                notificationDialog();
                break;
            default:
                break;
        }

    }

    /**
     * quote holds the text placed in the link's quote. When the share dialog cannot be shown,
     * nothing happens and no message appears.
     */
    private void shareViaFacebook(String quote) {

        try {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                // The link points at the app's store listing built from getPackageName, and the
                // verse text travels only as the quote.
                ShareLinkContent linkContent = new
                        ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()))
                        .setContentTitle("King James Bible")
                        .setQuote(quote)
                        .setContentDescription("Download the app")
                        .setImageUrl(Uri.parse("http://share-images.example/kjv.png"))
                        .build();

                shareDialog.show(linkContent);

            }
        } catch (Exception e) {
            // An exception thrown while building or showing the content is logged here and
            // reported with a toast.
            e.printStackTrace();
            Toast.makeText(DailyeVerseNewActivity.this, "Unable to share on facebook", Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * Builds the notification settings dialog from the saved switch state; the switch writes its
     * preference at once, and Done only closes the dialog.
     */
    void notificationDialog() {
        boolean getNotificationVerse = MySharePreference.getVerseNotification(DailyeVerseNewActivity.this);
        final Dialog dialogNotification = new Dialog(DailyeVerseNewActivity.this);
        dialogNotification.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater ly = getLayoutInflater();
        View view = ly.inflate(R.layout.dialog_daily_notification_setting, null);
        dialogNotification.setContentView(view);
        // Not cancelable, so back presses and outside taps leave it open and txtDone is the way to
        // close it.
        dialogNotification.setCancelable(false);

        Switch verseSwitch = (Switch) dialogNotification.findViewById(R.id.switchVerse);
        TextView txtDone = (TextView) dialogNotification.findViewById(R.id.txtDone);

        Button btnVerseTime = (Button) dialogNotification.findViewById(R.id.btnVerseTime);
        // The saved state is applied before the change listener is attached, so this initial
        // setChecked does not write the preference back.
        verseSwitch.setChecked(getNotificationVerse);
        btnVerseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a time is independent of the switch: verseTimePicker schedules the alarm
                // whatever the switch shows.
                verseTimePicker();
            }
        });

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNotification.dismiss();
            }
        });

        verseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isON) {
                if (isON) {
                    MySharePreference.setVerseNotification(DailyeVerseNewActivity.this, true);

                } else {
                    MySharePreference.setVerseNotification(DailyeVerseNewActivity.this, false);
                }


            }
        });

        dialogNotification.show();

    }

    /**
     * Current hour and minute used to prefill the time picker, rewritten each time verseTimePicker
     * runs.
     */
    int mHour, mMinute;

    /**
     * Opens a 12-hour time picker starting at the current time; confirming schedules the daily
     * verse alarm, and cancelling does nothing.
     */
    void verseTimePicker() {
        final Calendar c = Calendar.getInstance();

        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog dialogTime = new TimePickerDialog(DailyeVerseNewActivity.this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // The first trigger is today at the picked minute, or tomorrow if that
                        // time has already passed, and then every day.
                        Calendar calendar = Calendar.getInstance();
                        // Only hour and minute are set here; seconds and milliseconds still hold
                        // the current clock values when CommonUtils.toNextOccurrence runs.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        CommonUtils.toNextOccurrence(calendar);

                        Intent intent = new Intent(DailyeVerseNewActivity.this, VerseAlarmReceiver.class);
                        // Request code 0 with FLAG_UPDATE_CURRENT yields the same broadcast
                        // PendingIntent on every pick, so AlarmManager replaces the earlier verse
                        // alarm instead of adding a second one.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(DailyeVerseNewActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Uses the shared AlarmManager in IsiActivity.amVerse, which must be set
                        // before a time is picked; RTC_WAKEUP fires at wall-clock time even when
                        // the device sleeps, and INTERVAL_DAY repeats it daily.
                        IsiActivity.amVerse.setRepeating(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis(),
                                AlarmManager.INTERVAL_DAY,
                                pendingIntent);
                    }
                }, mHour, mMinute, false);
        dialogTime.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialogTime.show();
    }


    /**
     * Text size dialog: the seek bar changes the shared CommonUtils.fontSize and previews it on
     * the dialog's sample text.
     */
    public void showTextSizeDialog() {
        final Dialog dialogTextSize = new Dialog(DailyeVerseNewActivity.this);
        dialogTextSize.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTextSize.setContentView(R.layout.dialog_textsize);
        dialogTextSize.setCancelable(false);

        final TextView textSize = (TextView) dialogTextSize
                .findViewById(R.id.textSize);
        SeekBar seekBarTextSize = (SeekBar) dialogTextSize
                .findViewById(R.id.seekBarTextSize);
        TextView txtClose = (TextView) dialogTextSize
                .findViewById(R.id.txtClose);
        TextView txtDone = (TextView) dialogTextSize
                .findViewById(R.id.txtDone);

        txtClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogTextSize.dismiss();

            }
        });

        txtDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        seekBarTextSize
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        // The size moves by the change in progress since the last event, not to
                        // the progress value itself: with fontSize 18 and saveProgress 0, moving
                        // to 5 gives 23, then back to 3 gives 21. saveProgress is a field shared
                        // with showReadmoreDialog and is not reset when a dialog opens.
                        CommonUtils.fontSize = CommonUtils.fontSize
                                + (progress - saveProgress);
                        saveProgress = progress;

                        textSize.setTextSize(CommonUtils.fontSize);


                    }
                });

        dialogTextSize.show();

    }

    /**
     * Read-more dialog: shows scrollable text at CommonUtils.fontSize and changes that size with
     * its own seek bar.
     */
    public void showReadmoreDialog(String text) {
        final Dialog dialogReadmore = new Dialog(DailyeVerseNewActivity.this);
        dialogReadmore.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogReadmore.setContentView(R.layout.dialog_readmore);

        final TextView textReadmore = (TextView) dialogReadmore
                .findViewById(R.id.textPayersReadmore);
        final SeekBar seekBarTextSize = (SeekBar) dialogReadmore
                .findViewById(R.id.seekBarTextSize);

        textReadmore.setMovementMethod(new ScrollingMovementMethod());

        // Starting from the shared size means a size chosen in either dialog carries over to the
        // other.
        textReadmore.setTextSize(CommonUtils.fontSize);
        TextView txtClose = (TextView) dialogReadmore
                .findViewById(R.id.txtClose);

        txtClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogReadmore.dismiss();
            }
        });
        seekBarTextSize
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        // Same difference rule as in showTextSizeDialog, on the same saveProgress
                        // field.
                        CommonUtils.fontSize = CommonUtils.fontSize
                                + (progress - saveProgress);
                        saveProgress = progress;

                        textReadmore.setTextSize(CommonUtils.fontSize);


                    }
                });

        dialogReadmore.show();
    }

    /**
     * Builds the launch intent from the application-wide App.context rather than from an activity.
     */
    public static Intent createIntent() {
        return new Intent(App.context, DailyeVerseNewActivity.class);
    }


    /**
     * An inner class so rows can reach the activity's colorText, checkBoxState, dbHelaper and
     * shareViaFacebook; each position indexes both verseListAdpter and checkBoxState.
     */
    public class DailyeVerseAdpter extends BaseAdapter {
        ArrayList<DailyWisdomBean> verseListAdpter;


        public DailyeVerseAdpter(ArrayList<DailyWisdomBean> verseListAdpter) {
            this.verseListAdpter = verseListAdpter;

        }

        @Override
        public int getCount() {
            return verseListAdpter.size();
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A view is inflated only when the list has none to recycle; a recycled view still
            // carries the texts and listeners of its previous row, so everything below is set
            // again for the current position.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) DailyeVerseNewActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi
                        .inflate(R.layout.daily_verse_item, null);
            }

            TextView txtPrayer = (TextView) convertView.findViewById(R.id.txtPrayer);
            TextView txtChapter = (TextView) convertView.findViewById(R.id.txtChapter);
            CheckBox imgFav = (CheckBox) convertView.findViewById(R.id.imgFav);
            ImageView imgShare = (ImageView) convertView.findViewById(R.id.imgShare);
            ImageView imgFacebookShare = (ImageView) convertView.findViewById(R.id.imgFacebookShare);
            ImageView imgRead = (ImageView) convertView.findViewById(R.id.imgRead);


            // The checked state comes from checkBoxState rather than the view, since a recycled
            // view may still show the state of the row it held before.
            imgFav.setChecked(checkBoxState[position]);
            txtPrayer.setTextColor(colorText);
            txtPrayer.setText(verseListAdpter.get(position).describe);
            txtChapter.setText(verseListAdpter.get(position).book_name + verseListAdpter.get(position).chapter_id + ":" + verseListAdpter.get(position).verse_id);

            imgFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    // The array and the database change together, so the state survives both
                    // scrolling and a later reload. In favorites mode an unchecked row stays
                    // listed until the list is rebuilt.
                    if (cb.isChecked()) {
                        checkBoxState[position] = true;
                        dbHelaper.isDailyWisdomFev(verseListAdpter.get(position).id, 1);
                    } else {
                        checkBoxState[position] = false;
                        dbHelaper.isDailyWisdomFev(verseListAdpter.get(position).id, 0);

                    }
                }
            });

            imgRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same hand-off as the header's read-more button: the reference goes through
                    // CommonUtils.title and the verse text as the readmore extra.
                    CommonUtils.title =
                            verseListAdpter.get(position).book_name + verseListAdpter.get(position).chapter_id + ":" + verseListAdpter.get(position).verse_id;
                    startActivity(new Intent(DailyeVerseNewActivity.this, DailyReadMoreActivty.class).putExtra("readmore", verseListAdpter.get(position).describe));
                }
            });

            imgFacebookShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String shareText = verseListAdpter.get(position).book_name + verseListAdpter.get(position).chapter_id + ":" + verseListAdpter.get(position).verse_id
                            + "\n\n" + verseListAdpter.get(position).describe;
                    shareViaFacebook(shareText);
                }
            });

            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareMediaUtil.shareOnOtherSocialMedia(DailyeVerseNewActivity.this,
                            verseListAdpter.get(position).book_name + verseListAdpter.get(position).chapter_id + ":" + verseListAdpter.get(position).verse_id
                                    + "\n\n" + verseListAdpter.get(position).describe, false);
                }
            });


            txtPrayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target verse goes through static CommonUtils fields, with
                    // isFromDailyVerse set to 1, rather than as intent extras; finish then takes
                    // this screen off the back stack.
                    Intent intent = new Intent(DailyeVerseNewActivity.this, IsiActivity.class);
                    CommonUtils.isFromDailyVerse = 1;
                    CommonUtils.dailyBookId = verseListAdpter.get(position).book_id;
                    CommonUtils.dailyChapterId = verseListAdpter.get(position).chapter_id;
                    CommonUtils.dailyVerseId = verseListAdpter.get(position).verse_id;

                    startActivity(intent);
                    finish();
                }
            });

            return convertView;
        }
    }



    /**
     * Choice dialog: each option dismisses it before opening the matching color picker, and
     * imgClose only dismisses it.
     */
    public void showColorOption() {
        final Dialog dialogColor = new Dialog(DailyeVerseNewActivity.this);
        dialogColor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogColor.setContentView(R.layout.dialog_color);
        dialogColor.setCancelable(false);

        TextView txtBackground = (TextView) dialogColor
                .findViewById(R.id.txtBackground);
        TextView txtText = (TextView) dialogColor
                .findViewById(R.id.txtText);
        ImageView imgClose = (ImageView) dialogColor
                .findViewById(R.id.imgClose);

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogColor.dismiss();

            }
        });
        txtBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogColor.dismiss();
                colorBackgroundPicker();
            }
        });

        txtText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogColor.dismiss();
                colorTextPicker();
            }
        });


        dialogColor.show();

    }

    void colorBackgroundPicker() {

        final ColorPickerDialog colorPickerDialog = ColorPickerDialog.createColorPickerDialog(DailyeVerseNewActivity.this);
        colorPickerDialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
            @Override
            public void onColorPicked(int color, String hexVal) {
                // The color is applied to the live layout only and is not saved by this code.
                mainRelative.setBackgroundColor(color);
            }
        });
        colorPickerDialog.show();
    }

    void colorTextPicker() {

        final ColorPickerDialog colorPickerDialog = ColorPickerDialog.createColorPickerDialog(DailyeVerseNewActivity.this);
        colorPickerDialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
            @Override
            public void onColorPicked(int color, String hexVal) {
                // Rows read colorText when they are bound, so redrawing them shows the new color
                // in whichever list, daily or favorites, is on screen.
                colorText = color;
                adpter.notifyDataSetChanged();
            }
        });
        colorPickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
