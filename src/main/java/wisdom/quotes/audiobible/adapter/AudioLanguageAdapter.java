/*
 * Shows language families from Dbt as rows with a native name and an English name, and narrows
 * them with a text filter. As in AdapterBookLanguageList, it filters the caller's list in place
 * against a full copy taken in the constructor.
 */
package wisdom.quotes.audiobible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dbt.model.VolumeLanguageFamily;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import wisdom.quotes.debug.R;

public class AudioLanguageAdapter extends BaseAdapter {
    private List<VolumeLanguageFamily> languageList;
    private LayoutInflater inflater;
    private ArrayList<VolumeLanguageFamily> allLanguages;

    /**
     * languageList is kept by reference and cleared by filter, so the caller's list changes with
     * each search. allLanguages is the fixed set that every search scans.
     */
    public AudioLanguageAdapter(Context context, List<VolumeLanguageFamily> languageList) {
        this.languageList = languageList;
        this.inflater = LayoutInflater.from(context);
        this.allLanguages = new ArrayList<VolumeLanguageFamily>();
        this.allLanguages.addAll(languageList);
    }

    @Override
    public int getCount() {
        return languageList.size();
    }

    @Override
    public Object getItem(int position) {
        return languageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {
        TextView txtLanguageName;
        TextView txtEnglishName;

        public ViewHolder(View layout) {
            this.txtLanguageName = (TextView) layout.findViewById(R.id.txtLanguageName);
            this.txtEnglishName = (TextView) layout.findViewById(R.id.txtenglish_name);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AudioLanguageAdapter.ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.audio_language_item, parent, false);
            viewHolder = new AudioLanguageAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AudioLanguageAdapter.ViewHolder) view.getTag();
        }

        viewHolder.txtEnglishName.setText(languageList.get(position).getLanguageFamilyEnglish());
        viewHolder.txtLanguageName.setText(languageList.get(position).getLanguageFamilyName());
        return view;
    }

    /**
     * Only the English family name is matched. Typing part of the native name shown in the row
     * finds nothing unless the English name also contains it. Both sides are lowercased in the
     * default locale, and empty input restores every family in constructor order.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        languageList.clear();
        if (charText.length() == 0) {
            languageList.addAll(allLanguages);
        } else {
            for (VolumeLanguageFamily language : allLanguages) {
                if (language.getLanguageFamilyEnglish().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    languageList.add(language);
                }
            }
        }
        notifyDataSetChanged();
    }
}
