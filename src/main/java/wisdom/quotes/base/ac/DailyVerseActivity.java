/*
 * Shows a verse of the day, picked at random once per calendar day, with a description, and lets
 * the user open it in the reader or share it. onCreate first makes a version active (the last used
 * one if its data file is present, otherwise the internal one), because verse text and book names
 * come from S.activeVersion. The day's pick is stored in preferences as a date key plus a verse
 * id; DailyDbHelper turns that id into a book, chapter, verse and description. Tapping the verse
 * returns its location to the caller as the activity result. The share menu goes through
 * ShareActivity, and onActivityResult launches the intent the user chose.
 */
package wisdom.quotes.base.ac;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import wisdom.afw.V;
import wisdom.afw.storage.Preferences;
import wisdom.quotes.base.App;
import wisdom.quotes.base.S;
import wisdom.quotes.base.U;
import wisdom.quotes.base.ac.base.BaseActivity;
import wisdom.quotes.base.model.MVersion;
import wisdom.quotes.base.model.MVersionDb;
import wisdom.quotes.base.model.MVersionInternal;
import wisdom.quotes.base.storage.DailyDbHelper;
import wisdom.quotes.base.storage.Prefkey;
import wisdom.quotes.base.util.Appearances;
import wisdom.quotes.debug.R;
import wisdom.quotes.model.Version;
import wisdom.quotes.util.Ari;

public class DailyVerseActivity extends BaseActivity {
    public static final String TAG = DailyVerseActivity.class.getSimpleName();

    private static final String PREF_DAILY_DATE = "daily_date";
    private static final String PREF_DAILY_VERSE_ID = "daily_verse_id";

