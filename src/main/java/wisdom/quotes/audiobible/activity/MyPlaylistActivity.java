package wisdom.quotes.audiobible.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import wisdom.quotes.audiobible.adapter.MyPlaylistAdpater;
import wisdom.quotes.audiobible.database.PlaylistDatabase;
import wisdom.quotes.base.App;
import wisdom.quotes.base.util.AdMobUtils;
import wisdom.quotes.debug.R;

/**
 * Lists the user's playlists; a name opens it in the player.
 */
public class MyPlaylistActivity extends Activity {
    public static Intent createIntent() {
        return new Intent(App.context, MyPlaylistActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_playlist);
        AdMobUtils.loadBannerAdd(this);
        findViewById(R.id.imgBtnBack).setOnClickListener(v -> finish());

        PlaylistDatabase playlistDatabase = new PlaylistDatabase(this);
        playlistDatabase.openDataBase();
        ListView list = findViewById(R.id.listPlaylist);
        list.setAdapter(new MyPlaylistAdpater(this, playlistDatabase.getPlaylist()));
        playlistDatabase.close();
    }
}
