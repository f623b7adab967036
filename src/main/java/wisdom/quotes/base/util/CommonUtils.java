package wisdom.quotes.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;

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
    public static int[] prayerReadMoreBackgroundThum = {R.drawable.thumb_readmore_cream, R.drawable.thumb_readmore_sky, R.drawable.thumb_readmore_leaf};

    /**
     * Today's day of the year counted from 0, as decimal text: "0" on 1 January.
     */
    public static String getDaysDiff(Context context) {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);
    }

    public static boolean isConnectingToInternet(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showInternetDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_msg)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
