/*
 * Sets a custom vertical scrollbar thumb where the platform supports it.
 */
package wisdom.quotes.base.widget;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ScrollbarSetter {
    /**
     * Platforms before API 29 keep their own thumb.
     */
    public static void setVerticalThumb(View view, Drawable drawable) {
        // setVerticalScrollbarThumbDrawable exists only from API 29, so the call is guarded to
        // avoid NoSuchMethodError on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setVerticalScrollbarThumbDrawable(drawable);
        }
    }
}
