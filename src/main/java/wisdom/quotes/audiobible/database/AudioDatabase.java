/*
 * Keeps a catalogue of audio files in an SQLite table whose schema comes from a database bundled
 * in the app assets, not from onCreate. openDataBase copies that bundled file into the app's
 * databases folder when no file exists yet, then calls CommonUtils.insertAvailbleFilesToDb; later
 * calls find the file and simply open it. The other methods reach the same file through
 * SQLiteOpenHelper at version 5, where onUpgrade adds three text-id columns and calls the same
 * CommonUtils step. Rows become PathBean objects by column position, and every method relies on
 * the static context the constructor sets.
 */
package wisdom.quotes.audiobible.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import wisdom.quotes.audiobible.bean.PathBean;
import wisdom.quotes.base.util.CommonUtils;

public class AudioDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "audio_bible.db"; 
	private static final int DATABASE_VERSION = 5; 

	/**
	 * Static, so the context from the most recently built instance is used by all instances and by
	 * the static getDatabasePath; it stays null until a constructor has run once.
	 */
	static Context ctx;
	private static final String DB_PATH_SUFFIX = "/databases/";
	private static final String TBL_AUDIO_PATH = "tbl_audiobile_path";
	private static final String TBL_AUDIO_FILED_PATH = "path";
	private static final String TBL_AUDIO_FIELD_ID = "id";
	private static final String TBL_AUDIO_FIELD_NAME = "filename";
	private static final String TBL_AUDIO_FIELD_BOOKNAME = "bookname";
	private static final String TBL_AUDIO_FIELD_CHAPTER = "chapter";
	private static final String TBL_AUDIO_FIELD_TEXTDAMID = "txtdamid";
	private static final String TBL_AUDIO_FIELD_TEXTCHPATERID = "txtchapterid";
	private static final String TBL_AUDIO_FIELD_TEXTBOOKID = "txtbookid";

	/**
	 * Constructor takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public AudioDatabase(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.ctx = context;
	}

	/**
	 * Copies the bundled database from the assets into the application's
	 * databases directory.
	 * */
	public void CopyDataBaseFromAsset() throws IOException {

		// The asset has the same name as the installed file, audio_bible.db.
		InputStream myInput = ctx.getAssets().open(DATABASE_NAME);
		String outFileName = getDatabasePath();
		// mkdir creates only the last level, which is enough because the app's data directory
		// already exists; the folder must exist before the output stream opens a file inside it.
		File f = new File(ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
		if (!f.exists())
			f.mkdir();

		OutputStream myOutput = new FileOutputStream(outFileName);

		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop, and each pass writes only the
		// bytes just read. For example, a 2,500-byte asset goes out as 1024, 1024 and 452 bytes.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Must name the same dataDir/databases/audio_bible.db file that openDataBase checks through
	 * Context.getDatabasePath, or the copy would land where the existence check never looks.
	 */
	private static String getDatabasePath() {
		return ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX
				+ DATABASE_NAME;
	}

	/**
	 * Open the database connection.
	 */
	public SQLiteDatabase openDataBase() throws SQLException {

		File dbFile = ctx.getDatabasePath(DATABASE_NAME);

		// The copy and the CommonUtils call run only on the first open, when no file exists yet.
		// An IOException from either is rethrown unchecked, so a missing asset surfaces as a
		// RuntimeException.
		if (!dbFile.exists()) {
			try {
				CopyDataBaseFromAsset();
				CommonUtils.insertAvailbleFilesToDb(ctx);
				System.out.println("Copying sucess from Assets folder");
			} catch (IOException e) {
				throw new RuntimeException("Error creating source database", e);
			}
		}

		// Returns a separate connection from the helper's own getReadableDatabase one, and the
		// caller is left to close it.
		return SQLiteDatabase.openDatabase(dbFile.getPath(), null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS
						| SQLiteDatabase.CREATE_IF_NECESSARY);
	}

	/**
	 * Left empty because the table exists only in the copied asset, so openDataBase must run
	 * before the query methods on a fresh install.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Only an upgrade whose target is 5 adds the columns, appended in the order txtdamid,
		// txtchapterid, txtbookid, which matches the positional reads at indexes 5 to 7. The
		// CommonUtils call below runs on every upgrade, whatever the versions.
		if (newVersion == 5) {
			System.out.println("======On Upgread");
			db.execSQL("ALTER TABLE tbl_audiobile_path ADD COLUMN txtdamid TEXT");
			db.execSQL("ALTER TABLE tbl_audiobile_path ADD COLUMN txtchapterid TEXT");
			db.execSQL("ALTER TABLE tbl_audiobile_path ADD COLUMN txtbookid TEXT");
		}
		CommonUtils.insertAvailbleFilesToDb(ctx);

	}

	public void insertPath(PathBean pathbean) {
		SQLiteDatabase db = getReadableDatabase();

		ContentValues values = new ContentValues();

		values.put(TBL_AUDIO_FILED_PATH, pathbean.path);
		values.put(TBL_AUDIO_FIELD_NAME, pathbean.filename);
		values.put(TBL_AUDIO_FIELD_BOOKNAME, pathbean.bookname);
		values.put(TBL_AUDIO_FIELD_CHAPTER, pathbean.chapter);
		values.put(TBL_AUDIO_FIELD_TEXTDAMID, pathbean.txtdamid);
		values.put(TBL_AUDIO_FIELD_TEXTBOOKID, pathbean.txtbookid);
		values.put(TBL_AUDIO_FIELD_TEXTCHPATERID, pathbean.txtchapterid);

		db.insert(TBL_AUDIO_PATH, null, values);
	}

	public ArrayList<PathBean> getAllPathList() {
		ArrayList<PathBean> pathBeans = new ArrayList<PathBean>();
		SQLiteDatabase db = getReadableDatabase();
		// Columns are read by position, so the table order must stay id, path, filename, bookname,
		// chapter, then the three appended text columns. An empty table gives an empty list
		// because getCount is 0 and the loop body never runs.
		Cursor cursor = db.rawQuery("select * from " + TBL_AUDIO_PATH, null);
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			PathBean listBean = new PathBean();
			listBean.id = cursor.getInt(0);
			listBean.path = cursor.getString(1);
			listBean.filename = cursor.getString(2);
			listBean.bookname = cursor.getString(3);
			listBean.chapter = cursor.getString(4);
			listBean.txtdamid = cursor.getString(5);
			listBean.txtchapterid = cursor.getString(6);
			listBean.txtbookid = cursor.getString(7);
			pathBeans.add(listBean);
			cursor.moveToNext();
		}

		cursor.close();
		return pathBeans;
	}

	public void isPryaerFev(int id, int pryaer) {
		// Writes the given value into the isfav column of the row with this id; an id with no row
		// changes nothing.
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL("UPDATE " + TBL_AUDIO_PATH + " SET isfav = '" + pryaer
				+ "' where id ='" + id + "'");
		Cursor cursor = db.rawQuery("select * from " + TBL_AUDIO_PATH
				+ " where id='" + id + "'", null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToNext();
		}
		cursor.close();
	}

	public int getFileCount(String path, String chapter) {
		SQLiteDatabase db = getReadableDatabase();
		// Matches on the path column, not filename. Returns the number of matching rows, 0 when
		// none.
		Cursor cursor = db.rawQuery("select * from " + TBL_AUDIO_PATH
				+ " where " + TBL_AUDIO_FILED_PATH + "=? AND "
				+ TBL_AUDIO_FIELD_CHAPTER + "=?",
				new String[] { String.valueOf(path), String.valueOf(chapter) });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public int getDeletedFileInfo(String fileName) {
		// Counts rows whose filename equals the argument, giving 0 when there are none. A null
		// name becomes the text "null" through String.valueOf and is matched as that literal.
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TBL_AUDIO_PATH
				+ " where " + TBL_AUDIO_FIELD_NAME + "=?",
				new String[] { String.valueOf(fileName) });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public PathBean getFile(String path, String chapter) {
		PathBean pathBean = null;

		SQLiteDatabase db = getReadableDatabase();
		// Uses the same path-and-chapter match as getFileCount, but builds a PathBean from the
		// first matching row only, with getAllPathList's column positions. It returns null when
		// nothing matches.
		String query = "select * from " + TBL_AUDIO_PATH + " where "
				+ TBL_AUDIO_FILED_PATH + "=? AND "
				+ TBL_AUDIO_FIELD_CHAPTER + "=?";
		System.out.println("=== getFile Query : " + query);
		Cursor cursor = db.rawQuery(query,
				new String[] { String.valueOf(path), String.valueOf(chapter) });
		System.out.println("=== getCount : " + cursor.getCount());
		if (cursor != null && cursor.moveToFirst()) {
			pathBean = new PathBean();
			pathBean.id = cursor.getInt(0);
			pathBean.path = cursor.getString(1);
			pathBean.filename = cursor.getString(2);
			pathBean.bookname = cursor.getString(3);
			pathBean.chapter = cursor.getString(4);
			pathBean.txtdamid = cursor.getString(5);
			pathBean.txtchapterid = cursor.getString(6);
			pathBean.txtbookid = cursor.getString(7);
			cursor.close();

			return pathBean;
		} else {
			System.out.println("=== Query : " + query);
			cursor.close();
			return null;
		}

	}

	public void deletedFile(String fileName) {
		SQLiteDatabase db = getReadableDatabase();
		// Removes every row with that filename, not just the first; the name is bound as a
		// parameter, not spliced into the SQL.
		db.execSQL("delete from " + TBL_AUDIO_PATH + " where "
				+ TBL_AUDIO_FIELD_NAME + "=?",
				new Object[] { String.valueOf(fileName) });
	}

}
