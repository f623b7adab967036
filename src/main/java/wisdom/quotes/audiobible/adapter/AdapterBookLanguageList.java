/*
 * Shows a searchable list of language names from LanguageBean items, one TextView per row. The
 * adapter displays and filters the very list the caller passes in, while a private copy taken at
 * construction holds every language. filter rebuilds the shown list from that copy and tells the
 * list view to redraw.
 */
package wisdom.quotes.audiobible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import wisdom.quotes.audiobible.bean.LanguageBean;
import wisdom.quotes.debug.R;

public class AdapterBookLanguageList extends BaseAdapter {

    Context mContext;
    ArrayList<LanguageBean> bookLanguageName;
    ArrayList<LanguageBean> allLanguages;
    private LayoutInflater inflater;


    /**
     * The raw ArrayList is stored by reference, so later filter calls clear and refill the
     * caller's own list. allLanguages is a separate copy made once here, so entries added to the
     * caller's list afterwards are dropped by the next filter call.
     */
    public AdapterBookLanguageList(Context context, ArrayList bookLanguageName) {
        mContext = context;
        this.bookLanguageName = bookLanguageName;
        inflater = LayoutInflater.from(mContext);
        this.allLanguages = new ArrayList<LanguageBean>();
        this.allLanguages.addAll(bookLanguageName);
    }

    @Override
    public int getCount() {
        return bookLanguageName.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.audio_book_language_list_item, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.txtLanguageName.setText(bookLanguageName.get(position).languageName);

        return view;
    }

    /**
     * Matching is a case-insensitive substring test in the device locale. An empty string restores
     * the full copy in its original order. For example, "en" keeps both "English" and "French",
     * because both contain "en" once lowered.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        bookLanguageName.clear();
        if (charText.length() == 0) {
            bookLanguageName.addAll(allLanguages);
        } else {
            for (LanguageBean language : allLanguages) {
                if (language.languageName.toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    bookLanguageName.add(language);
                }
            }
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView txtLanguageName;

        public ViewHolder(View vi) {
            txtLanguageName = (TextView) vi.findViewById(R.id.txtLanguageName);
        }
    }
}
