/*
 * Both methods set the colour and a size in dp on a TextView from S.applied, scaled by the
 * caller's multiplier.
 */
package wisdom.quotes.base.util;

import android.util.TypedValue;
import android.widget.TextView;

import wisdom.quotes.base.S;

/**
 * Applies the text appearance in S.applied to the daily screens' text.
 */
public class Appearances {
    public static void applyDailyVerseTextAppearance(TextView t, float fontSizeMultiplier) {
        t.setTextColor(S.applied.fontColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, S.applied.fontSize2dp * fontSizeMultiplier);
    }

    /**
     * The description is drawn at 0.8 of the verse size: with fontSize2dp 20 and a multiplier of 1
     * it gets 16 dp against the verse's 20.
     */
    public static void applyDailyDescribeextAppearance(TextView t, float fontSizeMultiplier) {
        t.setTextColor(S.applied.fontColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, S.applied.fontSize2dp * 0.8f * fontSizeMultiplier);
    }
}
