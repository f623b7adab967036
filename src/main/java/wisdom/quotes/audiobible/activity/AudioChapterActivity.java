/*
 * Shows the chapters of an audio Bible book, or the items of a saved playlist, and drives playback
 * through static state held in NotificationService. onCreate picks a mode from the "isFrom" extra
 * and a stored audio-list flag, prepares the download folder in book mode, and hands over to
 * initUIAudioList. initUIAudioList binds the views, starts the service when it is not running and
 * installs a completion listener that moves on to the next chapter, book or playlist item.
 * AudioChapterAdapter builds rows from positions and resolves remote URLs with two chained Dbt
 * lookups for download, playlist and share actions. PlaylistChapterAdapter shows PlaylistBean rows
 * with delete and share. Downloads record a PathBean in AudioDatabase before they are queued, and
 * chapter rows read that table to decide whether to show a download button.
 */
package wisdom.quotes.audiobible.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dbt.Dbt;
import dbt.callback.AudioLocationCallback;
import dbt.callback.AudioPathCallback;
import dbt.model.AudioLocation;
import dbt.model.AudioPath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wisdom.quotes.audiobible.adapter.AudioBookSpinnerAdapter;
import wisdom.quotes.audiobible.adapter.PlaylistAdpater;
import wisdom.quotes.audiobible.bean.BooksInfoBean;
import wisdom.quotes.audiobible.bean.PathBean;
import wisdom.quotes.audiobible.bean.PlaylistBean;
import wisdom.quotes.audiobible.customview.ZoomTextView;
import wisdom.quotes.audiobible.database.AudioDatabase;
import wisdom.quotes.audiobible.database.AudioSharePreference;
import wisdom.quotes.audiobible.database.PlaylistDatabase;
import wisdom.quotes.audiobible.player.NotificationService;
import wisdom.quotes.base.App;
import wisdom.quotes.base.ac.SplashScreen;
import wisdom.quotes.base.ac.Utility;
import wisdom.quotes.base.fr.PermissionFragment;
import wisdom.quotes.base.fr.PermissionListener;
import wisdom.quotes.base.util.AdMobUtils;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.base.util.ShareMediaUtil;
import wisdom.quotes.debug.R;

/**
 * Activity behind both the book-chapter screen and the playlist screen; many fields are public
 * static, so other classes can reach the views, the current mode and the progress task without
 * holding an instance.
 */
