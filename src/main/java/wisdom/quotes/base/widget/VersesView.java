/*
 * A ListView that shows one chapter. setData installs a new adapter over the given
 * SingleChapterVerses and numbers the rows from 1. setVerseSelectionMode switches the list between
 * no selection and multiple selection. The text of every row is bound again each time it is shown.
 */
package wisdom.quotes.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import wisdom.quotes.base.S;
import wisdom.quotes.base.U;
import wisdom.quotes.model.PericopeBlock;
import wisdom.quotes.model.SingleChapterVerses;
import wisdom.quotes.model.Version;

/**
 * Lists the verses of one chapter, each as "number text", in the applied text appearance.
 */
public class VersesView extends ListView {
    public enum VerseSelectionMode {
        none, multiple
    }

    public VersesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVerseSelectionMode(VerseSelectionMode mode) {
        // Any mode other than none gives multiple choice.
        setChoiceMode(mode == VerseSelectionMode.none ? CHOICE_MODE_NONE : CHOICE_MODE_MULTIPLE);
    }

    /**
     * ariBc is the chapter's address with verse 0. Headings are not shown.
     */
    public void setData(int ariBc, final SingleChapterVerses verses, int[] pericopeAris, PericopeBlock[] pericopeBlocks, int pericopeCount, Version version, String versionId) {
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return verses.getVerseCount();
            }

            @Override
            public CharSequence getItem(int position) {
                // Position is the 0-based verse index, so row 0 reads "1 " followed by the text of
                // verse 1.
                return (position + 1) + " " + U.removeSpecialCodes(verses.getVerse(position));
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, and colour and size are applied again on each bind, so
                // a change in S.applied shows once the list rebinds.
                TextView t = convertView != null ? (TextView) convertView : new TextView(getContext());
                t.setText(getItem(position));
                t.setTextColor(S.applied.fontColor);
                // The size is in dp, not sp, so the system font scale does not change it.
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, S.applied.fontSize2dp);
                return t;
            }
        });
    }
}
