/*
 * Stores the audio player's settings and cached lists in one private SharedPreferences file
 * through static setter and getter pairs, each pair sharing its own key. Plain strings, ints and
 * booleans are written as they are, while the book, chapter and playlist lists go through Gson as
 * JSON text and are parsed back with a TypeToken. A list setter and its getter must therefore
 * agree on the element type. Every setter commits before returning, and every getter supplies a
 * default when its key is absent. clear wipes the whole file, sending every getter back to those
 * defaults.
 */
package wisdom.quotes.audiobible.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import wisdom.quotes.audiobible.bean.BooksInfoBean;
import wisdom.quotes.audiobible.bean.PlaylistBean;

public class AudioSharePreference {
	/**
	 * This is the name of the preferences file, not a key inside it; every method here opens this
	 * same file.
	 */
	private static final String KEY = "AUDIO_BIBLE";
	/**
	 * The key strings are the names saved on the device, so renaming one leaves earlier values
	 * unreachable and its getter returns the default.
	 */
	private static final String KEY_DOWNLOAD_PATH = "DOWNLOAD_PATH";
	private static final String KEY_LANGUAGE = "LANGUAGE";
	private static final String KEY_VOLUME_LIST = "VOLUME_LIST";
	private static final String KEY_CHPATER_LIST = "CHAPTER_LIST";
	private static final String KEY_PLAYLIST_LIST = "PLAYLIST_LIST";
	private static final String KEY_BOOK_LIST = "BOOK_LIST";
	private static final String KEY_BOOK_LIST_POSITION = "BOOK_LIST_POSITION";
	private static final String KEY_INTRO_SCREEN = "INTRO_SCREEN";
	private static final String KEY_AUDIO_LIST_FROM = "AUDIO_LIST";
	private static final String KEY_DAMID = "DAMID";
	private static final String KEY_BOOKID = "BOOKID";
	private static final String KEY_BOOKTITLE = "BOOKTITLE";
	private static final String KEY_LANGUAGE_POSTION = "LANGUAGE_POSTION";
	private static final String KEY_LANGUAGE_CODE = "LANGUAGE_CODE";
	private static final String KEY_LANGUAGE_SELECTED = "LANGUAGE_SELECTED";
	private static final String KEY_TEXT_DAMID = "TEXT_DAMID";
	private static final String KEY_NOTIFICATION_COUNT = "NOTIFICATION_COUNT";
	private static final String KEY_AD_SHOW = "AD_SHOW";

