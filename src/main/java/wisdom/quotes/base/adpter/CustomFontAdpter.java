/*
 * Builds one plain TextView per font file, reusing the recycled view when one is given. Each row
 * shows the file name without ".ttf", set in the typeface loaded from that file. The constructor's
 * array supplies both the shown names and the asset paths, so every entry must be the name of a
 * file under assets/font/.
 */
package wisdom.quotes.base.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists the fonts under assets/font/, each name shown in its own font.
 */
public class CustomFontAdpter extends BaseAdapter {
    private final Context context;
    private final String[] fonts;

    public CustomFontAdpter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView != null ? (TextView) convertView : new TextView(context);
        // Padding is in raw pixels and the size is in sp, so rows grow with the user's font scale.
        text.setPadding(24, 24, 24, 24);
        text.setTextSize(18);
        text.setText(fonts[position].replace(".ttf", ""));
        // The font file is read from the assets again each time a row is bound.
        text.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/" + fonts[position]));
        return text;
    }
}