public class AudioChapterActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * title is the book or playlist name taken from the intent, and getMyPlaylist and
     * playListDialog use it as the playlist key; isFrom equal to "notification" selects the
     * restore path; damID and bookID come from the intent only in audio-list mode.
     */
    public static String title, strChapterDetails, isFrom, damID, bookID;
    /**
     * Read from preferences in onCreate: true selects book-chapter mode with the playlist button
     * and auto-advance across books, false selects playlist mode with shuffle.
     */
    public static Boolean isFromAudioList;
    /**
     * Holds playback progress as a percentage from CommonUtils.getProgressPercentage;
     * onStopTrackingTouch converts it back to milliseconds with progressToTimer.
     */
    public static SeekBar seekBar1;
    /**
     * activty is set first thing in onCreate and is the Context used by most preference calls and
     * dialogs; ChapterActivity is set in onResume.
     */
    public static Activity activty, ChapterActivity;
    public static TextView txtHeaderTitle;
    public static TextView txtChapterName;
    public static ImageView imgPlayPause;
    static ImageView imgNext, imgPriv, imgReapte, imgSuffle, imgPlayList;
    AudioBookSpinnerAdapter bookAdapter;
    /**
     * Points to the same object as adpterChapter after each getChapter or getChapterComplete call,
     * so static code sees the adapter currently on screen.
     */
    public static AudioChapterAdapter adpterChapterService;
    PlaylistChapterAdapter adpterMyPlaylist;
    ListView chapterList;
    TextView txtCopyright;
    public static ZoomTextView txtChapterDetails;
    static ImageView imgTextAudio;
    ImageButton imgBtnBack;
    public static boolean isFromChapterActivity;
    /**
     * Gates auto-advance in the book-mode completion listener; it starts true and every assignment
     * in this class sets it to true again.
     */
    boolean isChangeChapter = true;
    public static MediaPlayer.OnCompletionListener onCompletion;
    /**
     * "none" means no pending new playlist name; dailogNewPlaylist stores a typed name and
     * getPlaylist appends it once and resets it, so a playlist named "none" in any letter case is
     * never appended.
     */
    String strNewPlaylist = "none";
    /**
     * Folder path relative to the download root, default/language/volumes/book; it is the key for
     * AudioDatabase lookups in getView and the subfolder under public Downloads in downloadSong.
     * Notification mode restores it from preferences, and plain playlist mode leaves it unset.
     */
    String downloadPath;
    /**
     * Rebuilt by getPlaylist each time playListDialog opens, so the dialog lists what the database
     * holds at that moment plus any pending new name.
     */
    public List<String> playlistList;
    PlaylistDatabase playlistDatabase;
    AudioDatabase databaseSQL;
    public int onComplete = 0;
    AudioChapterAdapter adpterChapter;
    public static final int REQUEST_WRITE_STORAGE = 123, REQUEST_READ_STORAGE = 124;
    /**
     * Shared by updateProgressBar and mUpdateTimeTask; the seek bar listeners remove and repost
     * the task on it.
     */
    public static Handler mHandler = new Handler();
    /**
     * Filled only in audio-list mode; the completion listener indexes it with the stored book
     * position to read the next book's id and name.
     */
    private List<BooksInfoBean> books;
    /**
     * Kept as a field so onRequestPermissionsResult can forward the result to the dialog that
     * asked for it.
     */
    PermissionFragment permissionFragment;
    /**
     * Replaced by every loadAdds call, so after an ad closes the next tap on the playlist button
     * uses a freshly requested ad.
     */
    InterstitialAd mInterstitialAd;

    ScaleGestureDetector scaleGestureDetector;
    /**
     * Picks one of three modes. From the notification it rebuilds the screen from saved
     * preferences; from the audio list it saves the book coordinates and creates the download
     * folder; otherwise it treats the title as a playlist name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_chapter);

        loadAdds();

        activty = AudioChapterActivity.this;
        playlistDatabase = new PlaylistDatabase(AudioChapterActivity.this);
        databaseSQL = new AudioDatabase(AudioChapterActivity.this);

        // The extra is required: every mode check calls equalsIgnoreCase on it, which throws
        // NullPointerException when the extra is missing.
        isFrom = getIntent().getStringExtra("isFrom");
        isFromAudioList = AudioSharePreference.getisFromAuioList(AudioChapterActivity.this);

        // The notification path reuses the download path saved in preferences rather than
        // rebuilding it from CommonUtils fields, because those may no longer hold the values this
        // book was opened with.
        if (isFrom.equalsIgnoreCase("notification")) {

            NotificationService.isFetchingAudioFilePath = false;
            downloadPath = AudioSharePreference.getAudioDownloadPath(activty);
            initUIAudioList();

        } else if (isFromAudioList) {

            // These extras are only read in audio-list mode; the notification path gets the same
            // values from preferences.
            damID = getIntent().getStringExtra("damID");
            bookID = getIntent().getStringExtra("bookID");
            title = getIntent().getStringExtra("title");
            // Defaults to 0 when the extra is missing, which selects the first entry of the stored
            // book list.
            int book_position = getIntent().getIntExtra("book_position", 0);

            // Persisting the book coordinates lets the notification path, the adapters and the
            // completion listener read them later without the original intent.
            AudioSharePreference.setDamID(activty, damID);
            AudioSharePreference.setBookID(activty, bookID);
            AudioSharePreference.setBookTitle(activty, title);
            AudioSharePreference.setBookPosition(activty, book_position);

            // The folder is default/language/volumes/books. It is appended directly to the download
            // root, so any leading separator must come from audioDwonloadPathDefault.
            // audioDwonloadPathBooks must be set before this screen opens.
            downloadPath = CommonUtils.audioDwonloadPathDefault + "/" + CommonUtils.audioDwonloadPathLanguage + "/" + CommonUtils.audioDwonloadPathVolumes + "/" + CommonUtils.audioDwonloadPathBooks;
            // audioDownloadFolder turns the relative path into a File; the folders are created
            // only when missing, and the result of mkdirs is not checked.
            File direct = CommonUtils.audioDownloadFolder(downloadPath);
            if (!direct.exists()) {
                direct.mkdirs();
            }
            // Saved so createDir, the adapters and a later notification restore all resolve the
            // same folder.
            AudioSharePreference.setAudioDownloadPath(AudioChapterActivity.this, downloadPath);


            // Recreated with activty, which refers to this same activity, so they behave like the
            // helpers made a few lines above.
            databaseSQL = new AudioDatabase(AudioChapterActivity.activty);
            playlistDatabase = new PlaylistDatabase(AudioChapterActivity.activty);

            initUIAudioList();

        } else {

            // Playlist mode: the title is the playlist name and becomes the key for getMyPlaylist.
            title = getIntent().getStringExtra("title");
            AudioSharePreference.setBookTitle(activty, title);

            initUIAudioList();

        }

    }

    /**
     * Creates a new interstitial and starts loading it; the playlist button only shows it once
     * isLoaded reports true.
     */
    private void loadAdds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_intertestial_id_playlist));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);

    }


    /**
     * Binds every view before getChapter or getMyPlaylist run, because both write to
     * txtChapterName and chapterList. It then chooses book or playlist mode, syncs the play/pause
     * icon with the player, starts the service when needed and installs the completion listener.
     */
    private void initUIAudioList() {

        AdMobUtils.loadBannerAdd(this);

        txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
        // Provisional header; in audio-list mode it is replaced below by the book name from the
        // stored book list.
        txtHeaderTitle.setText(AudioSharePreference.getBookTitle(activty));

        chapterList = (ListView) findViewById(R.id.listChapter);
        imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
        txtChapterName = (TextView) findViewById(R.id.txtChapterNumber);
        seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
        imgPlayList = (ImageView) findViewById(R.id.imgPlayList);
        imgPlayPause = (ImageView) findViewById(R.id.imgPlayPause);
        imgPriv = (ImageView) findViewById(R.id.imgPriv);
        imgNext = (ImageView) findViewById(R.id.imgNext);
        imgReapte = (ImageView) findViewById(R.id.imgRepet);
        txtCopyright = (TextView) findViewById(R.id.txtCopyright);
        imgSuffle = (ImageView) findViewById(R.id.imgSuffle);
        txtChapterDetails = (ZoomTextView) findViewById(R.id.txtChapterDetails);
        // strChapterDetails is static, so the text view shows whatever chapter text it still
        // holds; ScrollingMovementMethod lets long text scroll inside the view.
        txtChapterDetails.setText(strChapterDetails);
        txtChapterDetails.setMovementMethod(new ScrollingMovementMethod());
        imgTextAudio = (ImageView) findViewById(R.id.imgTextAudio);

        // This activity is the seek bar listener, so dragging pauses progress polling and seeks on
        // release.
        seekBar1.setOnSeekBarChangeListener(this);

        imgNext.setOnClickListener(this);
        imgPriv.setOnClickListener(this);
        imgPlayPause.setOnClickListener(this);
        imgReapte.setOnClickListener(this);
        txtCopyright.setOnClickListener(this);
        imgSuffle.setOnClickListener(this);
        imgTextAudio.setOnClickListener(this);

        // Adding chapters to playlists is offered only in book mode; in playlist mode the button
        // is hidden but keeps its layout space.
        if (isFromAudioList) {
            imgPlayList.setVisibility(View.VISIBLE);
        } else {
            imgPlayList.setVisibility(View.INVISIBLE);
        }

        imgPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The string resource acts as a switch: "1" shows the interstitial before opening
                // the playlist screen, and any other value opens it directly.
                if (getResources().getString(R.string.is_playlist_add_open).equals("1")) {

                    // When no ad is ready yet the screen opens at once; the listener attached
                    // below then only matters for the ad loaded later.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        openPlayListActivity();
                    }

                    // Attached after show() yet still in time, because onAdClosed runs only when
                    // the user dismisses the ad; it opens the playlist screen and requests the
                    // next ad.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            openPlayListActivity();
                            loadAdds();
                        }
                    });
                } else {
                    openPlayListActivity();

                }


            }
        });

        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Shuffle is hidden in book mode because the book-mode completion branch never reads
        // CommonUtils.isSuffle.
        if (isFromAudioList) {

            imgSuffle.setVisibility(View.INVISIBLE);
            books = AudioSharePreference.getBookList(activty);

            // Requires a non-empty stored book list and a stored position inside it, otherwise get
            // throws IndexOutOfBoundsException.
            txtHeaderTitle.setText(books.get(AudioSharePreference.getBookPosition(activty)).book_name);

            getChapter();

        } else {

            imgSuffle.setVisibility(View.VISIBLE);

            // CommonUtils.isSuffle is static, so the icon reflects the last choice made on any
            // playlist screen.
            if (CommonUtils.isSuffle) {

                imgSuffle.setImageResource(R.drawable.btn_suffle_on);

            } else {

                imgSuffle.setImageResource(R.drawable.btn_suffle);
            }

            getMyPlaylist(title);
        }

        // An existing player that is not playing gets the play icon; with no player, the pause
        // icon is shown unless this is the service's first open; otherwise the layout's icon
        // stays.
        if (NotificationService.player != null) {

            if (!NotificationService.player.isPlaying()) {
                imgPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));
            }
        } else {

            if (!NotificationService.isFirstTimeOpen) {
                imgPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));
            }
        }

        // isMyServiceRunning checks by class name; a fresh MediaPlayer is assigned before the
        // start intent so the service finds a player ready.
        if (!isMyServiceRunning(NotificationService.class)) {

            NotificationService.player = new MediaPlayer();
            Intent showTaskIntent = new Intent(activty, NotificationService.class);
            showTaskIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
            startService(showTaskIntent);

        }


        // The listener is kept for NotificationService.playSong, which sets it on whichever
        // MediaPlayer instance plays, also one assigned later elsewhere in this class.
        if (NotificationService.player != null) {
            // The listener is stored in the static onCompletion field and set on the current
            // player in one assignment.
            NotificationService.player.setOnCompletionListener(onCompletion = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    // Book mode advances through chapters and then into the next book; playlist
                    // mode advances through items or shuffles.
                    if (isFromAudioList) {

                        // A looping player replays the same track, so nothing here advances it.
                        if (!NotificationService.player.isLooping()) {

                            NotificationService.player.reset();
                            // number_of_chapters is a string in the book entry at the stored
                            // position; with "50", currentSong 0 to 48 hands over to
                            // playOnComplete and 49 starts the book change.
                            int chapterCount = Integer.parseInt(NotificationService.chaptersArryList.get(AudioSharePreference.getBookPosition(activty)).number_of_chapters);

                            if (NotificationService.currentSong < chapterCount - 1) {
                                // The end of a book leaves isChangeChapter as it is, so a
                                // chapter played after the volume's last one still advances.
                                if (isChangeChapter) {
                                    if (NotificationService.player != null) {
                                        NotificationService.playOnComplete(NotificationService.currentSong);
                                        isChangeChapter = true;

                                    }
                                }
                            } else {
                                // Resets progress and shows the play icon before deciding whether
                                // another book follows.
                                seekBar1.setProgress(0);
                                imgPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));
                                NotificationService.player.reset();
                                // last chapter of the book finished: move on to the next book
                                if (AudioSharePreference.getBookPosition(activty) < AudioSharePreference.getBookList(activty).size() - 1) {

                                    // Moving to the next book updates the position, id and title
                                    // in preferences first, because getChapterComplete builds its
                                    // adapter from them.
                                    AudioSharePreference.setBookPosition(activty, AudioSharePreference.getBookPosition(activty) + 1);
                                    AudioSharePreference.setBookID(activty, books.get(AudioSharePreference.getBookPosition(activty)).book_id);

                                    AudioSharePreference.setBookTitle(AudioChapterActivity.this, books.get(AudioSharePreference.getBookPosition(activty)).book_name);
                                    // The next book's folder is named after its book_name rather
                                    // than audioDwonloadPathBooks, so each book in a volume gets
                                    // its own folder.
                                    downloadPath = CommonUtils.audioDwonloadPathDefault + "/" + CommonUtils.audioDwonloadPathLanguage + "/" + CommonUtils.audioDwonloadPathVolumes + "/" + books.get(AudioSharePreference.getBookPosition(activty)).book_name;
                                    File direct = CommonUtils.audioDownloadFolder(downloadPath);
                                    if (!direct.exists()) {
                                        direct.mkdirs();
                                    }
                                    AudioSharePreference.setAudioDownloadPath(AudioChapterActivity.this, downloadPath);

                                    // Reads the title back from preferences, where it was just
                                    // stored, to update the header.
                                    txtHeaderTitle.setText(AudioSharePreference.getBookTitle(activty));

                                    // Rebuilds the chapter list for the new book and starts its
                                    // first chapter; when the finished book was the last one,
                                    // playback simply stops here.
                                    getChapterComplete();
                                }
                            }
                        }
                    } else {
                        // Playlist mode: ends the item, then picks the next one either by shuffle
                        // or in order.
                        if (!NotificationService.player.isLooping()) {

                            NotificationService.player.reset();

                            // Shuffle passes the constant 1 rather than currentSong, and the
                            // end-of-list check below is skipped, so this branch never stops at
                            // the last item.
                            if (CommonUtils.isSuffle) {

                                NotificationService.playOnComplete(1);
                            } else {

                                // currentSong indexes the playlist from 0; with 3 items, indexes 0
                                // and 1 hand over to playOnComplete and index 2 shows the finished
                                // message.
                                if (NotificationService.currentSong < NotificationService.myPlaylistchaptersArryList.size() - 1) {
                                    NotificationService.playOnComplete(NotificationService.currentSong);

                                } else {

                                    // Resets the bar to a 0 to 100 scale and clears the player,
                                    // leaving the screen idle on the finished label.
                                    seekBar1.setProgress(0);
                                    seekBar1.setMax(100);
                                    NotificationService.player.reset();
                                    txtChapterName.setText(getResources().getString(R.string.chapter_finish));
                                }
                            }

                        }
                    }

                }
            });
        }

    }

    /**
     * Sets the static flag before the playlist screen starts, then finishes this one so Back does
     * not return here.
     */
    private void openPlayListActivity() {
        isFromChapterActivity = true;
        startActivity(MyPlaylistActivity.createIntent());
        finish();
    }

    /**
     * Loads the book list behind the chapter adapter, either from preferences in notification mode
     * or from the shared list chosen on the book screen.
     */
    private void getChapter() {

        // Notification restore: reuses the list saved earlier and labels the current chapter with
        // currentSong plus one, so index 0 reads "Chapter 1".
        if (isFrom.equalsIgnoreCase("notification")) {

            ArrayList<BooksInfoBean> listBookInfo = AudioSharePreference.getChapterArryaListAudioList(AudioChapterActivity.this);

            NotificationService.chaptersArryList = listBookInfo;
            txtChapterName.setText("Chapter " + (NotificationService.currentSong + 1));
            adpterChapter = new AudioChapterAdapter(activty, listBookInfo, AudioSharePreference.getDamID(activty), AudioSharePreference.getBookID(activty));
            chapterList.setAdapter(adpterChapter);
            adpterChapterService = adpterChapter;

        } else {

            // Utility.bookListComman is shared static state; when it is null the screen stays
            // empty and only the toast explains why.
            if (Utility.bookListComman != null) {
                // Each entry of listBookInfo describes one book; the adapter picks the current
                // book by the stored book position.
                ArrayList<BooksInfoBean> listBookInfo = Utility.bookListComman.get(AudioBookActivity.selectedPosition).listBookInfo;

                NotificationService.chaptersArryList = Utility.bookListComman.get(AudioBookActivity.selectedPosition).listBookInfo;

                AudioSharePreference.setChapterArryaListAudioList(AudioChapterActivity.this, listBookInfo);
                adpterChapter = new AudioChapterAdapter(activty, listBookInfo, AudioSharePreference.getDamID(activty), AudioSharePreference.getBookID(activty));
                chapterList.setAdapter(adpterChapter);
                adpterChapterService = adpterChapter;
            } else {
                // The message is a literal here, not a string resource like the other messages in
                // this class.
                Toast.makeText(this, "Audio Not Available.", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Called when a book ends: rebuilds the adapter for the book now stored in preferences, makes
     * sure the service and a player exist, and starts index 0.
     */
    private void getChapterComplete() {
        isChangeChapter = true;
        // Reads the same volume list as getChapter without a null check, so Utility.bookListComman
        // must still be set when a book finishes.
        ArrayList<BooksInfoBean> listBookInfo = Utility.bookListComman.get(AudioBookActivity.selectedPosition).listBookInfo;

        NotificationService.chaptersArryList = Utility.bookListComman.get(AudioBookActivity.selectedPosition).listBookInfo;
        AudioSharePreference.setChapterArryaListAudioList(AudioChapterActivity.this, listBookInfo);
        adpterChapter = new AudioChapterAdapter(activty, listBookInfo, AudioSharePreference.getDamID(activty), AudioSharePreference.getBookID(activty));
        chapterList.setAdapter(adpterChapter);
        adpterChapterService = adpterChapter;

        // Restarts the service when it has stopped, so the next book can play without the user
        // pressing play.
        if (!isMyServiceRunning(NotificationService.class)) {

            NotificationService.player = new MediaPlayer();
            Intent showTaskIntent = new Intent(this, NotificationService.class);
            showTaskIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
            startService(showTaskIntent);
            NotificationService.showNotification();

        }

        // Guarantees a player object even when the service was already running but the static
        // player had been cleared.
        if (NotificationService.player == null) {
            NotificationService.player = new MediaPlayer();
        }
        if (NotificationService.player != null) {

            if (!NotificationService.player.isPlaying()) {
                NotificationService.showNotification();
                imgPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));
            }
        }
        // Requests index 0 of the new book, the same call a tap on the first chapter row makes.
        NotificationService.playListClick(0);

    }

    /**
     * Fills the playlist adapter, from preferences when restoring from the notification or from
     * PlaylistDatabase by playlist name otherwise; the dialog delete handler calls it again to
     * reload.
     */
    private void getMyPlaylist(String title) {

        // Restore path: keeps currentSong and labels the item at that index, so the saved list
        // must still contain that index.
        if (isFrom.equalsIgnoreCase("notification")) {

            List<PlaylistBean> listBookInfo = AudioSharePreference.getChapterArryaListPlaylist(activty);

            NotificationService.myPlaylistchaptersArryList = listBookInfo;
            // Uses the item's own name as the label instead of a chapter number.
            txtChapterName.setText(NotificationService.myPlaylistchaptersArryList.get(NotificationService.currentSong).playlist_item_name);
            adpterMyPlaylist = new PlaylistChapterAdapter(this, listBookInfo);
            chapterList.setAdapter(adpterMyPlaylist);

        } else {

            // Fresh load: saves the list to preferences for later notification restores and resets
            // currentSong to 0, so a reload after a delete starts again from the first item.
            playlistDatabase.openDataBase();
            ArrayList<PlaylistBean> listBookInfo = playlistDatabase.getPlaylistAllChapterList(title);
            AudioSharePreference.setChapterArryaListPlaylist(activty, listBookInfo);
            NotificationService.myPlaylistchaptersArryList = listBookInfo;
            // isFirstTimeOpen set to false makes the play/pause sync in initUIAudioList show the
            // pause icon when no player exists.
            NotificationService.currentSong = 0;
            NotificationService.isFirstTimeOpen = false;

            playlistDatabase.close();
            adpterMyPlaylist = new PlaylistChapterAdapter(activty, listBookInfo);
            chapterList.setAdapter(adpterMyPlaylist);

        }
    }

    /**
     * Each playback button makes sure the service and a player exist before calling the matching
     * NotificationService method, because the service may have been stopped while this screen was
     * open.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Next starts the service and shows the notification when needed, and switches the
            // icon to pause before skipping.
            case R.id.imgNext:

                if (!isMyServiceRunning(NotificationService.class)) {
                    NotificationService.player = new MediaPlayer();
                    Intent showTaskIntent = new Intent(this, NotificationService.class);
                    showTaskIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
                    startService(showTaskIntent);
                    NotificationService.showNotification();
                }

                if (NotificationService.player == null) {
                    NotificationService.player = new MediaPlayer();
                }
                if (NotificationService.player != null) {
                    // Only an idle player changes the icon, since a playing one already shows
                    // pause.
                    if (!NotificationService.player.isPlaying()) {
                        NotificationService.showNotification();
                        imgPlayPause.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_pause));
                    }
                }
                NotificationService.nextSong();

                break;


            // Play/pause toggles whatever NotificationService.player holds.
            case R.id.imgPlayPause:

                // A cold start defers the toggle by 500 ms through a new main-thread Handler,
                // while a running service is toggled at once.
                if (!isMyServiceRunning(NotificationService.class)) {

                    if (NotificationService.player == null) {
                        NotificationService.player = new MediaPlayer();
                    }

                    Intent showTaskIntent = new Intent(this, NotificationService.class);
                    showTaskIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
                    startService(showTaskIntent);

                    // give the freshly started service a moment before driving playback
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NotificationService.showNotification();
                            NotificationService.playPauseSong();
                        }
                    }, 500);

                } else {

                    // With the service running, a cleared static player is replaced before
                    // toggling.
                    if (NotificationService.player == null) {
                        NotificationService.player = new MediaPlayer();
                    }

                    NotificationService.showNotification();
                    NotificationService.playPauseSong();

                }

                break;

            // Previous mirrors Next, except that the play/pause icon is left as it is.
            case R.id.imgPriv:

                if (!isMyServiceRunning(NotificationService.class)) {
                    NotificationService.player = new MediaPlayer();
                    Intent showTaskIntent = new Intent(this, NotificationService.class);
                    showTaskIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
                    startService(showTaskIntent);
                    NotificationService.showNotification();
                }

                if (NotificationService.player == null) {
                    NotificationService.player = new MediaPlayer();
                }
                if (NotificationService.player != null) {
                    // Only an idle player causes the notification to be shown again.
                    if (!NotificationService.player.isPlaying()) {
                        NotificationService.showNotification();
                    }
                }
                NotificationService.previousSong();

                break;

            // Repeat opens a dialog that chooses between looping one track and advancing.
            case R.id.imgRepet:
                showRepeatDialog();
                break;

            // Flips the static shuffle flag that the playlist completion branch reads, and updates
            // the icon and toast to match.
            case R.id.imgSuffle:
                if (!CommonUtils.isSuffle) {
                    CommonUtils.isSuffle = true;
                    imgSuffle.setImageResource(R.drawable.btn_suffle_on);

                    CommonUtils.showToast(activty, getResources().getString(R.string.suffle_on));
                } else {

                    CommonUtils.isSuffle = false;
                    imgSuffle.setImageResource(R.drawable.btn_suffle);
                    CommonUtils.showToast(activty, getResources().getString(R.string.suffle_off));
                }
                break;

            // CommonUtils.isTextAudio true means the chapter list is showing; each tap swaps list
            // and text and flips the flag.
            case R.id.imgTextAudio:

                // Switching to the text view.
                if (CommonUtils.isTextAudio) {
                    txtChapterDetails.setVisibility(View.VISIBLE);
                    chapterList.setVisibility(View.GONE);
                    imgTextAudio.setImageResource(R.drawable.ic_drawer_songs);
                    CommonUtils.isTextAudio = false;
                    // Text shorter than 5 characters counts as no text for this chapter, and the
                    // toast says so.
                    if (txtChapterDetails.getText().toString().length() < 5) {
                        CommonUtils.showToast(activty, getResources().getString(R.string.no_text_bible));
                    }
                } else {
                    txtChapterDetails.setVisibility(View.GONE);
                    chapterList.setVisibility(View.VISIBLE);
                    imgTextAudio.setImageResource(R.drawable.ic_menu_dictionary);
                    CommonUtils.isTextAudio = true;
                }
                break;
            case R.id.txtCopyright:
                dailogCopyright();
                break;

            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Stops the progress loop while the user drags so the timer does not move the thumb under
     * their finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Requires NotificationService.player to be non-null; the drop position is turned into
     * milliseconds and the loop restarts.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = NotificationService.player.getDuration();
        // progressToTimer maps the 0 to 100 progress onto the track duration in milliseconds, the
        // reverse of getProgressPercentage.
        int currentPosition = CommonUtils.progressToTimer(seekBar.getProgress(), totalDuration);
        NotificationService.player.seekTo(currentPosition);

        updateProgressBar();
    }

    /**
     * Self-reposting loop: every 100 ms it reads position and duration, sets the seek bar
     * percentage and schedules itself again, until removeCallbacks stops it.
     */
    public static Runnable mUpdateTimeTask = new Runnable() {
        public void run() {

            // Requires a player; with a null NotificationService.player this throws inside the
            // handler.
            long totalDuration = NotificationService.player.getDuration();
            long currentDuration = NotificationService.player.getCurrentPosition();
            int progress = CommonUtils.getProgressPercentage(currentDuration, totalDuration);

            seekBar1.setProgress(progress);
            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);

        }
    };

    /**
     * Each call adds another pending run, so callers remove the task first, as onStopTrackingTouch
     * does, to keep a single loop.
     */
    public static void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Chapter rows for the current book. The list holds one entry per book, and the row count
     * comes from the chapter total of the entry at the stored book position; rows themselves carry
     * no chapter data beyond their position.
     */
    public class AudioChapterAdapter extends BaseAdapter {
        /**
         * Shared by the three lookup methods; each success overwrites it, so it holds the URL of
         * the latest lookup that finished.
         */
        String audioURL;
        private List<BooksInfoBean> chapters;
        private LayoutInflater inflater;
        /**
         * Captured when the adapter is built, which is why getChapterComplete builds a new adapter
         * after storing the next book's id; they hide the activity's static fields of the same
         * names.
         */
        String damID, bookID;
        Context context;

        public AudioChapterAdapter(Context context, List<BooksInfoBean> data, String damID, String bookID) {

            this.chapters = data;
            inflater = LayoutInflater.from(context);
            this.damID = damID;
            this.bookID = bookID;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Example: with the stored book position 2 and that entry's number_of_chapters "31",
            // the list shows 31 rows; a non-numeric value throws NumberFormatException.
            return Integer.parseInt(chapters.get(AudioSharePreference.getBookPosition(activty)).number_of_chapters);
        }

        /**
         * Returns the book entry at that index, not a chapter; no caller in this class uses it.
         */
        @Override
        public Object getItem(int position) {
            return chapters.get(position);
        }

        public class ViewHolder {

            TextView text;
            ImageView imgDownload;
            ImageView imgPlayList;
            ImageView imgShare;

            public ViewHolder(View view) {

                text = (TextView) view.findViewById(R.id.txtChapterName);
                imgDownload = (ImageView) view.findViewById(R.id.imgDownlaod);
                imgPlayList = (ImageView) view.findViewById(R.id.imgPlayList);
                imgShare = (ImageView) view.findViewById(R.id.imgShare);
            }
        }

        /**
         * Row ids are unused, so every row reports 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycles rows through ViewHolder, derives the chapter name from the position, shows the
         * download button only when AudioDatabase has no record for that chapter, and rebinds all
         * four click handlers with this row's position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            final ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; otherwise the holder
            // stored in its tag is reused.
            if (view == null) {

                view = inflater.inflate(R.layout.audio_chapter_item, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();

            }

            // The chapter name and id come from the row position: position 0 gives "Chapter 1" and
            // id "1". The name is the key for getFileCount and getFile, and downloadSong stores
            // it as path.chapter, so the format must match on both sides.
            final String chaptername = "Chapter " + (position + 1);
            final String chapterID = "" + (position + 1);


            holder.text.setText(chapters.get(AudioSharePreference.getBookPosition(activty)).book_name + "\n" + chaptername);


            // The database is opened and closed around every row bind, so scrolling costs one
            // query per visible row.
            databaseSQL.openDataBase();

            // A count of one or more recorded downloads hides the button; the record is written
            // when a download is queued, not when it finishes.
            if (databaseSQL.getFileCount(downloadPath, chaptername) >= 1) {
                holder.imgDownload.setVisibility(View.GONE);
            } else {
                holder.imgDownload.setVisibility(View.VISIBLE);
            }

            databaseSQL.close();

            // Tapping the name plays this chapter: the service and player are ensured, the icon is
            // set to pause, and the play/pause button is made unclickable.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!isMyServiceRunning(NotificationService.class)) {
                        NotificationService.player = new MediaPlayer();

                        Intent showTaskIntent = new Intent(AudioChapterActivity.this, NotificationService.class);
                        showTaskIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
                        startService(showTaskIntent);
                        NotificationService.showNotification();
                    }

                    if (NotificationService.player == null) {
                        NotificationService.player = new MediaPlayer();
                    }

                    if (NotificationService.player != null) {

                        if (!NotificationService.player.isPlaying()) {
                            NotificationService.showNotification();
                        }
                        imgPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));
                    }
                    // Disabled before playListClick so the user cannot toggle while the chapter
                    // starts.
                    imgPlayPause.setClickable(false);

                    NotificationService.playListClick(position);

                }
            });

            // Download needs a connection; otherwise the shared internet dialog is shown.
            holder.imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (CommonUtils.isConnectingToInternet(AudioChapterActivity.this)) {
                        // The button is hidden before the lookup starts to block a second tap; if
                        // the lookup fails it stays hidden until the row is bound again.
                        holder.imgDownload.setVisibility(View.INVISIBLE);
                        getAudioPathDownload(damID, bookID, chapterID, chaptername);

                    } else {
                        CommonUtils.showInternetDialog(AudioChapterActivity.this);
                    }
                }
            });

            // The download button's visibility decides the source: visible means not downloaded,
            // so the remote URL is added with local flag 1, otherwise the local file path is added
            // with flag 0.
            holder.imgPlayList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads visibility rather than querying the database, so it follows the state
                    // set at the last bind or by a download tap.
                    if (holder.imgDownload.getVisibility() == View.VISIBLE) {

                        getAudioPathForPlaylist(damID, bookID, chapterID, chaptername);

                    } else {

                        databaseSQL.openDataBase();
                        // Only exactly one record counts; zero or several records for the chapter
                        // do nothing. The saved preference path is normally the same value as
                        // downloadPath, since both are set together.
                        if (databaseSQL.getFileCount(AudioSharePreference.getAudioDownloadPath(context), chaptername) == 1) {
                            PathBean path = databaseSQL.getFile(AudioSharePreference.getAudioDownloadPath(context), chaptername);
                            File file = CommonUtils.audioDownloadFolder(AudioSharePreference.getAudioDownloadPath(context));
                            try {
                                // A recorded file that is not on disk yet means the download is
                                // still running, and the user is told so instead of adding a
                                // missing path.
                                if (path.filename != null) {
                                    file = new File(file, path.filename);
                                    if (file.exists()) {
                                        String audioPath = file.toString();
                                        playListDialog(chaptername, audioPath, 0, AudioSharePreference.getTextDAMID(activty), chapterID, bookID);

                                    } else {
                                        CommonUtils.showToast(AudioChapterActivity.this, getResources().getString(R.string.chapter_downlaoding));
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                        databaseSQL.close();

                    }

                }
            });

            // Share prefers the downloaded file; a record whose file is gone offers to drop the
            // record, and with no single record an online device shares the remote URL.
            holder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    databaseSQL.openDataBase();
                    // As in the playlist handler, only exactly one matching record selects the
                    // local-file branch; zero or several fall through to the remote share.
                    if (databaseSQL.getFileCount(AudioSharePreference.getAudioDownloadPath(context), chaptername) == 1) {
                        final PathBean path = databaseSQL.getFile(AudioSharePreference.getAudioDownloadPath(context), chaptername);
                        databaseSQL.close();
                        File file = CommonUtils.audioDownloadFolder(AudioSharePreference.getAudioDownloadPath(activty));
                        // A null filename in the record leaves the tap with no effect.
                        if (path.filename != null) {
                            file = new File(file, path.filename);
                            if (file.exists()) {
                                Uri uri = Uri.parse("file://" + file.getAbsolutePath());

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                shareIntent.setType("audio/*");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, CommonUtils.audioDwonloadPathBooks + "-" + chaptername);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                Intent intent = Intent.createChooser(shareIntent, "Share via");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            } else {

                                // The file was recorded but is no longer on disk; the dialog
                                // explains this and the OK button removes the record.
                                final Dialog dialog = new Dialog(AudioChapterActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setContentView(R.layout.dialog_delete_file);

                                TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
                                TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
                                txtMessage.setText(getResources().getString(R.string.deleted_file_message_audio_bible));

                                txtOk.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        if (databaseSQL == null) {
                                            databaseSQL = new AudioDatabase(App.getContext());
                                        }

                                        databaseSQL.openDataBase();
                                        // Deleting by filename and then refreshing rows makes this
                                        // chapter's download button visible again.
                                        if (databaseSQL.getDeletedFileInfo(path.filename) > 0) {
                                            databaseSQL.deletedFile(path.filename);
                                            notifyDataSetChanged();
                                        }
                                        databaseSQL.close();
                                    }
                                });
                                if (!isFinishing()) {
                                    dialog.show();
                                }
                            }
                        }

                    } else if (CommonUtils.isConnectingToInternet(AudioChapterActivity.this)) {
                        // Shares a link rather than a file, since nothing is stored locally.
                        getAudioShare(damID, bookID, chapterID, chaptername);

                    } else {
                        CommonUtils.showInternetDialog(AudioChapterActivity.this);
                    }

                }
            });

            return view;
        }

        /**
         * Two chained Dbt lookups: the first audio location gives the base URL, the first audio
         * path for this chapter gives the file path, and the joined URL is downloaded once storage
         * permission is granted.
         */
        public void getAudioPathDownload(final String damID, final String bookID, final String chapterID, final String chaptername) {

            Dbt.getAudioLocation(new AudioLocationCallback() {
                @Override
                public void success(List<AudioLocation> audioLocations) {

                    // An empty or null location list ends the lookup silently, with no toast.
                    if (audioLocations == null || audioLocations.isEmpty()) {
                        return;
                    }

                    // Only the first location is used; any others are ignored.
                    final AudioLocation audioLocation = audioLocations.get(0);

                    Dbt.getAudioPath(damID, bookID, chapterID, new AudioPathCallback() {
                        @Override
                        public void success(List<AudioPath> audioPaths) {

                            if (audioPaths == null || audioPaths.isEmpty())
                                return;

                            AudioPath audioPath = audioPaths.get(0);

                            StringBuilder urlBuilder = new StringBuilder(audioLocation.getBaseUrl())
                                    .append("/")
                                    .append(audioPath.getPath());

                            audioURL = "http://" + urlBuilder.toString();

                            // Only the first entry of READ_WRITE_PERMISSION is checked; if it is
                            // missing the permission dialog asks and downloads on grant.
                            boolean read_storage = ContextCompat.checkSelfPermission(AudioChapterActivity.this, Utility.READ_WRITE_PERMISSION[0]) == PackageManager.PERMISSION_GRANTED;
                            if (!read_storage) {
                                // The grant callback reads audioURL when it runs, so a later
                                // lookup finishing first would change which URL is downloaded.
                                permissionFragment = new PermissionFragment(Utility.READ_WRITE_PERMISSION, new PermissionListener() {
                                    @Override
                                    public void onPermissionGrant() {
                                        downloadSong(audioURL, chaptername, AudioSharePreference.getTextDAMID(activty), chapterID, bookID);
                                    }

                                    @Override
                                    public void onPermissionDeny() {
                                        Toast.makeText(AudioChapterActivity.this, getResources().getString(R.string.permission_deny_msg), Toast.LENGTH_LONG).show();
                                    }
                                });
                                permissionFragment.show(getSupportFragmentManager(), "fragment_permission_dialog");
                            } else {
                                downloadSong(audioURL, chaptername, AudioSharePreference.getTextDAMID(activty), chapterID, bookID);
                            }
                        }


                        // Failures post the toast with runOnUiThread, so it appears on the main
                        // thread whichever thread delivers the callback.
                        @Override
                        public void failure(Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showToast(AudioChapterActivity.this, getResources().getString(R.string.audio_volumen_not_found_erro));
                                }
                            });
                        }
                    }, context);

                }

                // A failed location lookup shows the same message as a failed path lookup.
                @Override
                public void failure(Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(AudioChapterActivity.this, getResources().getString(R.string.audio_volumen_not_found_erro));
                        }
                    });
                }
            }, context);

        }

        /**
         * Same two lookups as getAudioPathDownload, but the joined URL goes to playListDialog as a
         * remote item (flag 1) instead of being downloaded.
         */
        public String getAudioPathForPlaylist(final String damID, final String bookID, final String chapterID, final String chaptername) {

            Dbt.getAudioLocation(new AudioLocationCallback() {
                @Override
                public void success(List<AudioLocation> audioLocations) {

                    // Empty results end silently here too.
                    if (audioLocations == null || audioLocations.isEmpty()) {
                        return;
                    }

                    final AudioLocation audioLocation = audioLocations.get(0);

                    Dbt.getAudioPath(damID, bookID, chapterID, new AudioPathCallback() {
                        @Override
                        public void success(List<AudioPath> audioPaths) {

                            if (audioPaths == null || audioPaths.isEmpty())
                                return;

                            AudioPath audioPath = audioPaths.get(0);

                            StringBuilder urlBuilder = new StringBuilder(audioLocation.getBaseUrl())
                                    .append("/")
                                    .append(audioPath.getPath());

                            audioURL = "http://" + urlBuilder.toString();
                            playListDialog(chaptername, audioURL, 1, AudioSharePreference.getTextDAMID(activty), chapterID, bookID);
                        }


                        @Override
                        public void failure(Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showToast(AudioChapterActivity.this, getResources().getString(R.string.audio_volumen_not_found_erro));
                                }
                            });
                        }
                    }, context);

                }

                // A failed location lookup is silent here, unlike the download lookup, which shows
                // a toast.
                @Override
                public void failure(Exception e) {

                }
            }, context);

            // The lookups finish later, so this returns whatever an earlier lookup left in
            // audioURL, possibly null; the caller ignores it.
            return audioURL;
        }

        /**
         * Starts the lookup that fills audioURL and shares the link once it arrives. The returned
         * value is whatever audioURL holds when this method returns.
         */
        public String getAudioShare(final String damID, final String bookID, final String chapterID, final String chaptername) {

            Dbt.getAudioLocation(new AudioLocationCallback() {
                @Override
                public void success(List<AudioLocation> audioLocations) {

                    if (audioLocations == null || audioLocations.isEmpty()) {
                        return;
                    }

                    final AudioLocation audioLocation = audioLocations.get(0);

                    Dbt.getAudioPath(damID, bookID, chapterID, new AudioPathCallback() {
                        @Override
                        public void success(List<AudioPath> audioPaths) {

                            if (audioPaths == null || audioPaths.isEmpty())
                                return;

                            AudioPath audioPath = audioPaths.get(0);

                            StringBuilder urlBuilder = new StringBuilder(audioLocation.getBaseUrl())
                                    .append("/")
                                    .append(audioPath.getPath());

                            audioURL = "http://" + urlBuilder.toString();
                            ShareMediaUtil.shareOnOtherSocialMedia(AudioChapterActivity.this, audioURL, false);
                        }


                        @Override
                        public void failure(Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showToast(AudioChapterActivity.this, getResources().getString(R.string.audio_volumen_not_found_erro));
                                }
                            });
                        }
                    }, context);

                }

                @Override
                public void failure(Exception e) {

                }
            }, context);

            // As in getAudioPathForPlaylist, the result is read before the callbacks run.
            return audioURL;
        }

    }

    /**
     * Playlist rows built from PlaylistBean items; a tap plays the item through
     * NotificationService, and each row also offers delete and share.
     */
    public class PlaylistChapterAdapter extends BaseAdapter {

        private List<PlaylistBean> chapters;
        private LayoutInflater inflater;
        Context context;
        AudioDatabase database;
        PlaylistDatabase playlistDatabase;

        public PlaylistChapterAdapter(Context context, List<PlaylistBean> data) {

            // The list is held by reference; swapData replaces it and refreshes the rows.
            this.chapters = data;
            inflater = LayoutInflater.from(context);
            this.context = context;
            database = new AudioDatabase(context);
            playlistDatabase = new PlaylistDatabase(context);
        }

        @Override
        public int getCount() {
            return chapters.size();
        }

        @Override
        public Object getItem(int position) {
            return chapters.get(position);
        }

        /**
         * Replaces the data and redraws; getMyPlaylist builds a new adapter instead of calling
         * this.
         */
        public void swapData(List<PlaylistBean> data) {
            this.chapters = data;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Unlike the chapter adapter, each row reads its own PlaylistBean, and all handlers
         * capture that item and this position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            ViewHolder holder;
            final PlaylistBean chapter = chapters.get(position);

            if (view == null) {

                view = inflater.inflate(R.layout.playlist_chapter_item, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.text.setText(chapter.playlist_book + "\n" + chapter.playlist_item_name);

            // Playback by position: the index must match
            // NotificationService.myPlaylistchaptersArryList, which getMyPlaylist fills from the
            // same list.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!isMyServiceRunning(NotificationService.class)) {
                        NotificationService.player = new MediaPlayer();

                        Intent showTaskIntent = new Intent(AudioChapterActivity.this, NotificationService.class);
                        showTaskIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
                        startService(showTaskIntent);
                        NotificationService.showNotification();
                    }

                    if (NotificationService.player == null) {
                        NotificationService.player = new MediaPlayer();
                    }

                    if (NotificationService.player != null) {

                        if (!NotificationService.player.isPlaying()) {
                            NotificationService.showNotification();
                            imgPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));
                        }
                    }

                    NotificationService.playListClick(position);

                }
            });


            // Deletes by the static playlist title and this item's name, after a confirmation
            // dialog.
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dailogDelete(title, chapter.playlist_item_name);

                }
            });

            // playlist_local 1 marks a remote URL added through getAudioPathForPlaylist, and 0
            // marks a local file path, as set in playListDialog.
            holder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Remote items share text made of the book prefix, item name and URL, and need
                    // a connection.
                    if (chapter.playlist_local == 1) {

                        if (CommonUtils.isConnectingToInternet(context)) {

                            ShareMediaUtil.shareOnOtherSocialMedia(AudioChapterActivity.this, CommonUtils.audioDwonloadPathBooks + "-" + (chapters.get(position).playlist_item_name) + " \n " + chapter.playlist_item_url, false);

                        } else {
                            CommonUtils.showInternetDialog(AudioChapterActivity.this);
                        }
                    } else {
                        // Local items share the file itself when it still exists.
                        File file = new File(chapter.playlist_item_url);
                        if (file.exists()) {
                            Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                            databaseSQL.close();

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.setType("audio/*");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, CommonUtils.audioDwonloadPathBooks + "-" + (chapter.playlist_item_name));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            Intent intent = Intent.createChooser(shareIntent, "Share via");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            final Dialog dialog = new Dialog(AudioChapterActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.dialog_delete_file);

                            TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);

                            txtOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    if (databaseSQL == null) {
                                        databaseSQL = new AudioDatabase(App.getContext());
                                    }

                                    // The download record is keyed by file name, so the last path
                                    // segment is used: "/x/y/B01.mp3" gives "B01.mp3"; a path
                                    // ending in "/" leaves no segment of its own and the one
                                    // before it is used.
                                    String[] audioLocalPath = chapter.playlist_item_url.split("/");
                                    databaseSQL.openDataBase();
                                    if (databaseSQL.getDeletedFileInfo(audioLocalPath[audioLocalPath.length - 1]) > 0) {
                                        databaseSQL.deletedFile(audioLocalPath[audioLocalPath.length - 1]);
                                    }
                                    databaseSQL.close();
                                }
                            });
                            if (!isFinishing()) {
                                dialog.show();
                            }
                        }
                    }
                }
            });

            return view;
        }

        public class ViewHolder {

            TextView text;
            ImageView imgDelete;
            ImageView imgShare;

            public ViewHolder(View view) {

                text = (TextView) view.findViewById(R.id.txtChapterName);
                imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
                imgShare = (ImageView) view.findViewById(R.id.imgShare);

            }
        }

        /**
         * Non-cancelable confirmation; Yes deletes the item from PlaylistDatabase and reloads the
         * list, No only closes.
         */
        private void dailogDelete(final String paylistName, final String chapterName) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_delete_chapter);
            dialog.setCancelable(false);

            TextView txtYes = (TextView) dialog.findViewById(R.id.txtYes);
            TextView txtNo = (TextView) dialog.findViewById(R.id.txtNo);

            // The reload through getMyPlaylist swaps in a new adapter, and outside notification
            // mode it also resets currentSong to 0.
            txtYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    playlistDatabase.openDataBase();
                    playlistDatabase.deletePlaylistChapter(paylistName, chapterName);
                    playlistDatabase.close();
                    // Uses the static title rather than paylistName; both hold the same playlist
                    // name when this dialog is opened from a row.
                    getMyPlaylist(title);
                    dialog.dismiss();

                }
            });

            txtNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    /**
     * Only defers to the superclass; static fields such as activty keep pointing at this instance
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Relabels the chapter from currentSong, since playback may have moved on while the screen was
     * hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the label on every resume in audio-list mode; a playlist keeps its item's name.
        ChapterActivity = this;

        if (isFromAudioList)
            txtChapterName.setText("Chapter " + (NotificationService.currentSong + 1));

    }

    /**
     * Example: a fragment request arriving as 0x10001 reaches the fragment as 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // keep only the low 16 bits, dropping the fragment index added by the framework
        int localRequestCode = requestCode & 0xffff;
        // The activity's own handling receives the unmasked code, and only the fragment sees the
        // masked one.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionFragment != null)
            permissionFragment.onRequestPermissionsResult(localRequestCode, permissions, grantResults);
    }

    /**
     * Lets the user add a chapter to a playlist. url is a local file path when isfrom is 0 or a
     * remote URL when it is 1, and the pair of playlist name and url must not already exist.
     */
    void playListDialog(String chaptername, String url, int isfrom, String txtdamid, String txtchapterid, String txtbookid) {

        ContextThemeWrapper context;
        // API 11 and later use the Holo light dialog theme; older versions fall back to the plain
        // light no-title theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            context = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            context = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_playlist, null);
        ListView listPlaylist = (ListView) dialogView.findViewById(R.id.custom_list);
        TextView txtAdd = (TextView) dialogView.findViewById(R.id.txtAdd);
        LinearLayout linearNewPlaylist = (LinearLayout) dialogView.findViewById(R.id.linerNewPlaylist);
        // Choosing a new playlist closes this dialog; the typed name appears only the next time
        // this dialog opens, through getPlaylist.
        linearNewPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dailogNewPlaylist();
            }
        });
        // Must run before the count check and the adapter below, because it rebuilds playlistList.
        getPlaylist();
        // The label above the list is shown only when at least one playlist exists.
        if (playlistList.size() > 0) {
            txtAdd.setVisibility(View.VISIBLE);
        } else {
            txtAdd.setVisibility(View.INVISIBLE);
        }


        PlaylistAdpater adapter = new PlaylistAdpater(AudioChapterActivity.this, playlistList);
        listPlaylist.setAdapter(adapter);

        // A tap adds to the chosen playlist unless the same url is already there, in which case a
        // toast says so.
        listPlaylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                playlistDatabase.openDataBase();
                // Duplicates are detected by playlist name and url, so the same chapter can be
                // added once as a remote item and once as a local file.
                int n = playlistDatabase.isPlaylistChapterAvalible(playlistList.get(position), url);
                playlistDatabase.close();
                if (n > 0) {
                    CommonUtils.showToast(AudioChapterActivity.this, getResources().getString(R.string.chapter_added));
                    dialog.dismiss();
                } else {
                    playlistDatabase.openDataBase();

                    // A playlist exists only through its items, so inserting the first item is
                    // what saves a newly typed playlist name.
                    PlaylistBean chapter = new PlaylistBean();
                    chapter.playlist_name = playlistList.get(position);
                    chapter.playlist_item_name = chaptername;
                    chapter.playlist_item_url = url;
                    // playlist_book takes the static title, which in book mode is the title saved
                    // from the intent.
                    chapter.playlist_local = isfrom;
                    chapter.playlist_book = title;
                    chapter.playlist_txtdamid = txtdamid;
                    chapter.playlist_txtchapterid = txtchapterid;
                    chapter.playlist_txtbookid = txtbookid;

                    playlistDatabase.insertPlaylist(chapter);
                    playlistDatabase.close();

                    dialog.dismiss();
                }
            }
        });

        // The show is skipped while activty is finishing, and any exception from show is ignored.
        dialog.setContentView(dialogView);
        try {
            if (!activty.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e){

        }
    }

    /**
     * Exit confirmation used on Back in notification mode: Yes stops the foreground service and
     * restarts the app from the splash screen; No only closes.
     */
    public void dailogExit() {

        final Dialog dialog = new Dialog(activty);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(false);

        TextView txtYes = (TextView) dialog.findViewById(R.id.txtYes);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txtNo);

        // Order matters: the shared book folder name is cleared and the stop action is sent before
        // this screen finishes and the splash screen starts.
        txtYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Clearing the shared folder name forces the next book screen to set it again
                // before this activity builds a download path.
                CommonUtils.audioDwonloadPathBooks = "";
                try {
                    Intent stopIntent = new Intent(AudioChapterActivity.this, NotificationService.class);
                    stopIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
                    // The stop intent is delivered to the service through a PendingIntent; if that
                    // intent has been cancelled, the exception is only printed.
                    PendingIntent.getService(AudioChapterActivity.this, 0, stopIntent, 0).send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                AudioChapterActivity.this.finish();
                // Clears the task so Back from the splash screen does not return to the old
                // screens.
                AudioChapterActivity.this.startActivity(new Intent(AudioChapterActivity.this, SplashScreen.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                );


            }
        });

        txtNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Non-cancelable dialog. Repeat loops the current track, and Repeat all turns looping off so
     * the completion listener advances; both need a non-null NotificationService.player.
     */
    public void showRepeatDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_repeat);
        dialog.setCancelable(false);

        TextView txtRepeat = (TextView) dialog.findViewById(R.id.txtRepeat);
        TextView txtRepeatAll = (TextView) dialog.findViewById(R.id.txtRepeatAll);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // With looping on, the completion listener leaves the player alone.
        txtRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationService.player.setLooping(true);
                dialog.dismiss();
            }
        });

        // Turning looping off lets the completion listener move on to the next chapter or item.
        txtRepeatAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationService.player.setLooping(false);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Records the download in AudioDatabase, then queues it with DownloadManager into the public
     * Downloads folder under downloadPath. The record comes first, so rows show as downloaded
     * before the file exists, and the share and playlist handlers check file.exists for that case.
     */
    public void downloadSong(String url, String chaptername, String txtdamid, String txtchapterid, String txtbookid) {

        Uri uri = Uri.parse(url);
        String filename = url.substring(url.lastIndexOf("/") + 1);

        // The record holds the chapter name and saved folder path that getFileCount and getFile
        // match on, plus the file name used to find the file later.
        databaseSQL.openDataBase();
        PathBean path = new PathBean();
        path.chapter = chaptername;
        path.bookname = CommonUtils.audioDwonloadPathBooks;
        path.filename = filename;
        path.txtdamid = txtdamid;
        path.txtchapterid = txtchapterid;
        path.txtbookid = txtbookid;
        path.path = AudioSharePreference.getAudioDownloadPath(AudioChapterActivity.activty);

        // Written before the download is queued, so the record exists even if DownloadManager
        // later fails.
        databaseSQL.insertPath(path);
        databaseSQL.close();
        System.out.println();

        CommonUtils.showToast(activty, "Downloading" + chaptername);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.allowScanningByMediaScanner();

        createDir();
        try {
            // The destination is relative to public Downloads, so downloadPath must be a relative
            // folder path.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadPath + "/" + filename);
        } catch (Exception e) {
            createDir();
        }

        // Uses activty's system service; enqueue returns an id that is not kept, so this screen
        // does not track completion.
        DownloadManager manager = (DownloadManager) AudioChapterActivity.activty.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

    }

    /**
     * Acts only when no download path is saved yet, or it is exactly "none"; matches tests the
     * whole string, so a longer value containing "none" is left alone.
     */
    private void createDir() {

        String audioDownloadPath = AudioSharePreference.getAudioDownloadPath(activty);

        // The saved value is checked rather than the field, so a path saved in an earlier session
        // stops the folder from being created again here.
        if (audioDownloadPath == null || audioDownloadPath.matches("none")) {

            File direct = CommonUtils.audioDownloadFolder(downloadPath);
            if (!direct.exists()) {
                direct.mkdirs();
            }

            AudioSharePreference.setAudioDownloadPath(AudioChapterActivity.this, downloadPath);
        }

    }

    /**
     * Only stores the typed name in strNewPlaylist; nothing is written to the database until a
     * chapter is added under that name.
     */
    public void dailogNewPlaylist() {

        final Dialog mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dailog_create_playlist);
        mDialog.setCancelable(false);

        TextView txtCancel = (TextView) mDialog.findViewById(R.id.txtCancel);
        TextView txtCreate = (TextView) mDialog.findViewById(R.id.txtCreate);
        final EditText edtCreate = (EditText) mDialog.findViewById(R.id.editPlaylist);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Any text, including an empty string, replaces the "none" marker, so an empty name is
        // appended as a playlist too.
        txtCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strNewPlaylist = edtCreate.getText().toString();
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Rebuilds playlistList from PlaylistDatabase and appends a pending new name once; a name
     * equal to an existing one is listed twice.
     */
    void getPlaylist() {

        playlistList = new ArrayList<String>();
        // The "none" check is case-insensitive, matching the default value of strNewPlaylist.
        if (strNewPlaylist.equalsIgnoreCase("none")) {

            playlistDatabase.openDataBase();
            playlistList = playlistDatabase.getPlaylist();
            playlistDatabase.close();

        } else {

            playlistDatabase.openDataBase();
            playlistList = playlistDatabase.getPlaylist();

            // The marker is reset right after use, so the pending name appears in one dialog only
            // unless an item is saved under it.
            playlistList.add(strNewPlaylist);
            strNewPlaylist = "none";

            playlistDatabase.close();
        }

    }

    /**
     * Cancelable information dialog with a close button.
     */
    private void dailogCopyright() {
        final Dialog dialog = new Dialog(activty);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_copyright);
        dialog.setCancelable(true);

        TextView txtCopyrightClose = (TextView) dialog.findViewById(R.id.txtCopyrightClose);

        txtCopyrightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Linear scan of running services matched by class name; on newer Android versions
     * getRunningServices still reports the caller's own services, which is all this check needs.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE as the limit means no service is skipped.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Notification mode asks before leaving, because leaving there also stops playback; other
     * modes clear the shared book folder name and close.
     */
    @Override
    public void onBackPressed() {

        // Opened from the notification, this screen may be the only one in the task, so leaving
        // goes through the exit dialog.
        if (isFrom.equalsIgnoreCase("notification")) {
            dailogExit();
        } else {
            // Cleared so the next book screen has to set it again before onCreate builds a
            // download path from it.
            CommonUtils.audioDwonloadPathBooks = "";
            finish();
        }

    }

}
