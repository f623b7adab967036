/*
 * Shows the names of saved playlists, each with a delete icon. Tapping a name clears the
 * from-audio-list preference flag and opens AudioChapterActivity for that playlist. Tapping the
 * icon asks for confirmation and, on Yes, removes the playlist from PlaylistDatabase and from the
 * shown list. The list of names is the caller's own, so a deletion also removes the name there.
 */
package wisdom.quotes.audiobible.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wisdom.quotes.audiobible.activity.AudioChapterActivity;
import wisdom.quotes.audiobible.database.AudioSharePreference;
import wisdom.quotes.audiobible.database.PlaylistDatabase;
import wisdom.quotes.debug.R;

public class MyPlaylistAdpater extends BaseAdapter {
    private List<String> volumes;
    private LayoutInflater inflater;
    Context context;
    /**
     * The database object is created once per adapter and opened only for the length of a single
     * delete.
     */
    PlaylistDatabase playlistDatabase;

    public MyPlaylistAdpater(Context context, List<String> volumes) {
        this.inflater = LayoutInflater.from(context);
        this.volumes = volumes;
        this.context = context;
        this.playlistDatabase = new PlaylistDatabase(context);
    }

    @Override
    public int getCount() {
        return volumes.size();
    }

    @Override
    public Object getItem(int i) {
        return volumes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
// ViewHolder reuse previously created View to speed up overall performance and prevent costly lookups
        final MyPlaylistAdpater.ViewHolder viewHolder; // view lookup cache stored in tag
        if (view == null) {
            // If there's no view to reuse, inflate a brand new view for row
            view = inflater.inflate(R.layout.my_playlist_item, viewGroup, false);
            viewHolder = new MyPlaylistAdpater.ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyPlaylistAdpater.ViewHolder) view.getTag();
        }
        viewHolder.languageVolume.setText(volumes.get(position));

        // Listeners are replaced on each bind and call volumes.get(position) only when clicked.
        // After a delete, the rebind from notifyDataSetChanged gives every row listeners for its
        // new position.
        viewHolder.imdDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailogDelete(volumes.get(position));
            }
        });

        viewHolder.languageVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before starting the activity. The activity receives the
                // playlist name as "title" and the marker "playlist" under "isFrom".
                AudioSharePreference.setisFromAuioList(context, false);
                context.startActivity(
                        new Intent(context, AudioChapterActivity.class)
                                .putExtra("title", volumes.get(position))
                                .putExtra("isFrom", "playlist")
                );
            }
        });


        return view;
    }

    /**
     * Not cancelable, so the dialog closes only through Yes or No. Yes opens the playlist
     * database, deletes by name and closes it, then drops the name from the list on screen before
     * dismissing.
     */
    private void dailogDelete(final String paylistName) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete);
        dialog.setCancelable(false);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txtYes);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txtNo);


        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored playlist is deleted first, so the name leaves the screen only after
                // the database call has returned.
                playlistDatabase.openDataBase();
                playlistDatabase.deletePlaylist(paylistName);
                playlistDatabase.close();
                // remove(Object) drops only the first entry equal to the name; any duplicate
                // further down stays on screen.
                volumes.remove(paylistName);
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private class ViewHolder {
        TextView languageVolume;
        ImageView imdDelete;

        /**
         * Both views are looked up once per inflated row and then reused through the view tag.
         */
        public ViewHolder(View vi) {
            this.languageVolume = (TextView) vi.findViewById(R.id.txtVloumeName);
            this.imdDelete = (ImageView) vi.findViewById(R.id.imgDelete);
        }

    }


}
