/*
 * Lists the chapters of one book and lets each row start an audio download. When a row is bound,
 * the adapter asks AudioDatabase whether a file is already recorded for that chapter and hides the
 * download icon if so. Tapping the icon makes two chained Dbt calls, first for audio server
 * locations and then for the chapter's file path. It builds a URL from the first result of each
 * and hands it to downloadSong. downloadSong records the file in the same database and queues it
 * with the system DownloadManager.
 */
package wisdom.quotes.audiobible.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dbt.Dbt;
import dbt.callback.AudioLocationCallback;
import dbt.callback.AudioPathCallback;
import dbt.model.AudioLocation;
import dbt.model.AudioPath;
import dbt.model.Chapter;

import java.util.List;

import wisdom.quotes.audiobible.bean.PathBean;
import wisdom.quotes.audiobible.database.AudioDatabase;
import wisdom.quotes.audiobible.database.AudioSharePreference;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.debug.R;

public class AudioChapterAdapter extends BaseAdapter {
    private List<Chapter> chapters;
    private LayoutInflater inflater;
    String audioURL;
    Context context;
    /**
     * These identify the volume and book passed to Dbt.getAudioPath for every chapter in this
     * list.
     */
    String damID, bookID;
    AudioDatabase database;

    public AudioChapterAdapter(Context context, List<Chapter> chapters, String damID, String bookID) {
        this.chapters = chapters;
        this.inflater = LayoutInflater.from(context);
        this.damID = damID;
        this.bookID = bookID;
        this.context = context;
        this.database = new AudioDatabase(context);
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder {

        TextView text;
        ImageView imgDownload;

        public ViewHolder(View layout) {
            this.text = (TextView) layout.findViewById(R.id.txtChapterName);
            this.imgDownload = (ImageView) layout.findViewById(R.id.imgDownlaod);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final Chapter chapter = chapters.get(position);
        final AudioChapterAdapter.ViewHolder viewHolder;

        if (view == null) {
            view = inflater.inflate(R.layout.audio_chapter_item, parent, false);
            viewHolder = new AudioChapterAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AudioChapterAdapter.ViewHolder) view.getTag();
        }

        viewHolder.text.setText(chapter.getChapterName());

        // The database is opened and closed for every row bound, so the icon reflects files saved
        // since the last scroll. The download icon is hidden only when getFileCount returns 1
        // for the current download path and chapter name.
        database.openDataBase();
        if (database.getFileCount(AudioSharePreference.getAudioDownloadPath(context), chapter.getChapterName()) == 1)
            viewHolder.imgDownload.setVisibility(View.INVISIBLE);
        else
            viewHolder.imgDownload.setVisibility(View.VISIBLE);
        database.close();
        // A fresh listener is set on every bind, so a recycled row never keeps the chapter
        // captured by its previous listener.
        viewHolder.imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAudioPathDownload(damID, bookID, chapter.getChapterId(), chapter.getChapterName());
            }
        });

        return view;
    }

    /**
     * Only the chapter list reference is replaced; damID and bookID stay as given to the
     * constructor.
     */
    public void swapData(List<Chapter> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    /**
     * Nothing is downloaded unless both calls succeed with a non-empty list. Null, empty or failed
     * results end silently, so a tap may start nothing.
     */
    private void getAudioPathDownload(String damID, String bookID, final String chapterID, final String chaptername) {

        Dbt.getAudioLocation(new AudioLocationCallback() {
            @Override
            public void success(List<AudioLocation> audioLocationsList) {
                if (audioLocationsList == null || audioLocationsList.isEmpty()) {
                } else {
                    // Only the first location is used. It is captured as final so the nested path
                    // callback can read its base URL.
                    final AudioLocation audioLocation = audioLocationsList.get(0);
                    Dbt.getAudioPath(damID, bookID, chapterID, new AudioPathCallback() {
                        @Override
                        public void success(List<AudioPath> audioPaths) {
                            if (audioPaths == null || audioPaths.isEmpty()) {

                            } else {
                                AudioPath audioPath = audioPaths.get(0);
                                StringBuilder pathBuilder = new StringBuilder(audioLocation.getBaseUrl())
                                        .append("/")
                                        .append(audioPath.getPath());
                                audioURL = "http://" + pathBuilder.toString();

                                downloadSong(audioURL, chaptername);
                            }
                        }

                        @Override
                        public void failure(Exception ex) {
                        }
                    }, context);
                }
            }

            @Override
            public void failure(Exception ex) {
            }
        }, context);

    }

    public void downloadSong(String audioURL, String chapter) {
        Uri source = Uri.parse(audioURL);
        // Text after the last '/', the file name. With no '/', lastIndexOf gives -1 and the whole
        // string is used.
        String filename = audioURL.substring(audioURL.lastIndexOf('/') + 1);
        DownloadManager.Request request = new DownloadManager.Request(source);
        request.allowScanningByMediaScanner();//scan file using media scanner
        // The path row is written before the request is queued, so it exists while the download is
        // still running and remains even if the download later fails.
        database.openDataBase();
        PathBean filePath = new PathBean();
        filePath.chapter = chapter;
        filePath.bookname = CommonUtils.audioDwonloadPathBooks;
        filePath.filename = filename;
        filePath.path = AudioSharePreference.getAudioDownloadPath(context);
        database.insertPath(filePath);
        // The file lands under the public Downloads folder, in the subfolder named by the saved
        // download path. This is the same preference stored in the database row, so the two
        // locations agree.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, AudioSharePreference.getAudioDownloadPath(context) + "/" + filename);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        database.close();
    }
}
