package wisdom.quotes.audiobible.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import wisdom.quotes.audiobible.bean.PlaylistBean;

/**
 * The user's playlists: one row for each chapter in a playlist.
 */
public class PlaylistDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "playlist.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TBL = "tbl_playlist";

    public PlaylistDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public SQLiteDatabase openDataBase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TBL + " (id integer primary key autoincrement, playlist_name text, playlist_item_name text,"
                + " playlist_item_url text, playlist_local integer, playlist_book text, playlist_txtdamid text,"
                + " playlist_txtchapterid text, playlist_txtbookid text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertPlaylist(PlaylistBean chapter) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", chapter.playlist_name);
        values.put("playlist_item_name", chapter.playlist_item_name);
        values.put("playlist_item_url", chapter.playlist_item_url);
        values.put("playlist_local", chapter.playlist_local);
        values.put("playlist_book", chapter.playlist_book);
        values.put("playlist_txtdamid", chapter.playlist_txtdamid);
        values.put("playlist_txtchapterid", chapter.playlist_txtchapterid);
        values.put("playlist_txtbookid", chapter.playlist_txtbookid);
        getWritableDatabase().insert(TBL, null, values);
    }

    /**
     * The playlist names, in the order they were made.
     */
    public ArrayList<String> getPlaylist() {
        ArrayList<String> names = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("select playlist_name from " + TBL + " group by playlist_name order by min(id)", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    /**
     * The chapters of a playlist, in the order they were added.
     */
    public ArrayList<PlaylistBean> getPlaylistAllChapterList(String playlistName) {
        ArrayList<PlaylistBean> chapters = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("select playlist_name, playlist_item_name, playlist_item_url, playlist_local, playlist_book,"
                + " playlist_txtdamid, playlist_txtchapterid, playlist_txtbookid from " + TBL + " where playlist_name = ? order by id", new String[]{playlistName});
        while (cursor.moveToNext()) {
            PlaylistBean chapter = new PlaylistBean();
            chapter.playlist_name = cursor.getString(0);
            chapter.playlist_item_name = cursor.getString(1);
            chapter.playlist_item_url = cursor.getString(2);
            chapter.playlist_local = cursor.getInt(3);
            chapter.playlist_book = cursor.getString(4);
            chapter.playlist_txtdamid = cursor.getString(5);
            chapter.playlist_txtchapterid = cursor.getString(6);
            chapter.playlist_txtbookid = cursor.getString(7);
            chapters.add(chapter);
        }
        cursor.close();
        return chapters;
    }

    /**
     * How many times the playlist holds the chapter at this URL or path.
     */
    public int isPlaylistChapterAvalible(String playlistName, String url) {
        Cursor cursor = getReadableDatabase().rawQuery("select id from " + TBL + " where playlist_name = ? and playlist_item_url = ?", new String[]{playlistName, url});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deletePlaylist(String playlistName) {
        getWritableDatabase().delete(TBL, "playlist_name = ?", new String[]{playlistName});
    }

    public void deletePlaylistChapter(String playlistName, String chapterName) {
        getWritableDatabase().delete(TBL, "playlist_name = ? and playlist_item_name = ?", new String[]{playlistName, chapterName});
    }
}
