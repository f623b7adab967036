package wisdom.afw;

import android.app.Activity;
import android.view.View;

/**
 * View lookup without casts at the call site.
 */
public class V {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
