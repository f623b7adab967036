/*
 * Loads bundled asset text and turns a JSON array of volumes into BookListBean objects, each
 * holding its own list of BooksInfoBean books. getBookListInfo reads the file through
 * getStringFromAssets from the "jsonfiles/" folder and walks the outer and inner arrays in order.
 * Neither method throws: failures print a stack trace and yield null or a possibly partial list.
 */
package wisdom.quotes.audiobible.service;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wisdom.quotes.audiobible.bean.BookListBean;
import wisdom.quotes.audiobible.bean.BooksInfoBean;

public class AppUtils {
    /**
     * Returns the asset's whole content as one string, or null if opening or reading fails.
     */
    public static String getStringFromAssets(Context context, String fileToParse) {
        InputStreamReader is = null;
        BufferedReader reader = null;
        try {

            is = new InputStreamReader(context.getAssets().open(fileToParse));
            reader = new BufferedReader(is);
            String line = "";
            String data = "";
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, so "[1,\n2]" becomes "[1,2]"; this is
                // harmless for JSON, where whitespace between tokens has no meaning.
                data = data + line;
            }
            return data;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both the reader and the wrapped stream are closed, each guarded so that a failed
            // close neither throws nor skips the other.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
        }
        return null;
    }

    /**
     * fileToParse is relative to the jsonfiles folder, so "x.json" is read from
     * "jsonfiles/x.json".
     */
    public static ArrayList<BookListBean> getBookListInfo(Context context, String fileToParse) {
        ArrayList<BookListBean> listAll = new ArrayList<>();
        try {
            JSONArray array;
            JSONObject obj;
            String content = AppUtils.getStringFromAssets(context, "jsonfiles/" + fileToParse);
            // A missing or unreadable asset gives an empty list, never null.
            if (content == null)
                return listAll;
            array = new JSONArray(content);

            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                BookListBean data = new BookListBean();
                // getString requires each key to be present; a missing key throws JSONException
                // and stops parsing.
                data.dam_id = obj.getString("dam_id");
                data.fcbh_id = obj.getString("fcbh_id");
                data.volume_name = obj.getString("volume_name");
                data.language_code = obj.getString("language_code");
                data.language_name = obj.getString("language_name");
                data.language_english = obj.getString("language_english");
                data.language_family_code = obj.getString("language_family_code");
                data.language_family_name = obj.getString("language_family_name");
                data.language_family_english = obj.getString("language_family_english");
                JSONArray booksArray = obj.getJSONArray("books");
                data.listBookInfo = new ArrayList<BooksInfoBean>();
                for (int j = 0; j < booksArray.length(); j++) {
                    JSONObject booksObj = booksArray.getJSONObject(j);
                    BooksInfoBean bookData = new BooksInfoBean();
                    bookData.dam_id = booksObj.getString("dam_id");
                    bookData.book_id = booksObj.getString("book_id");
                    bookData.book_name = booksObj.getString("book_name");
                    // book_order and number_of_chapters stay as text; getString converts JSON
                    // numbers to their string form.
                    bookData.book_order = booksObj.getString("book_order");
                    bookData.number_of_chapters = booksObj.getString("number_of_chapters");
                    bookData.chapters = booksObj.getString("chapters");

                    data.listBookInfo.add(bookData);
                }
                // A volume is added only after all its books parse, so a failure partway through
                // drops that volume but keeps the ones before it.
                listAll.add(data);
            }

        } catch (JSONException e) {
            // Because the exception is caught here, the caller receives whatever volumes were
            // parsed before the error.
            e.printStackTrace();
        }
        return listAll;
    }
}
