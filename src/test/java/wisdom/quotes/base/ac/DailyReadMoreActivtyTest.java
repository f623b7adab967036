/*
 * Covers the read-more screen, which shows a passed text under a title. The test helper open()
 * first sets the static CommonUtils.title and CommonUtils.fontSize, then starts the screen with
 * the text in the "readmore" extra. The tests check that the background strip, the font dialog and
 * the colour dialog each restyle the text. They also check that the slider changes the shared font
 * size by relative steps, and that share writes an image card and hands it to a chooser.
 */
package wisdom.quotes.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import wisdom.quotes.AppHost;
import wisdom.quotes.base.util.CommonUtils;
import wisdom.quotes.debug.R;

@RunWith(RobolectricTestRunner.class)
public class DailyReadMoreActivtyTest {

    /**
     * The title and font size travel through static CommonUtils fields rather than the intent, so
     * they must be set before the screen starts. Font size 8 is the baseline that the slider
     * arithmetic below counts from.
     */
    static DailyReadMoreActivty open() {
        CommonUtils.title = "Proverbs 10:1";
        CommonUtils.fontSize = 8;
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DailyReadMoreActivty.class)
                .putExtra("readmore", "A wise son maketh a glad father"));
    }

    @Test
    public void backgroundFontAndColourEachChangeTheText() {
        DailyReadMoreActivty screen = open();
        TextView text = screen.findViewById(R.id.txtReadmore);
        assertEquals("A wise son maketh a glad father", text.getText().toString());
        assertEquals("Proverbs 10:1", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());

        AdapterView<?> strip = screen.findViewById(R.id.listHorizantal);
        // Strip item 1 must put the bg_readmore_sky drawable behind the text, which is checked
        // through the resource id the background was created from.
        strip.performItemClick(null, 1, 1);
        assertEquals(R.drawable.bg_readmore_sky, shadowOf(screen.findViewById(R.id.relativeBackground).getBackground()).getCreatedFromResId());

        Typeface before = text.getTypeface();
        screen.findViewById(R.id.imgFont).performClick();
        ListView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.custom_list);
        // The font dialog lists one row per entry of CommonUtils.fontArrya, and picking row 0 must
        // change the typeface the text had before.
        assertEquals(CommonUtils.fontArrya.length, fonts.getCount());
        fonts.performItemClick(null, 0, 0);
        assertNotEquals(before, text.getTypeface());

        screen.findViewById(R.id.imgColor).performClick();
        // Item 2 of the colour dialog sets the text colour to 0xFFD32F2F.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals(0xFFD32F2F, text.getCurrentTextColor());
    }

    @Test
    public void theSliderMovesTheSizeByTheChangeSinceItsLastPosition() {
        DailyReadMoreActivty screen = open();
        SeekBar slider = screen.findViewById(R.id.seekBar);
        TextView text = screen.findViewById(R.id.txtReadmore);
        // Each move of the slider adds the difference from its previous position to
        // CommonUtils.fontSize. From 8, progress 0 to 5 gives 13; then 5 to 2 subtracts 3, giving
        // 10.
        slider.setProgress(5);
        assertEquals(13, CommonUtils.fontSize);
        slider.setProgress(2);
        assertEquals(10, CommonUtils.fontSize);
        // The text size is applied in scaled pixels, so 10 becomes 10 times scaledDensity in
        // pixels.
        assertEquals(10 * screen.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        screen.findViewById(R.id.imgBtnBack).performClick();
        // Pressing back restores the font size the screen started with, 8, even though the slider
        // changed it.
        assertEquals(8, CommonUtils.fontSize);
    }

    @Test
    public void shareWritesTheCardAsAnImageAndOpensAChooserForIt() throws Exception {
        DailyReadMoreActivty screen = open();
        screen.findViewById(R.id.imgShare).performClick();
        Intent[] chooser = new Intent[1];
        // A one-element array holds the started intent because the lambda cannot assign a local
        // variable. Writing the card takes time, so the chooser is polled for until it appears.
        AppHost.idleUntil(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent whose stream is the card file. That file must lie under
        // WisdomQuotes/Cards in external storage, be non-empty and come with a MIME type.
        File card = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(card.getPath().startsWith(new File(Environment.getExternalStorageDirectory(), "WisdomQuotes/Cards").getPath()));
        assertTrue(card.length() > 0);
        assertNotNull(send.getType());
    }
}
