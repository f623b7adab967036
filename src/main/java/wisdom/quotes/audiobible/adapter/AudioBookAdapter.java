package wisdom.quotes.audiobible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import wisdom.quotes.audiobible.activity.AudioBookActivity;
import wisdom.quotes.audiobible.bean.BookListBean;
import wisdom.quotes.audiobible.bean.BooksInfoBean;
import wisdom.quotes.debug.R;

/**
 * Lists the books of the volume at AudioBookActivity.selectedPosition.
 */
public class AudioBookAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<BookListBean> volumes;

    public AudioBookAdapter(Context context, ArrayList<BookListBean> volumes) {
        this.inflater = LayoutInflater.from(context);
        this.volumes = volumes;
    }

    private ArrayList<BooksInfoBean> books() {
        return volumes.get(AudioBookActivity.selectedPosition).listBookInfo;
    }

    @Override
    public int getCount() {
        return books().size();
    }

    @Override
    public BooksInfoBean getItem(int position) {
        return books().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.audio_book_language_list_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.txtLanguageName)).setText(getItem(position).book_name);
        return view;
    }
}
