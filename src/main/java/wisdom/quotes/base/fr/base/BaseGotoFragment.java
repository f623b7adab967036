/*
 * Abstract fragment layer that declares a callback for finishing a goto action, with three tab
 * constants numbered one to three; it holds no state.
 */
package wisdom.quotes.base.fr.base;

public abstract class BaseGotoFragment extends BaseFragment {
    public static final String TAG = "BaseGotoFragment";

    public interface GotoFinishListener {
        public static final int GOTO_TAB_dialer = 1;
        public static final int GOTO_TAB_direct = 2;
        public static final int GOTO_TAB_grid = 3;
        public void onGotoFinished(int strongTab, int volumeTab, int curTab, int searchTabMode);
    }
}
