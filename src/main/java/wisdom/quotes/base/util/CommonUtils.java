/*
 * Holds the static state that screens pass to one another, such as the daily verse to open, the
 * read-more choices, the download paths and the player flags. It also has helpers for dates,
 * connectivity, alarms, playback progress and the download folder. The fields are plain statics,
 * so their values last only as long as the process, and whichever screen writes last wins.
 * insertAvailbleFilesToDb walks the download folder recursively and records new audio files in
 * AudioDatabase.
 */
package wisdom.quotes.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wisdom.quotes.audiobible.bean.PathBean;
import wisdom.quotes.audiobible.database.AudioDatabase;

import wisdom.quotes.debug.R;

public class CommonUtils {
    /**
     * Set to 1 with the three ids below before a daily screen opens the reader at that verse; the
     * reader clears it.
     */
    public static int isFromDailyVerse = 0;
    public static int dailyBookId;
    public static int dailyChapterId;
    public static int dailyVerseId;

    /**
     * The daily screen that the last posted reminder opens: "prayers", "verse" or "wisdom".
     */
    public static String dailyNotifcation;

    /** Title handed to the read-more screen; "none" hides it. */
    public static String title = "none";
    /** Text size of the read-more screen in sp; 8 is where it starts and resets to. */
    public static int fontSize = 8;
    /** Font files under assets/font/. */
    public static String[] fontArrya = {"DejaVuSansMono.ttf", "DejaVuSerifCondensed-Italic.ttf"};
    /** Read-more backgrounds and their thumbnails, entry for entry. */
    public static int[] prayerReadMoreBackground = {R.drawable.bg_readmore_cream, R.drawable.bg_readmore_sky, R.drawable.bg_readmore_leaf};
    /**
     * Same length and order as prayerReadMoreBackground, so index i of one matches index i of the
     * other.
     */
    public static int[] prayerReadMoreBackgroundThum = {R.drawable.thumb_readmore_cream, R.drawable.thumb_readmore_sky, R.drawable.thumb_readmore_leaf};

    /**
     * Audio downloads go to this folder of the public Downloads directory, then a folder for the
     * language, the volume and the book.
     */
    public static String audioDwonloadPathDefault = "/AudioBible";
    public static String audioDwonloadPathLanguage = "";
    public static String audioDwonloadPathVolumes = "";
    public static String audioDwonloadPathBooks = "";
    /** Whether a playlist plays its items in random order. */
    public static boolean isSuffle = false;
    /** True while the player shows its chapter list, false while it shows the chapter's text. */
    public static boolean isTextAudio = true;

    /**
     * Captures the last run of digits in a name, optionally followed by one extension at the end.
     * "Genesis 12.mp3" gives "12", "a1b22" gives "22", and "notes.txt" does not match.
     */
    private static final Pattern CHAPTER_IN_FILE_NAME = Pattern.compile("(\\d+)(\\.[^.]*)?$");

    /**
     * Today's day of the year counted from 0, as decimal text: "0" on 1 January.
     */
    public static String getDaysDiff(Context context) {
        // DAY_OF_YEAR counts from 1, hence the minus one; 31 December gives "364", or "365" in a
        // leap year.
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);
    }

    public static boolean isConnectingToInternet(Context context) {
        // getActiveNetworkInfo returns null when there is no network at all. isConnected then
        // tells a usable network from one that is still connecting.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showInternetDialog(Activity activity) {
        // The OK button only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_msg)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Where the downloads of a download path are: the platform takes downloads into its standard
     * public directories only.
     */
    public static File audioDownloadFolder(String downloadPath) {
        // Example: "/AudioBible" resolves to the AudioBible folder inside Downloads, and an empty
        // path gives the Downloads directory itself.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downloadPath);
    }

    /**
     * Moves a time of day set on today to its exact minute, and to tomorrow if it has already
     * passed, so that a daily alarm first goes off at the picked time.
     */
    public static void toNextOccurrence(Calendar calendar) {
        // The caller sets the hour and minute first. Seconds and milliseconds are zeroed so the
        // alarm fires on the minute. Example: picking 07:30 at 09:00 moves the alarm to 07:30
        // tomorrow, while picking 21:00 at 09:00 keeps today.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The position in ms that a progress value out of 100 stands for.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        // Widening to long keeps the product from overflowing int: 75 on a 40,000,000 ms track
        // multiplies to 3,000,000,000, beyond the int range, and gives 30,000,000.
        return (int) ((long) progress * totalDuration / 100);
    }

    /**
     * How far the current position is through the track, out of 100; 0 while there is no track.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        // Integer division rounds down: 59,999 of 120,000 ms gives 49. A total of 0 or less
        // returns 0 instead of dividing by zero.
        return totalDuration <= 0 ? 0 : (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * Records in the audio database each file under the download folder that it does not hold
     * yet, as a chapter of the book its folder names: the last number in the file's name.
     */
    public static void insertAvailbleFilesToDb(Context context) {
        // The database is opened before the walk and closed after it, so one connection serves
        // every insert.
        AudioDatabase database = new AudioDatabase(context);
        database.openDataBase();
        // The root is the Downloads directory itself, so each stored path starts at the AudioBible
        // folder.
        File root = audioDownloadFolder("");
        insertFiles(database, root, new File(root, audioDwonloadPathDefault));
        database.close();
    }

    private static void insertFiles(AudioDatabase database, File root, File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when the folder is missing or unreadable, so a missing download
        // folder inserts nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                insertFiles(database, root, file);
                continue;
            }
            Matcher chapter = CHAPTER_IN_FILE_NAME.matcher(file.getName());
            // Names with no number are skipped, as are names for which getDeletedFileInfo returns
            // a count above 0.
            if (!chapter.find() || database.getDeletedFileInfo(file.getName()) > 0) {
                continue;
            }
            PathBean bean = new PathBean();
            // The path is relative to Downloads: for root /sdcard/Download and a file in
            // /sdcard/Download/AudioBible/English/Genesis it stores /AudioBible/English/Genesis.
            bean.path = dir.getPath().substring(root.getPath().length());
            bean.filename = file.getName();
            bean.bookname = dir.getName();
            // Example: "Genesis 12.mp3" in the folder Genesis stores bookname "Genesis", chapter
            // "Chapter 12" and txtchapterid "12".
            bean.chapter = "Chapter " + chapter.group(1);
            bean.txtchapterid = chapter.group(1);
            database.insertPath(bean);
        }
    }
}
