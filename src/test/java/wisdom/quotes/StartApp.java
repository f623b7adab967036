/*
 * Launches the app under Robolectric, follows the launcher to the screen it opens, and prints that
 * screen's title. It then prints up to the first five items of the first ListView found in that
 * screen.
 */
package wisdom.quotes;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here, Robolectric: the launcher activity, then the screen it opens,
 * and prints that screen's title and first lines. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppHost.launch();
        Activity main = AppHost.follow();
        System.out.println(main.getTitle());
        ListView list = firstList(main.getWindow().getDecorView());
        // The loop does not run when no list was found, and it stops after five items.
        for (int i = 0; list != null && i < Math.min(5, list.getCount()); i++) {
            System.out.println(list.getItemAtPosition(i));
        }
    }

    /**
     * Searches depth first in child order, testing the view itself before its children. It returns
     * the first ListView found, or null.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = firstList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
