package kjv.bible.study.base;

import com.minovex.library.common.base.CommonFragment;

/**
 * Base of the app's fragments, as BaseActivity is of its activities. mActivity comes from
 * CommonFragment and is set once the fragment is attached.
 */
public abstract class BaseFragment extends CommonFragment {

    /**
     * Closes the host activity. Does nothing before the fragment is attached or while the host is
     * already finishing.
     */
    public void finishActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
