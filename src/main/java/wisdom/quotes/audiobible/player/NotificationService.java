/*
 * Plays Bible chapter audio through one shared static MediaPlayer and mirrors its state in an
 * ongoing custom notification, in the chapter screen's play button and in its chapter title. Two
 * modes are chosen by AudioChapterActivity.isFromAudioList: book mode treats currentSong as a
 * zero-based chapter index and resolves each chapter through getAudioPathPlay, which prefers a
 * downloaded file and otherwise asks Dbt for a stream URL, while playlist mode plays the URL or
 * file path of the myPlaylistchaptersArryList entry at currentSong. Notification buttons send
 * intents back to onStartCommand, which dispatches them to the static previous, play/pause, next,
 * open and close handlers. Those handlers read and write the static views, bigViews, status and
 * mNotificationManager, so showNotification must run before any of them. Each track change also
 * fetches the chapter's verses and renders them into the activity's text view.
 */
package wisdom.quotes.audiobible.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import dbt.Dbt;
import dbt.callback.AudioLocationCallback;
import dbt.callback.AudioPathCallback;
import dbt.callback.VerseCallback;
import dbt.model.AudioLocation;
import dbt.model.AudioPath;
import dbt.model.Verse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wisdom.quotes.audiobible.activity.AudioBookActivity;
import wisdom.quotes.audiobible.activity.AudioChapterActivity;
import wisdom.quotes.audiobible.bean.BooksInfoBean;
import wisdom.quotes.audiobible.bean.PathBean;
import wisdom.quotes.audiobible.bean.PlaylistBean;
import wisdom.quotes.audiobible.database.AudioDatabase;
import wisdom.quotes.audiobible.database.AudioSharePreference;
import wisdom.quotes.base.App;
import wisdom.quotes.base.ac.Utility;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.debug.R;

/**
 * Registers itself as the audio focus listener in onStartCommand, so focus losses pause the shared
 * player and a later gain resumes only what a loss paused.
 */
