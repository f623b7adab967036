/*
 * Stand-in for the Digital Bible Toolkit SDK (dbt), which no registry serves. It asks the audio
 * server's replacement (stubs/server/replacement/Server.java) over HTTP through Volley, at the
 * address that the system property "dbt.server" gives (such as http://localhost:8642), and calls
 * back on the main thread; a failed request, or no address, reaches failure.
 */
package dbt;

import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dbt.callback.AudioLocationCallback;
import dbt.callback.AudioPathCallback;
import dbt.callback.VerseCallback;
import dbt.model.AudioLocation;
import dbt.model.AudioPath;
import dbt.model.Verse;

public class Dbt {
    private interface Reply {
        void success(JSONArray array) throws JSONException;

        void failure(Exception e);
    }

    private static RequestQueue queue;
    private static Context queueContext;

    private static void request(Context context, String path, String[] query, final Reply reply) {
        String server = System.getProperty("dbt.server");
        if (server == null) {
            reply.failure(new IllegalStateException("dbt.server is not set"));
            return;
        }
        Uri.Builder url = Uri.parse(server).buildUpon().appendEncodedPath(path);
        for (int i = 0; i < query.length; i += 2) {
            url.appendQueryParameter(query[i], query[i + 1]);
        }
        Context app = context.getApplicationContext();
        if (queue == null || queueContext != app) {
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        queue.add(new JsonArrayRequest(url.toString(), array -> {
            try {
                reply.success(array);
            } catch (JSONException e) {
                reply.failure(e);
            }
        }, reply::failure));
    }

    public static void getAudioLocation(final AudioLocationCallback callback, Context context) {
        request(context, "audio/location", new String[0], new Reply() {
            @Override
            public void success(JSONArray array) throws JSONException {
                List<AudioLocation> locations = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    locations.add(new AudioLocation(item.getString("server") + item.getString("root_path")));
                }
                callback.success(locations);
            }

            @Override
            public void failure(Exception e) {
                callback.failure(e);
            }
        });
    }

    public static void getAudioPath(String damId, String bookId, String chapterId, final AudioPathCallback callback, Context context) {
        request(context, "audio/path", new String[]{"dam_id", damId, "book_id", bookId, "chapter_id", chapterId}, new Reply() {
            @Override
            public void success(JSONArray array) throws JSONException {
                List<AudioPath> paths = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    paths.add(new AudioPath(array.getJSONObject(i).getString("path")));
                }
                callback.success(paths);
            }

            @Override
            public void failure(Exception e) {
                callback.failure(e);
            }
        });
    }

    /**
     * The verses of a whole chapter: the app passes no verseStart or verseEnd, and none is sent.
     */
    public static void getTextVerse(String damId, String bookId, String chapterId, String verseStart, String verseEnd, final VerseCallback callback, Context context) {
        request(context, "text/verse", new String[]{"dam_id", damId, "book_id", bookId, "chapter_id", chapterId}, new Reply() {
            @Override
            public void success(JSONArray array) throws JSONException {
                List<Verse> verses = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    verses.add(new Verse(item.getString("verse_id"), item.getString("verse_text")));
                }
                callback.success(verses);
            }

            @Override
            public void failure(Exception e) {
                callback.failure(e);
            }
        });
    }
}
