package wisdom.quotes.audiobible.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wisdom.quotes.audiobible.bean.BookListBean;
import wisdom.quotes.audiobible.service.AppUtils;
import wisdom.quotes.base.ac.Utility;
import wisdom.quotes.base.util.AdMobUtils;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.debug.R;

/**
 * Lists the audio volumes of the language in the extras "filename" and "select_language"; a tap
 * opens the volume's books.
 */
public class AudioVolumeActivty extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_books);
        AdMobUtils.loadBannerAdd(this);
        String language = getIntent().getStringExtra("select_language");
        Utility.bookListComman = AppUtils.getBookListInfo(this, getIntent().getStringExtra("filename"));
        CommonUtils.audioDwonloadPathLanguage = language;

        ((TextView) findViewById(R.id.txtHeaderTitle)).setText(language);
        findViewById(R.id.imgBtnBack).setOnClickListener(v -> finish());
        List<String> volumes = new ArrayList<>();
        for (BookListBean volume : Utility.bookListComman) {
            volumes.add(volume.volume_name);
        }
        ListView list = findViewById(R.id.listBooks);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.audio_book_language_list_item, R.id.txtLanguageName, volumes));
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, AudioBookActivity.class)
                .putExtra("position", position)
                .putExtra("title", volumes.get(position))));
    }
}