	/**
	 * saved audio download path
	 * 
	 * @param context
	 * @param value
	 */
	public static void setAudioDownloadPath(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_DOWNLOAD_PATH, value);
		// commit writes synchronously, blocking the calling thread until the file is saved; every
		// setter in this class uses it this way.
		editor.commit();
	}

	/**
	 * get audio download path
	 * 
	 * @param context
	 * @return
	 */
	public static String getAudioDownloadPath(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// "none" stands for no path saved yet, so callers compare against that text. A path
		// actually stored as "none" reads the same as an unset one.
		return prefs.getString(KEY_DOWNLOAD_PATH, "none");
	}

	/**
	 * 
	 * @param context
	 * @param value
	 */
	public static void setLanguageArryaList(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// Stores the string exactly as passed, so any list encoding is left to the caller, unlike
		// the Gson-backed list setters below.
		editor.putString(KEY_LANGUAGE, value);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static String getLanguageArryaList(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// Falls back to "none" like the other string getters, except getLanguageCode.
		return prefs.getString(KEY_LANGUAGE, "none");
	}

	/**
	 * 
	 * @param context
	 * @param value
	 */
	public static void setVolumeArryaList(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_VOLUME_LIST, value);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static String getVolumeArryaList(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// Returns the caller-encoded volume string unchanged, or "none" if it was never set.
		return prefs.getString(KEY_VOLUME_LIST, "none");
	}

	/**
	 * 
	 * @param context
	 * @param value
	 */
	public static void setChapterArryaListAudioList(Context context,
			ArrayList<BooksInfoBean> value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		Gson gson = new Gson();
		// Gson turns the whole list into one JSON array string. A null list is written as the text
		// "null", which Gson reads back as null.
		String json = gson.toJson(value);
		editor.putString(KEY_CHPATER_LIST, json);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList getChapterArryaListAudioList(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// The TypeToken carries the element type, so Gson builds BooksInfoBean objects instead of
		// generic maps. With nothing saved, the stored value is null and fromJson returns null, so
		// callers must check before iterating. The result is returned as a raw ArrayList.
		return gson.fromJson(prefs.getString(KEY_CHPATER_LIST, null),
				new TypeToken<ArrayList<BooksInfoBean>>() {
				}.getType());
	}

	/**
	 * 
	 * @param context
	 * @param value
	 */
	public static void setBookList(Context context,
			ArrayList<BooksInfoBean> value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		Gson gson = new Gson();
		// Uses the same JSON layout as the chapter list but its own key, so the book list and the
		// chapter list are stored and replaced independently.
		String json = gson.toJson(value);
		editor.putString(KEY_BOOK_LIST, json);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static List getBookList(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// Parsed as an ArrayList of BooksInfoBean although the declared return type is List; it
		// returns null when no book list has been saved.
		return gson.fromJson(prefs.getString(KEY_BOOK_LIST, null),
				new TypeToken<ArrayList<BooksInfoBean>>() {
				}.getType());
	}

	/**
	 * 
	 * @param context
	 * @param settings
	 */
	public static void setBookPosition(Context context, int settings) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The default read back is also 0, so a saved position of 0 and a position never saved
		// look the same to callers.
		editor.putInt(KEY_BOOK_LIST_POSITION, settings);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static int getBookPosition(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		return prefs.getInt(KEY_BOOK_LIST_POSITION, 0);
	}

	/**
	 * 
	 * @param context
	 * @param value
	 */
	public static void setIntroScreen(Context context, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_INTRO_SCREEN, value);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIntroScreen(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// Stays false until setIntroScreen is called with true, and reads false again after clear.
		return prefs.getBoolean(KEY_INTRO_SCREEN, false);
	}

	/**
	 * 
	 * @param context
	 * @param value
	 */
	public static void setChapterArryaListPlaylist(Context context,
			List<PlaylistBean> value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		Gson gson = new Gson();
		// Playlist entries use the same Gson approach but hold PlaylistBean elements. The setter
		// accepts any List, while the getter always rebuilds an ArrayList.
		String json = gson.toJson(value);
		editor.putString(KEY_PLAYLIST_LIST, json);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static List getChapterArryaListPlaylist(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// The element type here must stay PlaylistBean to match what the setter wrote; it returns
		// null when no playlist has been saved.
		return gson.fromJson(prefs.getString(KEY_PLAYLIST_LIST, null),
				new TypeToken<ArrayList<PlaylistBean>>() {
				}.getType());
	}

	/**
	 * saved boolean from play list
	 * 
	 * @param context
	 * @param value
	 */
	public static void setisFromAuioList(Context context, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_AUDIO_LIST_FROM, value);
		editor.commit();
	}

	/**
	 * getting boolean from play list
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getisFromAuioList(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// Defaults to false, so an unset flag reads as not coming from the audio list.
		return prefs.getBoolean(KEY_AUDIO_LIST_FROM, false);
	}

	/**
	 * saved damid
	 * 
	 * @param context
	 * @param value
	 */
	public static void setDamID(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_DAMID, value);
		editor.commit();
	}

	/**
	 * getting damid value
	 * 
	 * @param context
	 * @return
	 */
	public static String getDamID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// The audio damid and the text damid (setTextDAMID) are kept under separate keys and
		// change independently; both default to "none".
		return prefs.getString(KEY_DAMID, "none");
	}

	/**
	 * saved book id
	 * 
	 * @param context
	 * @param value
	 */
	public static void setBookID(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_BOOKID, value);
		editor.commit();
	}

	/**
	 * getting book id
	 * 
	 * @param context
	 * @return
	 */
	public static String getBookID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// Returns "none" until a book id has been saved, or again after clear.
		return prefs.getString(KEY_BOOKID, "none");
	}

	/**
	 * 
	 * @param context
	 * @param value
	 */
	public static void setBookTitle(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_BOOKTITLE, value);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static String getBookTitle(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// The title is kept apart from the book id, so a caller that changes one must write the
		// other to keep them in step.
		return prefs.getString(KEY_BOOKTITLE, "none");
	}

	/**
	 * 
	 * @param context
	 * @param value
	 */
	public static void setLanguagePosition(Context context, int value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_LANGUAGE_POSTION, value);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static int getLanguagePosition(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// The default 0 is also the first position, so an unset language position reads as index
		// 0.
		return prefs.getInt(KEY_LANGUAGE_POSTION, 0);
	}

	/**
	 * 
	 * @param context
	 * @param value
	 */
	public static void setLanguageCode(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_LANGUAGE_CODE, value);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static String getLanguageCode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// Unlike the other string getters, this one falls back to "ENG", giving a usable code
		// before any language is chosen.
		return prefs.getString(KEY_LANGUAGE_CODE, "ENG");
	}

	/**
	 * 
	 * @param context
	 */
	public static void setisLanguageSelected(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Takes no value, so it can only set the flag to true; only clear turns it back to false.
		editor.putBoolean(KEY_LANGUAGE_SELECTED, true);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getisLanguageSelected(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(KEY_LANGUAGE_SELECTED, false);
	}

	/**
	 * saved text damid
	 * 
	 * @param context
	 * @param value
	 */
	public static void setTextDAMID(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_TEXT_DAMID, value);
		editor.commit();
	}

	/**
	 * getting text damid value
	 * 
	 * @param context
	 * @return
	 */
	public static String getTextDAMID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// Returns "none" until setTextDAMID has stored a value.
		return prefs.getString(KEY_TEXT_DAMID, "none");
	}

	/**
	 * 
	 * @param context
	 * @param value
	 */
	public static void setPlaylistNotificationCount(Context context, int value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_NOTIFICATION_COUNT, value);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static int getPlaylistNotificationCount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// The counter is stored as given and this class never changes it on its own, so callers
		// read it, adjust it and write it back with the setter.
		return prefs.getInt(KEY_NOTIFICATION_COUNT, 0);
	}

	/**
	 * 
	 * @param context
	 * @param value
	 */
	public static void setShowAds(Context context, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_AD_SHOW, value);
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getShowAds(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// Ads are off by default until setShowAds stores true.
		return prefs.getBoolean(KEY_AD_SHOW, false);
	}

	public static void clear(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Removes every key in the file, including the download path, language choice, flags and
		// cached lists, so each getter returns its default afterwards.
		editor.clear();
		editor.commit();
	}
}