    TextView lContent;
    TextView lDescribe;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own formatter; the eight-digit
     * year-month-day string is the key that marks which day the stored verse belongs to.
     */
    static final ThreadLocal<SimpleDateFormat> yyyymmdd = new ThreadLocal<SimpleDateFormat>() {
        @Override protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd", Locale.US);
        }
    };

    String mCaption;

    DailyDbHelper dailyDbHelper;

    /**
     * Location and description of one daily entry as read by DailyDbHelper; chapter and verse are
     * passed unchanged to Ari.encode.
     */
    public static class Result {
        public int bookId;
        public int chapter_1;
        public int verse_1;
        public String describe;
    }

    public static Intent createIntent() {
        return new Intent(App.context, DailyVerseActivity.class);
    }

    private static final int REQCODE_share = 1;


    Date currentDate = new Date();
    /**
     * Indexed by Date.getDay(), which gives 0 for Sunday through 6 for Saturday, so the seven
     * entries must stay in that order.
     */
    private static final int[] WEEKDAY_NAMES_RESIDS = {
            R.string.hari_minggu,
            R.string.hari_senin,
            R.string.hari_selasa,
            R.string.hari_rabu,
            R.string.hari_kamis,
            R.string.hari_jumat,
            R.string.hari_sabtu,
    };


    Result result;

    @Override protected void onCreate(Bundle inState) {
        super.onCreate(inState);

        this.setContentView(R.layout.activity_daily_verse);

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);


        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        // A null from the lookup (no saved id, the internal id, an unknown id or a missing data
        // file) falls back to the internal version.
        MVersion mainMVersion = getVersionFromVersionId(Preferences.getString(Prefkey.lastVersionId));
        if (mainMVersion != null) {
            loadVersion(mainMVersion, false);
        } else {
            loadVersion(S.getMVersionInternal(), false);
        }

        String versionId = S.activeVersionId;
        // The per-version size multiplier is read only after loadVersion has set activeVersionId.
        float fontSizeMultiplier = S.getDb().
                getPerVersionSettings(versionId).fontSizeMultiplier;

        dailyDbHelper = new DailyDbHelper(this);

        setTitle(R.string.dialy_bible_verse);

        final NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override public void onAdClosed() {
                super.onAdClosed();
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);

        lContent = V.get(this, R.id.lContent);
        lDescribe = V.get(this, R.id.lDescribe);

        String dailyDate = Preferences.getString(PREF_DAILY_DATE, "");
        int verseId = Preferences.getInt(PREF_DAILY_VERSE_ID, -1);

        // A new verse is drawn when no date is stored, the stored date is not today, or no id is
        // stored; otherwise the same verse is shown all day.
        if (dailyDate.isEmpty()
                || !dailyDate.equals(yyyymmdd.get().format(currentDate))
                || verseId == -1) {
            String lastVerseId = dailyDbHelper.getLastVerseID();
            // nextInt(n + 1) returns 0 to n inclusive, so when the last id is 250 the pick is any
            // id from 0 to 250.
            verseId = new Random().nextInt(Integer.valueOf(lastVerseId) + 1);
            Preferences.setString(PREF_DAILY_DATE, yyyymmdd.get().format(currentDate));
            Preferences.setInt(PREF_DAILY_VERSE_ID, verseId);
        }

        Result result = dailyDbHelper.getVerseInfo(verseId);

        // The book name and verse text come from the active version, so they depend on loadVersion
        // having succeeded above.
        String bookName = S.activeVersion.getBook(result.bookId).shortName;
        int ari = Ari.encode(result.bookId, result.chapter_1, result.verse_1);
        String verseContent = S.activeVersion.loadVerseText(ari);

        // This caption is reused as the share subject and is appended to the displayed verse text.
        mCaption = bookName + " " + result.chapter_1 + ":" + result.verse_1 + " (KJV)";

        lContent.setText(U.removeSpecialCodes(verseContent) + " " + mCaption);

        lDescribe.setText(result.describe);

        Appearances.applyDailyVerseTextAppearance(lContent, fontSizeMultiplier);
        Appearances.applyDailyDescribeextAppearance(lDescribe, fontSizeMultiplier);

        RelativeLayout verseLayout = V.get(this, R.id.verseLay);

        // Uses the local result declared above; the caller gets book, chapter and verse as extras
        // with RESULT_OK.
        verseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(DailyVerseActivity.EXTRA_bookId, result.bookId);
                data.putExtra(DailyVerseActivity.EXTRA_chapter, result.chapter_1);
                data.putExtra(DailyVerseActivity.EXTRA_verse, result.verse_1);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        Window window = getWindow();

        // Window background follows the applied background color
        window.setBackgroundDrawable(new ColorDrawable(S.applied.backgroundColor));

        //-- Divider color depends on night mode.
        View divider = V.get(this, R.id.divider);

        if (divider != null) {
            // The divider is white in night mode and black otherwise, so it contrasts with the
            // window background.
            if (Preferences.getBoolean(R.string.pref_night_mode_key, R.bool.pref_night_mode_default)) {
                divider.setBackgroundColor(0xFFffffff);
            } else {
                divider.setBackgroundColor(0xFF000000);
            }
        }
    }


    private static final String EXTRA_bookId = "bookId";
    private static final String EXTRA_chapter = "chapter";
    private static final String EXTRA_verse = "verse";

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_daily, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuShare) {
            // The shared text is the weekday and date, the displayed verse with its caption, the
            // description and a store link built from this package name.
            Intent normalIntent = ShareCompat.IntentBuilder.from(this)
                    .setType("text/plain")
                    .setSubject(mCaption)
                    .setText(getCurrentDateDisplay() + "\n\n" +
                            lContent.getText() + "\n\n" +
                            lDescribe.getText() + "\n\n" +
                            "Share from https://play.google.com/store/apps/details?id=" + getPackageName()
                    )
                    .getIntent();
            Intent shareIntent = ShareActivity.createIntent(normalIntent, getString(R.string.share_daily_verse));
            // ShareActivity only returns the chosen target; the intent is started in
            // onActivityResult.
            startActivityForResult(shareIntent, REQCODE_share);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQCODE_share) {
            if (resultCode == RESULT_OK) {
                ShareActivity.Result result = ShareActivity.obtainResult(data);
                if (result != null) {
                    if (result.chosenIntent != null) {
                        Intent intent = result.chosenIntent;

                        // For one particular target package, EXTRA_TEXT is replaced by the store
                        // link before starting; every other chosen intent is started unchanged.
                        if (U.equals(intent.getComponent().getPackageName(), "com.facebook.katana")) {
                            String url = "https://play.google.com/store/apps/details?id=" + getPackageName();

                            if (url != null) {
                                intent.putExtra(Intent.EXTRA_TEXT, url);
                                startActivity(intent);
                            } else {
                                new MaterialDialog.Builder(this)
                                        .content(R.string.no_url_for_facebook)
                                        .positiveText(R.string.ok)
                                        .show();
                            }

                        } else {
                            startActivity(intent);
                        }
                    }
                }
            }
        }

    }

    //region Text

    private String getCurrentDateDisplay() {
        // Joins the weekday name from the resource array with the date in the device's short date
        // format.
        return dayOfWeekName(currentDate) + ", " + DateFormat.getDateFormat(this).format(currentDate);
    }

    private String dayOfWeekName(Date date) {
        int index = date.getDay();
        return getString(WEEKDAY_NAMES_RESIDS[index]);
    }

    //endregion

    //region Create - destroy

    MVersion getVersionFromVersionId(String versionId) {
        if (versionId == null) return null;
        // The internal version is never returned here, so the caller's fallback covers it.
        if (MVersionInternal.getVersionInternalId().equals(versionId)) return null;
        for (MVersionDb mVersion : S.getDb().listAllVersions()) {
            if (mVersion.getVersionId().equals(versionId)) {
                // A matching version without its data file counts as not found and returns null.
                if (mVersion.hasDataFile()) {
                    return mVersion;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    boolean loadVersion(
            MVersion mVersion
            , boolean toast
    ) {
        try {
            Version version = mVersion.getVersion();
            if (version == null) {
                // A null version is turned into an exception so the catch below logs it and
                // returns false, leaving the current active version in place.
                throw new RuntimeException();
            } else {
                S.activeVersion = version;
                S.activeVersionId = mVersion.getVersionId();
            }

            return true;
        } catch (Throwable t) {
            Log.e(TAG, "Error opening main version", t);
            return false;
        }
    }

    //endregion

}
