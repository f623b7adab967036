package wisdom.quotes.audiobible.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The playlist names in the player's playlist dialog.
 */
public class PlaylistAdpater extends ArrayAdapter<String> {
    public PlaylistAdpater(Context context, List<String> playlists) {
        super(context, android.R.layout.simple_list_item_1, playlists);
    }
}
