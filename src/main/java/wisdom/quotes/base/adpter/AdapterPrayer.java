/*
 * Feeds a grid of prayer pictures. Each cell is the ImageView inflated from prayer_grid_item, and
 * Volley fetches its picture over the network straight into that view. One request queue is made
 * per adapter and shared by all its cells. loadPicture is static and takes the queue as a
 * parameter, so it works with any queue, not only this adapter's.
 */
package wisdom.quotes.base.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import wisdom.quotes.base.bean.PrayerImageBean;
import wisdom.quotes.debug.R;

/**
 * The prayer grid's cells, each showing its picture.
 */
public class AdapterPrayer extends BaseAdapter {
    private final Context context;
    private final ArrayList<PrayerImageBean> pictures;
    private final RequestQueue queue;

    public AdapterPrayer(Context context, ArrayList<PrayerImageBean> pictures) {
        this.context = context;
        this.pictures = pictures;
        this.queue = Volley.newRequestQueue(context);
    }

    /**
     * Loads the picture into the view, which names it for accessibility.
     */
    public static void loadPicture(RequestQueue queue, PrayerImageBean picture, final ImageView view) {
        view.setContentDescription(picture.title);
        // Clearing the drawable first keeps a recycled view from showing the previous cell's
        // picture while the new one loads.
        view.setImageDrawable(null);
        // A maximum width and height of 0 make Volley decode the picture at full size, and RGB_565
        // uses two bytes a pixel. No error listener is given, so a failed load leaves the cell
        // empty.
        queue.add(new ImageRequest(picture.image, view::setImageBitmap, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.prayer_grid_item, parent, false);
        }
        // The cast requires that the root of prayer_grid_item is the ImageView itself.
        loadPicture(queue, pictures.get(position), (ImageView) convertView);
        return convertView;
    }
}