public class NotificationService extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Set to the application context in onStartCommand, or to App.getContext() by showNotification
     * if still null; every static method uses it for resources, toasts, connectivity checks and
     * Dbt calls.
     */
    public static Context context;
    /**
     * Created once when the class loads and reused for every track; playSong resets it rather than
     * replacing it, so listeners stay attached until overwritten.
     */
    public static MediaPlayer player = new MediaPlayer();
    /**
     * Compact notification layout; built only by showNotification, and the playback methods change
     * its icon and title and then re-post status so the change becomes visible.
     */
    public static RemoteViews views;
    /**
     * Expanded notification layout, kept in step with views by every method that changes views.
     */
    public static RemoteViews bigViews;
    /**
     * Always posted under id 101; notify, cancel and startForeground must all use that same id to
     * act on one notification.
     */
    public static Notification status;
    public static NotificationManager mNotificationManager;
    /**
     * Set in onStartCommand; showNotification can call startForeground only once this is non-null.
     */
    public static NotificationService notificationService;
    public static AudioManager mAudioManager;
    /**
     * Last stream URL built by getAudioPathPlay.
     */
    public static String audioURL;
    /**
     * Created in onCreate and again in each start command; runOnUiThread posts to it, so posted
     * work runs on the thread that created it.
     */
    static Handler handler;
    public static ArrayList<BooksInfoBean> chaptersArryList = new ArrayList<BooksInfoBean>();
    /**
     * Source of playlist mode; currentSong indexes into it, so every playlist branch needs a
     * non-empty list and an in-range index.
     */
    public static List<PlaylistBean> myPlaylistchaptersArryList = new ArrayList<PlaylistBean>();
    /**
     * Zero-based: in book mode the chapter number is currentSong + 1, so 0 gives the title
     * "Chapter 1" and chapter ID "1".
     */
    public static int currentSong;
    /**
     * False until a first play; while false, playPauseSong loads the track instead of toggling,
     * and the close action sets it back to false.
     */
    public static boolean isFirstTimeOpen;
    public static int onComplete = 0;
    /**
     * 1 only while playback is paused because audio focus was lost; the regain branch resumes only
     * then, so a pause made by the user is not undone by a focus gain.
     */
    public static int itWasPaly = 0;
    /**
     * Created by showAudioProgress and set back to null by dismissAudioDialog.
     */
    public static ProgressDialog dialogAudio;
    /**
     * Set when the missing-file dialog is shown and cleared when its OK is pressed, so repeated
     * lookups of a missing download show only one dialog.
     */
    public static boolean isCallAudioBibleDeleteDialog = false;
    public static AudioDatabase databaseSQL;
    /**
     * True from the moment showAudioProgress creates a dialog; while true, further calls create
     * none, and dismissAudioDialog clears it only when it finds the dialog showing.
     */
    public static boolean isFetchingAudioFilePath = false;


    @Override
    public void onCreate() {
        // Gives runOnUiThread a target before the first start command arrives.
        handler = new Handler();
        super.onCreate();
    }

    /**
     * Used by playSong and the Dbt failure callbacks so dialog work runs on the handler's thread
     * whichever thread calls them.
     */
    private static void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the focus requested in onStartCommand; mAudioManager is assigned only there.
        mAudioManager.abandonAudioFocus(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only: clients drive it through intents, never
        // through a binding.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command re-initialises the shared statics (handler, context, self reference,
        // a fresh database helper, audio manager) and requests music-stream focus again before
        // handling the action.
        handler = new Handler();
        context = getApplicationContext();
        notificationService = this;
        databaseSQL = new AudioDatabase(context);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // Actions match the ones showNotification puts on its PendingIntents; the startforeground
        // action does nothing here. Any NullPointerException, such as from a null intent when the
        // system restarts this sticky service or from notification views not yet built, is
        // swallowed and the command simply ends.
        try {
            if (intent.getAction().equals(
                    "com.marothiatechs.customnotification.action.startforeground")) {

            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.prev")) {
                if (player != null) {
                    player.isPlaying();
                }
                previousSong();

            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.play")) {
                playPauseSong();

            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.main")) {
                notificationClick();

            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.next")) {
                if (player != null) {
                    player.isPlaying();
                }
                nextSong();

            } else if (intent.getAction().equals(
                    "com.marothiatechs.customnotification.action.stopforeground")) {
                // Closing resets isFirstTimeOpen so the next play press reloads the track, removes
                // notification 101, pauses rather than releases the static player, then leaves the
                // foreground and stops the service.
                isFirstTimeOpen = false;
                mNotificationManager.cancel(101);
                if (player.isPlaying()) {
                    player.pause();
                }
                stopForeground(true);
                stopSelf();
            }
        } catch (NullPointerException e) {

        }
        // START_STICKY lets the system recreate the service after it is killed; such a restart
        // delivers a null intent, which the catch above absorbs.
        return START_STICKY;
    }

    /**
     * Compares the given class name against each running service's component class name and
     * returns on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Advances one track and reflects it in the notification and activity. Book mode stops at the
     * book's last chapter: with 50 chapters and currentSong 49 it only shows a toast. Playlist
     * mode stops at size - 1, or jumps to a random index when shuffle is on.
     */
    public static void nextSong() {

        if (AudioChapterActivity.isFromAudioList) {
            // The chapter count is parsed from a string field of the book found by
            // AudioBookActivity.selectedPosition and the saved book position; a non-numeric value
            // throws NumberFormatException.
            int chapterCount = Integer.parseInt(Utility.bookListComman.get(AudioBookActivity.selectedPosition).listBookInfo.get(AudioSharePreference.getBookPosition(context)).number_of_chapters);
            if (currentSong == chapterCount - 1) {
                CommonUtils.showToast(context, context.getResources().getString(R.string.audio_player_msg_next));
            } else {
                // The new track will start playing, so icons switch to pause now; if already
                // playing they already show pause.
                if (!player.isPlaying()) {
                    views.setImageViewResource(R.id.status_bar_play,
                            R.drawable.btn_playback_pause);
                    bigViews.setImageViewResource(R.id.status_bar_play,
                            R.drawable.btn_playback_pause);
                    AudioChapterActivity.imgPlayPause.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.btn_pause));

                }
                currentSong++;
                String title = "Chapter " + (currentSong + 1);
                String chapterID = ((currentSong + 1) + "");
                // When the chapter has to be streamed this returns before audio starts, so the
                // titles below update first.
                getAudioPathPlay(AudioSharePreference.getDamID(context), AudioSharePreference.getBookID(context), chapterID, title);
                AudioChapterActivity.txtChapterName.setText(title);
                views.setTextViewText(R.id.status_bar_artist_name, title);
                bigViews.setTextViewText(R.id.status_bar_artist_name, title);
                mNotificationManager.notify(101, status);
            }
        } else {
            // The bound test uses the index before any shuffle, so at the last entry nothing moves
            // even with shuffle on.
            if (currentSong == myPlaylistchaptersArryList.size() - 1) {
                CommonUtils.showToast(context, context.getResources().getString(R.string.audio_player_msg_next));
            } else {
                if (!player.isPlaying()) {
                    views.setImageViewResource(R.id.status_bar_play,
                            R.drawable.btn_playback_pause);
                    bigViews.setImageViewResource(R.id.status_bar_play,
                            R.drawable.btn_playback_pause);
                    AudioChapterActivity.imgPlayPause.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.btn_pause));
                }
                // A shuffle draw may return the current index, replaying the same entry.
                if (CommonUtils.isSuffle) {
                    currentSong = getShuffle();
                } else {
                    currentSong++;
                }
                playSong(myPlaylistchaptersArryList.get(currentSong).playlist_item_url);
                // Playlist entries carry their own text DAM id, so verses are fetched with it
                // instead of the saved one.
                getChapterTextPlaylist(myPlaylistchaptersArryList.get(currentSong).playlist_txtdamid, myPlaylistchaptersArryList.get(currentSong).playlist_txtbookid, myPlaylistchaptersArryList.get(currentSong).playlist_txtchapterid);
                AudioChapterActivity.txtChapterName.setText(myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
                views.setTextViewText(R.id.status_bar_artist_name, myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
                bigViews.setTextViewText(R.id.status_bar_artist_name, myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
                mNotificationManager.notify(101, status);
            }
        }
    }

    /**
     * Loads and starts one track. A url containing "http" is streamed asynchronously and needs
     * connectivity; anything else is treated as a local file path and prepared synchronously.
     * Exceptions from either branch are swallowed, leaving the player in whatever state it
     * reached.
     */
    public static void playSong(final String url) {
        // Set on every call so completion always reaches the activity's current listener.
        player.setOnCompletionListener(AudioChapterActivity.onCompletion);
        // Any string containing "http", including https URLs, takes the streaming branch.
        if (url.contains("http")) {
            if (CommonUtils.isConnectingToInternet(context)) {
                try {

                    // Dismissal goes through the service handler so the dialog is touched on that
                    // thread regardless of the caller's thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            dismissAudioDialog();

                        }
                    });
                    // The seek bar is reset to 0 on a 0 to 100 scale before the new source loads.
                    AudioChapterActivity.seekBar1.setProgress(0);
                    AudioChapterActivity.seekBar1.setMax(100);

                    // reset returns the player to idle, which setDataSource requires when a
                    // previous source was loaded.
                    player.reset();
                    player.setDataSource(url);
                    // prepareAsync() buffers the stream off the calling thread, and the player
                    // starts once it is ready. A stream that fails stops there and does not count
                    // as completed.
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            AudioChapterActivity.imgPlayPause.setClickable(true);
                            AudioChapterActivity.updateProgressBar();
                        }
                    });
                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            return true;
                        }
                    });
                    player.prepareAsync();
                } catch (Exception e) {

                }
            } else {
                // Offline: the player is left untouched and only the internet dialog appears.
                CommonUtils.showInternetDialog(AudioChapterActivity.ChapterActivity);

            }
        } else {
            try {
                AudioChapterActivity.seekBar1.setProgress(0);
                AudioChapterActivity.seekBar1.setMax(100);

                // stop then reset empties the player before the new file is loaded.
                player.stop();
                player.reset();
                player.setDataSource(url);
                // Removes the listener the streaming branch installs, leaving the explicit start
                // below to begin playback.
                player.setOnPreparedListener(null);
                // prepare blocks the calling thread until the file is ready, so start can follow
                // immediately.
                player.prepare();
                player.start();
                AudioChapterActivity.imgPlayPause.setClickable(true);
                AudioChapterActivity.updateProgressBar();
            } catch (Exception e) {

            }
        }

    }

    /**
     * Re-syncs the play icon and title with the player's current state without changing playback,
     * then re-posts the notification. In playlist mode it reads the entry at currentSong, so the
     * list must hold that index.
     */
    public static void updateNotification() {


        if (AudioChapterActivity.isFromAudioList) {
            if (player.isPlaying()) {
                views.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_pause);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_pause);
            } else {
                views.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_play);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_play);
            }
            // Built from the zero-based index, so currentSong 2 shows "Chapter 3".
            String title = "Chapter " + (currentSong + 1);
            AudioChapterActivity.txtChapterName.setText(title);
            views.setTextViewText(R.id.status_bar_artist_name, title);
            bigViews.setTextViewText(R.id.status_bar_artist_name, title);
        } else {
            if (player.isPlaying()) {
                views.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_pause);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_pause);
            } else {
                views.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_play);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_play);
            }
            AudioChapterActivity.txtChapterName.setText(myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
            views.setTextViewText(R.id.status_bar_artist_name, myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
            bigViews.setTextViewText(R.id.status_bar_artist_name, myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
        }
        mNotificationManager.notify(
                101, status);


    }

    /**
     * Opens the chapter screen from the album-art tap: NEW_TASK is required because context is the
     * application context, CLEAR_TASK starts a fresh task, and the "isFrom" extra tells the
     * activity where the launch came from. The ACTION_CLOSE_SYSTEM_DIALOGS broadcast collapses the
     * notification shade.
     */
    public static void notificationClick() {
        Intent chapterIntent = new Intent(context, AudioChapterActivity.class);
        chapterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        chapterIntent.putExtra("isFrom", "notification");
        Intent closeShadeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.startActivity(chapterIntent);
        context.sendBroadcast(closeShadeIntent);


    }

    /**
     * Toggles playback from the notification or activity. Icons are chosen from the state before
     * the toggle: not playing shows pause because playback is about to begin. The first press
     * after opening loads the current track instead of resuming, since the player may hold no
     * source yet.
     */
    public static void playPauseSong() {
        if (AudioChapterActivity.isFromAudioList) {
            if (!player.isPlaying()) {
                views.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_pause);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_pause);
                AudioChapterActivity.imgPlayPause.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.btn_pause));

            } else {
                views.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_play);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_play);
                AudioChapterActivity.imgPlayPause.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.btn_play));
            }
            // First press: mark as opened, then resolve and play the chapter, which may stream
            // asynchronously.
            if (!isFirstTimeOpen) {
                isFirstTimeOpen = true;
                String title = "Chapter " + (currentSong + 1);
                String chapterID = ((currentSong + 1) + "");
                getAudioPathPlay(AudioSharePreference.getDamID(context), AudioSharePreference.getBookID(context), chapterID, title);
            } else {
                // Later presses only toggle the already loaded source.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
            // Recomputed here because the title built in the first-press branch is scoped to that
            // block.
            String title = "Chapter " + (currentSong + 1);
            AudioChapterActivity.txtChapterName.setText(title);
            views.setTextViewText(R.id.status_bar_artist_name, title);
            bigViews.setTextViewText(R.id.status_bar_artist_name, title);
        } else {
            if (!player.isPlaying()) {
                views.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_pause);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_pause);
                AudioChapterActivity.imgPlayPause.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.btn_pause));
            } else {
                views.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_play);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_play);
                AudioChapterActivity.imgPlayPause.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.btn_play));
            }
            // Playlist first press plays the entry at currentSong and fetches its verses.
            if (!isFirstTimeOpen) {
                isFirstTimeOpen = true;
                playSong(myPlaylistchaptersArryList.get(currentSong).playlist_item_url);
                getChapterTextPlaylist(myPlaylistchaptersArryList.get(currentSong).playlist_txtdamid, myPlaylistchaptersArryList.get(currentSong).playlist_txtbookid, myPlaylistchaptersArryList.get(currentSong).playlist_txtchapterid);
            } else {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
            AudioChapterActivity.txtChapterName.setText(myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
            views.setTextViewText(R.id.status_bar_artist_name, myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
            bigViews.setTextViewText(R.id.status_bar_artist_name, myPlaylistchaptersArryList.get(currentSong).playlist_item_name);

        }

        mNotificationManager.notify(101,
                status);

    }

    /**
     * Steps back one track; at index 0 it only shows a toast. Otherwise it mirrors nextSong,
     * including the random jump when shuffle is on in playlist mode.
     */
    public static void previousSong() {
        if (AudioChapterActivity.isFromAudioList) {
            if (currentSong == 0) {
                CommonUtils.showToast(context, context.getResources().getString(R.string.audio_player_msg_pri));
            } else {
                if (!player.isPlaying()) {
                    views.setImageViewResource(R.id.status_bar_play,
                            R.drawable.btn_playback_pause);
                    bigViews.setImageViewResource(R.id.status_bar_play,
                            R.drawable.btn_playback_pause);
                    AudioChapterActivity.imgPlayPause.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.btn_pause));

                }
                // Example: currentSong 3 becomes 2, so "Chapter 3" with chapter ID "3" is
                // requested.
                currentSong--;
                String title = "Chapter " + (currentSong + 1);
                String chapterID = ((currentSong + 1) + "");
                getAudioPathPlay(AudioSharePreference.getDamID(context), AudioSharePreference.getBookID(context), chapterID, title);
                AudioChapterActivity.txtChapterName.setText(title);
                views.setTextViewText(R.id.status_bar_artist_name, title);
                bigViews.setTextViewText(R.id.status_bar_artist_name, title);
                mNotificationManager.notify(101, status);

            }
        } else {
            if (currentSong == 0) {
                CommonUtils.showToast(context, context.getResources().getString(R.string.audio_player_msg_pri));
            } else {
                if (!player.isPlaying()) {
                    views.setImageViewResource(R.id.status_bar_play,
                            R.drawable.btn_playback_pause);
                    bigViews.setImageViewResource(R.id.status_bar_play,
                            R.drawable.btn_playback_pause);
                    AudioChapterActivity.imgPlayPause.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.btn_pause));

                }
                // Shuffle ignores direction: previous also picks a random index, which may be the
                // current one.
                if (CommonUtils.isSuffle) {
                    currentSong = getShuffle();
                } else {
                    currentSong--;
                }
                playSong(myPlaylistchaptersArryList.get(currentSong).playlist_item_url);
                getChapterTextPlaylist(myPlaylistchaptersArryList.get(currentSong).playlist_txtdamid, myPlaylistchaptersArryList.get(currentSong).playlist_txtbookid, myPlaylistchaptersArryList.get(currentSong).playlist_txtchapterid);
                AudioChapterActivity.txtChapterName.setText(myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
                views.setTextViewText(R.id.status_bar_artist_name, myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
                bigViews.setTextViewText(R.id.status_bar_artist_name, myPlaylistchaptersArryList.get(currentSong).playlist_item_name);

                mNotificationManager.notify(101, status);

            }
        }

    }

    /**
     * Plays the item tapped at pos. In book mode pos is the zero-based chapter index, so pos 4
     * requests "Chapter 5" with chapter ID "5". Marking the player as opened makes the next play
     * press toggle instead of reloading. Playlist mode checks connectivity for URLs and existence
     * for local files before playing.
     */
    public static void playListClick(int pos) {
        if (AudioChapterActivity.isFromAudioList) {
            if (!player.isPlaying()) {
                views.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_pause);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_pause);
                AudioChapterActivity.imgPlayPause.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.btn_pause));

            }
            if (!isFirstTimeOpen) {
                isFirstTimeOpen = true;
            }
            currentSong = pos;
            String title = "Chapter " + (currentSong + 1);
            String chapterID = ((currentSong + 1) + "");
            getAudioPathPlay(AudioSharePreference.getDamID(context), AudioSharePreference.getBookID(context), chapterID, title);
            AudioChapterActivity.txtChapterName.setText(title);
            try {
                // The notification may not be built yet when a list item is tapped, so title
                // updates are guarded here.
                if (views != null && bigViews != null) {
                    views.setTextViewText(R.id.status_bar_artist_name, title);
                    bigViews.setTextViewText(R.id.status_bar_artist_name, title);
                }
            } catch (Exception e) {
            }
        } else {
            if (!player.isPlaying()) {

                views.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_pause);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_pause);
            }
            if (!isFirstTimeOpen) {
                isFirstTimeOpen = true;
            }
            currentSong = pos;

            // A stream is attempted only when online; offline shows the internet dialog and the
            // player keeps its previous source.
            if (myPlaylistchaptersArryList.get(currentSong).playlist_item_url.contains("http")) {
                if (CommonUtils.isConnectingToInternet(context)) {
                    playSong(myPlaylistchaptersArryList.get(currentSong).playlist_item_url);
                } else {
                    CommonUtils.showInternetDialog(AudioChapterActivity.ChapterActivity);
                }
            } else {
                // A playlist entry whose local file is gone offers to delete its database record
                // instead of playing.
                File file = new File(myPlaylistchaptersArryList.get(currentSong).playlist_item_url);
                if (file.exists()) {
                    playSong(myPlaylistchaptersArryList.get(currentSong).playlist_item_url);
                } else {
                    showPlayListDeleteMessgae(AudioChapterActivity.ChapterActivity, myPlaylistchaptersArryList.get(currentSong).playlist_item_url);
                }
            }
            // Verses are fetched even when playback was skipped above.
            getChapterTextPlaylist(myPlaylistchaptersArryList.get(currentSong).playlist_txtdamid, myPlaylistchaptersArryList.get(currentSong).playlist_txtbookid, myPlaylistchaptersArryList.get(currentSong).playlist_txtchapterid);
            AudioChapterActivity.txtChapterName.setText(myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
            views.setTextViewText(R.id.status_bar_artist_name, myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
            bigViews.setTextViewText(R.id.status_bar_artist_name, myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
        }

        mNotificationManager.notify(101,
                status);
    }

    /**
     * Handles the end of the track at position. Book mode relies on the onComplete toggle
     * described below. Playlist mode has no toggle: each call plays position + 1, or a random
     * index when shuffle is on. Views and the manager are null-checked because completion can
     * arrive before the notification exists.
     */
    public static void playOnComplete(int position) {
        if (AudioChapterActivity.isFromAudioList) {
            if (!player.isPlaying()) {
                if (views != null && bigViews != null) {
                    views.setImageViewResource(R.id.status_bar_play,
                            R.drawable.btn_playback_pause);
                    bigViews.setImageViewResource(R.id.status_bar_play,
                            R.drawable.btn_playback_pause);
                }
            }
            // onComplete toggles between 0 and 1. A call that finds 0 sets it to 1 and reloads the
            // same chapter. Only a call that finds 1 moves on to position + 1. getAudioPathPlay
            // sets it to 1 whenever it plays a chapter, streamed or downloaded, so the completion
            // that follows advances.
            if (onComplete == 0) {
                onComplete = 1;
            } else {
                onComplete = 0;
                currentSong = position + 1;

            }
            // Example: position 2 with onComplete 1 sets onComplete to 0 and currentSong to 3,
            // requesting "Chapter 4" with chapter ID "4".
            String title = "Chapter " + (currentSong + 1);
            String chapterID = ((currentSong + 1) + "");
            getAudioPathPlay(AudioSharePreference.getDamID(context), AudioSharePreference.getBookID(context), chapterID, title);
            AudioChapterActivity.txtChapterName.setText(title);
            if (views != null && bigViews != null) {
                views.setTextViewText(R.id.status_bar_artist_name, title);
                bigViews.setTextViewText(R.id.status_bar_artist_name, title);
            }

        } else {
            if (views != null && bigViews != null && !player.isPlaying()) {
                views.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_pause);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.btn_playback_pause);
            }

            if (CommonUtils.isSuffle) {
                currentSong = getShuffle();
            } else {
                currentSong = position + 1;
            }
            playSong(myPlaylistchaptersArryList.get(currentSong).playlist_item_url);
            getChapterTextPlaylist(myPlaylistchaptersArryList.get(currentSong).playlist_txtdamid, myPlaylistchaptersArryList.get(currentSong).playlist_txtbookid, myPlaylistchaptersArryList.get(currentSong).playlist_txtchapterid);
            AudioChapterActivity.txtChapterName.setText(myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
            if (views != null && bigViews != null) {
                views.setTextViewText(R.id.status_bar_artist_name, myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
                bigViews.setTextViewText(R.id.status_bar_artist_name, myPlaylistchaptersArryList.get(currentSong).playlist_item_name);
            }
        }
        // Guarded because completion can fire when no notification manager has been fetched.
        if (mNotificationManager != null) {
            mNotificationManager.notify(101,
                    status);
        }


    }


    /**
     * Builds the compact and expanded notification views and wires five buttons to PendingIntents
     * that restart this service with the actions onStartCommand dispatches: album art opens the
     * chapter screen, and the others map to prev, play, next and close. Texts start as
     * placeholders and the icon as play until a track loads. The notification is posted only
     * through startForeground here, so without a service instance it first appears when a later
     * method calls notify with id 101.
     */
    public static void showNotification() {
        // Lets the notification be built before any start command has set context.
        if (context == null) {
            context = App.getContext();
        }
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        views = new RemoteViews(context.getPackageName(),
                R.layout.status_bar);
        bigViews = new RemoteViews(context.getPackageName(),
                R.layout.status_bar_expanded);
        views.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);
        bigViews.setImageViewBitmap(R.id.status_bar_album_art,
                Constants.getDefaultAlbumArt(context));

        Intent notificationIntent = new Intent(context,
                NotificationService.class);
        notificationIntent.setAction("com.marothiatechs.customnotification.action.main");
        // All five PendingIntents share request code 0 yet stay distinct, because PendingIntent
        // matching compares the intents' actions, which differ.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                notificationIntent, 0);

        Intent previousIntent = new Intent(context, NotificationService.class);
        previousIntent.setAction("com.marothiatechs.customnotification.action.prev");
        PendingIntent ppreviousIntent = PendingIntent.getService(context, 0,
                previousIntent, 0);

        Intent playIntent = new Intent(context, NotificationService.class);
        playIntent.setAction("com.marothiatechs.customnotification.action.play");
        PendingIntent pplayIntent = PendingIntent.getService(context, 0,
                playIntent, 0);

        Intent nextIntent = new Intent(context, NotificationService.class);
        nextIntent.setAction("com.marothiatechs.customnotification.action.next");
        PendingIntent pnextIntent = PendingIntent.getService(context, 0,
                nextIntent, 0);

        Intent closeIntent = new Intent(context, NotificationService.class);
        closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
        PendingIntent pcloseIntent = PendingIntent.getService(context, 0,
                closeIntent, 0);

        views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);

        views.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);

        views.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);

        views.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

        // Album-art taps use the main action, which onStartCommand routes to notificationClick.
        views.setOnClickPendingIntent(R.id.status_bar_album_art, pendingIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_album_art, pendingIntent);

        views.setImageViewResource(R.id.status_bar_play, R.drawable.btn_playback_play);
        bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.btn_playback_play);

        views.setTextViewText(R.id.status_bar_artist_name, "Artist Name");
        bigViews.setTextViewText(R.id.status_bar_artist_name, "Artist Name");

        bigViews.setTextViewText(R.id.status_bar_album_name, "Album Name");
        // Before API 16 the compat builder is finished with getNotification; from API 16 onward,
        // build.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            status = new NotificationCompat.Builder(context).getNotification();
        } else {
            status = new NotificationCompat.Builder(context).build();
        }
        // The custom layouts are assigned directly to the notification fields rather than through
        // the builder.
        status.contentView = views;
        // The expanded layout is attached only from API 16, where bigContentView exists, and not
        // when the codename matches that string.
        if (Build.VERSION.CODENAME.equalsIgnoreCase("Ice Cream Sandwich")
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

        } else {
            Log.i("ics", Build.VERSION.CODENAME);
            status.bigContentView = bigViews;

        }

        // FLAG_ONGOING_EVENT keeps the notification from being swiped away while playback controls
        // are needed.
        status.flags = Notification.FLAG_ONGOING_EVENT;
        status.icon = R.drawable.ic_launcher;
        if (status != null && notificationService != null) {
            notificationService.startForeground(101,
                    status);
        }


    }

    /**
     * Finds and plays one book chapter. A database record keyed by the download-path preference
     * and chapterName (the pair downloadSong stores) whose file exists plays locally. Otherwise,
     * when online, Dbt supplies an audio location and then the chapter's path and the result is
     * streamed. Offline, a record with no file offers deletion, and no record stops playback and
     * shows the internet dialog.
     */
    public static void getAudioPathPlay(final String damID, final String bookID, final String chapterID, final String chapterName) {
        // Created lazily because this can run before onStartCommand has built the helper.
        if (databaseSQL == null) {
            databaseSQL = new AudioDatabase(App.getContext());
        }
        databaseSQL.openDataBase();
        int fileCount = databaseSQL.getFileCount(AudioSharePreference.getAudioDownloadPath(context), chapterName);
        if (fileCount >= 1) {
            PathBean bean = databaseSQL.getFile(AudioSharePreference.getAudioDownloadPath(context), chapterName);
            // Closed before any asynchronous work starts, so the callbacks never use an open
            // connection.
            databaseSQL.close();
            if (bean != null) {
                // Downloads are stored in the download-path preference's folder under the public
                // Downloads directory, which is the same place downloadSong passes to
                // setDestinationInExternalPublicDir. The database record can exist while the file
                // does not, for example during a download or after deletion, so the file is
                // checked separately.
                File file = CommonUtils.audioDownloadFolder(AudioSharePreference.getAudioDownloadPath(context));
                final File audioFile = new File(file, bean.filename);
                if (audioFile.exists()) {
                    // Saved first because getChapterText reads the text DAM id from preferences.
                    AudioSharePreference.setTextDAMID(context, bean.txtdamid);
                    getChapterText(bean.txtbookid, bean.txtchapterid);
                    onComplete = 1;
                    playSong(audioFile.toString());
                } else {
                    if (CommonUtils.isConnectingToInternet(context)) {
                        // Shows the wait dialog on the chapter screen; the fetching flag keeps a
                        // second lookup from stacking another dialog.
                        showAudioProgress(AudioChapterActivity.ChapterActivity);

                        Dbt.getAudioLocation(new AudioLocationCallback() {
                            @Override
                            public void success(List<AudioLocation> audioLocations) {
                                if (audioLocations != null && !audioLocations.isEmpty()) {
                                    // Only the first location and, below, the first path are used.
                                    final AudioLocation audioLocation = audioLocations.get(0);
                                    Dbt.getAudioPath(damID, bookID, chapterID, new AudioPathCallback() {
                                        @Override
                                        public void success(final List<AudioPath> audioPaths) {
                                            if (audioPaths != null && !audioPaths.isEmpty()) {
                                                final AudioPath audioPath = audioPaths.get(0);
                                                StringBuilder urlBuilder = new StringBuilder(audioLocation.getBaseUrl()).append("/").append(audioPath.getPath());

                                                audioURL = "http://" + urlBuilder.toString();

                                                // Verses come from the saved text DAM id, not the
                                                // audio damID passed in.
                                                getChapterText(bookID, chapterID);
                                                onComplete = 1;
                                                playSong(audioURL);
                                            }
                                        }

                                        @Override
                                        public void failure(Exception ex) {


                                                // On path failure the dialog closes, the play button
                                                // becomes usable again and the internet dialog is
                                                // shown.
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {

                                                        dismissAudioDialog();
                                                    }
                                                });


                                            AudioChapterActivity.imgPlayPause.setClickable(true);

                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    CommonUtils.showInternetDialog(AudioChapterActivity.ChapterActivity);
                                                }
                                            });

                                        }
                                    }, context);
                                }
                            }

                            @Override
                            public void failure(Exception ex) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        dismissAudioDialog();
                                    }
                                });
                                AudioChapterActivity.imgPlayPause.setClickable(true);

                            }
                        }, context);
                    } else {
                        // Record present, file missing and no connection: offer to delete the
                        // stale record.
                        showAudioFileDeleteMessage(AudioChapterActivity.ChapterActivity, bean);

                    }
                }

            }
        } else {
            // No download record: close the database and fall back to streaming.
            databaseSQL.close();
            if (CommonUtils.isConnectingToInternet(context)) {
                showAudioProgress(AudioChapterActivity.ChapterActivity);
                Dbt.getAudioLocation(new AudioLocationCallback() {
                    @Override
                    public void success(List<AudioLocation> audioLocations) {
                        if (audioLocations != null && !audioLocations.isEmpty()) {
                            final AudioLocation audioLocation = audioLocations.get(0);
                            Dbt.getAudioPath(damID, bookID, chapterID, new AudioPathCallback() {
                                @Override
                                public void success(final List<AudioPath> audioPaths) {
                                    if (audioPaths != null && !audioPaths.isEmpty()) {
                                        final AudioPath audioPath = audioPaths.get(0);
                                        StringBuilder urlBuilder = new StringBuilder(audioLocation.getBaseUrl()).append("/").append(audioPath.getPath());
                                        audioURL = "http://" + urlBuilder.toString();
                                        // Same URL construction and playback as the branch above,
                                        // without the connectivity dialog on failure.
                                        getChapterText(bookID, chapterID);
                                        onComplete = 1;
                                        playSong(audioURL);
                                    }
                                }

                                @Override
                                public void failure(Exception ex) {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {

                                            dismissAudioDialog();
                                        }
                                    });

                                }
                            }, context);
                        }
                    }

                    @Override
                    public void failure(Exception ex) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dismissAudioDialog();
                            }
                        });
                    }
                }, context);
            } else {
                // Nothing downloaded and no connection: stop the current track so it does not keep
                // playing under the dialog.
                if (player.isPlaying()) {
                    player.stop();
                }
                CommonUtils.showInternetDialog(AudioChapterActivity.ChapterActivity);
            }
        }
    }

    /**
     * Closes the wait dialog 1.5 s after the call. new Handler() binds to the calling thread's
     * Looper and throws on a thread without one, which is why callers post here through
     * runOnUiThread. The reference is nulled even if dismiss throws.
     */
    public static void dismissAudioDialog() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (dialogAudio != null && dialogAudio.isShowing()) {
                    isFetchingAudioFilePath = false;
                    try {
                        dialogAudio.dismiss();

                    } catch (Exception e) {

                    } finally {
                        dialogAudio = null;
                    }
                }
            }
        }, 1500);

    }

    /**
     * Shows a non-cancelable wait dialog at most once at a time; the flag is set even when the
     * activity is finishing and no dialog is shown.
     */
    public static void showAudioProgress(Activity ac) {
        if (!isFetchingAudioFilePath) {
            isFetchingAudioFilePath = true;
            dialogAudio = new ProgressDialog(ac, ProgressDialog.THEME_HOLO_LIGHT);
            dialogAudio.setCancelable(false);
            dialogAudio.setCanceledOnTouchOutside(false);
            dialogAudio.setMessage(ac.getResources().getString(R.string.wait_msg));
            if (!ac.isFinishing()) {
                dialogAudio.show();
            }
        }
    }

    /**
     * Non-cancelable dialog for a downloaded chapter whose file is gone. OK dismisses it, clears
     * the guard, deletes the file's database record if one exists and refreshes the chapter list
     * so it stops showing as downloaded. The guard keeps it from being shown twice.
     */
    private static void showAudioFileDeleteMessage(Activity ac, final PathBean finalBean) {
        final Dialog dialog = new Dialog(ac);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete_file);
        TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(ac.getResources().getString(R.string.deleted_file_message_audio_bible));
        txtOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                isCallAudioBibleDeleteDialog = false;
                if (databaseSQL == null) {
                    databaseSQL = new AudioDatabase(App.getContext());
                }
                databaseSQL.openDataBase();
                if (databaseSQL.getDeletedFileInfo(finalBean.filename) > 0) {
                    databaseSQL.deletedFile(finalBean.filename);
                    AudioChapterActivity.adpterChapterService.notifyDataSetChanged();
                }
                databaseSQL.close();
            }
        });

        if (!isCallAudioBibleDeleteDialog && !ac.isFinishing()) {
            dialog.show();
            isCallAudioBibleDeleteDialog = true;
        }
    }

    /**
     * Playlist counterpart: the record is keyed by the last path segment, so ".../x/c.mp3" deletes
     * the record for "c.mp3". This dialog keeps default cancel behaviour and refreshes no list.
     */
    public static void showPlayListDeleteMessgae(Activity ac, final String audioURL) {
        final Dialog dialog = new Dialog(ac);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete_file);
        TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
        txtOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                String[] strSplit = audioURL.split("/");
                if (databaseSQL == null) {
                    databaseSQL = new AudioDatabase(App.getContext());
                }
                databaseSQL.openDataBase();
                if (databaseSQL.getDeletedFileInfo(strSplit[strSplit.length - 1]) > 0) {
                    databaseSQL.deletedFile(strSplit[strSplit.length - 1]);
                }
                databaseSQL.close();

            }
        });

        if (!ac.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Fetches the verses of one chapter using the saved text DAM id; failures are ignored, so the
     * previous text stays visible.
     */
    public static void getChapterText(String bookID, String chapterID) {
        Dbt.getTextVerse(AudioSharePreference.getTextDAMID(context), bookID, chapterID, null, null, new VerseCallback() {
            @Override
            public void success(final List<Verse> verses) {
                buildVersesString(verses);
            }

            @Override
            public void failure(Exception ex) {

            }
        }, context);
    }


    /**
     * Same as getChapterText but with an explicit text DAM id taken from the playlist entry.
     */
    public static void getChapterTextPlaylist(String damID, String bookID, String chapterID) {
        Dbt.getTextVerse(damID, bookID, chapterID, null, null, new VerseCallback() {

            @Override
            public void success(final List<Verse> verses) {
                buildVersesString(verses);
            }


            @Override
            public void failure(Exception ex) {

            }
        }, context);
    }

    /**
     * Records a download and queues it with the system DownloadManager. The file name is the URL
     * after its last '/', so "a/b/c.mp3" gives "c.mp3", saved under Downloads/<download-path
     * preference>/c.mp3. The record is inserted before the download is enqueued. Unlike the other
     * database users, databaseSQL is not created lazily here, so onStartCommand must have run
     * first.
     */
    public static void downloadSong(String url, String chapterName, String damID, String chapterID, String bookID) {
        Uri download_uri = Uri.parse(url);
        String namefile = url.substring(url.lastIndexOf('/') + 1);
        databaseSQL.openDataBase();

        PathBean bean = new PathBean();
        bean.chapter = chapterName;
        bean.bookname = CommonUtils.audioDwonloadPathBooks;
        bean.filename = namefile;
        bean.txtdamid = damID;
        bean.txtchapterid = chapterID;
        bean.txtbookid = bookID;
        bean.path = AudioSharePreference.getAudioDownloadPath(App.getContext());
        databaseSQL.insertPath(bean);
        databaseSQL.close();
        CommonUtils.showToast(App.getContext(), "Downloading" + chapterName);
        DownloadManager.Request request = new DownloadManager.Request(download_uri);
        // Lets the media scanner index the finished file.
        request.allowScanningByMediaScanner();
        String downloadPath = AudioSharePreference.getAudioDownloadPath(App.getContext());
        try {
            // If the destination cannot be set, the request is enqueued without it.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadPath + "/" + namefile);
        } catch (Exception e) {

        }

        DownloadManager manager = (DownloadManager) App.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }


    /**
     * Renders verses as lines of the form "\n<id>. <text>" with the id in bold and inner newlines
     * removed, so verse 1 "In the beginning" becomes "\n1. In the beginning". The plain string
     * goes to strChapterDetails, losing the bold span; the styled text goes to the view.
     */
    public static void buildVersesString(List<Verse> verses) {

        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (Verse verse : verses) {


            sb.append("\n");
            sb.append(verse.getVerseId());
            // Start is computed backwards from the current length so the span covers exactly the
            // id just appended.
            sb.setSpan(new StyleSpan(Typeface.BOLD), sb.length() - verse.getVerseId().length(), sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(". ");
            sb.append(verse.getVerseText().replace("\n", ""));
        }
        AudioChapterActivity.strChapterDetails = sb.toString();
        AudioChapterActivity.txtChapterDetails.setText(sb);
    }

    /**
     * Connectivity receiver, created and registered at most once per service instance by
     * installListener.
     */
    BroadcastReceiver broadcastReceiver;

    /**
     * Registers a receiver for CONNECTIVITY_ACTION on the service's context; the null check stops
     * a second registration.
     */
    public void installListener() {
        if (broadcastReceiver == null) {

            broadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    Bundle extras = intent.getExtras();

                    // "networkInfo" is the key under which CONNECTIVITY_ACTION broadcasts carry
                    // the NetworkInfo extra.
                    NetworkInfo info = (NetworkInfo) extras
                            .getParcelable("networkInfo");

                    NetworkInfo.State state = info.getState();

                    if (state == NetworkInfo.State.CONNECTED) {
                    } else {
                    }

                }
            };

            final IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            registerReceiver(broadcastReceiver, intentFilter);

        }
    }

    /**
     * Returns a uniform index from 0 to size - 1; an empty playlist makes nextInt throw
     * IllegalArgumentException.
     */
    public static int getShuffle() {
        Random r = new Random();
        return r.nextInt(myPlaylistchaptersArryList.size());
    }

    /**
     * Audio focus loss codes (loss, transient loss, transient loss with ducking) are all negative
     * and gain codes positive, so the sign test treats every loss, ducking included, as a pause.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange <= 0) {
            // Focus lost: pause playback and remember to resume on regain
            if (player.isPlaying()) {
                if (views != null) {
                    views.setImageViewResource(R.id.status_bar_play,
                            R.drawable.btn_playback_play);
                }
                if (bigViews != null) {
                    bigViews.setImageViewResource(R.id.status_bar_play,
                            R.drawable.btn_playback_play);
                }
                mNotificationManager.notify(101, status);

                player.pause();
                itWasPaly = 1;
            }
        } else if (itWasPaly == 1) {
            // Regain after a focus-caused pause: show the pause icon, clear the flag and resume.
            views.setImageViewResource(R.id.status_bar_play,
                    R.drawable.btn_playback_pause);
            bigViews.setImageViewResource(R.id.status_bar_play,
                    R.drawable.btn_playback_pause);
            mNotificationManager.notify(101, status);
            itWasPaly = 0;
            player.start();
        }
    }
}
