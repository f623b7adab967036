/*
 * Shows an array of drawable resource ids as a strip of ImageViews, one per position, reusing the
 * recycled view when one is given. getItem returns the boxed resource id, and the position can
 * index a parallel array, such as the full-size backgrounds that match the thumbnails.
 */
package wisdom.quotes.base.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The strip of background thumbnails on the read-more screen.
 */
public class ReadMoreBackgroundAdpter extends BaseAdapter {
    private final Context context;
    private final int[] thumbnails;

    public ReadMoreBackgroundAdpter(Context context, int[] thumbnails) {
        this.context = context;
        this.thumbnails = thumbnails;
    }

    @Override
    public int getCount() {
        return thumbnails.length;
    }

    @Override
    public Object getItem(int position) {
        return thumbnails[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView != null ? (ImageView) convertView : new ImageView(context);
        // Four raw pixels on every side, with no density scaling.
        image.setPadding(4, 4, 4, 4);
        image.setImageResource(thumbnails[position]);
        return image;
    }
}
