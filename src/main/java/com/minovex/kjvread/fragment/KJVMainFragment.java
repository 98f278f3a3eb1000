/*
 * Creates a BaseKJVReadFragment with isStudyMainActivity set to false and an empty argument
 * Bundle.
 */
package com.minovex.kjvread.fragment;

import android.os.Bundle;

public class KJVMainFragment extends BaseKJVReadFragment {
    public static KJVMainFragment getInstance() {
        KJVMainFragment mainFragment = new KJVMainFragment();
        mainFragment.isStudyMainActivity = false;
        Bundle b = new Bundle();
        mainFragment.setArguments(b);
        return mainFragment;
    }

}
