/*
 * Creates a BaseKJVReadFragment with isStudyMainActivity set and an empty argument bundle, and
 * always reports that related content should be shown.
 */
package kjv.bible.study.kjvread.view;

import android.os.Bundle;

import com.minovex.kjvread.fragment.BaseKJVReadFragment;

public class KJVReadFragment extends BaseKJVReadFragment {
    public static KJVReadFragment getInstance() {
        KJVReadFragment fragment = new KJVReadFragment();
        fragment.isStudyMainActivity = true;
        final Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public boolean isShouldShowRelated() {
        return true;
    }
}
