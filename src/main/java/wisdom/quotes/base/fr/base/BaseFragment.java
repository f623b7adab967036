/*
 * Abstract parent for fragments that adds only a TAG string constant.
 */
package wisdom.quotes.base.fr.base;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public static final String TAG = "BaseFragment";
}
