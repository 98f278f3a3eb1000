package com.minovex.kjvread.fragment;

import android.os.Bundle;

/**
 * New Testament reading progress tab.
 */
public class NewProgressFragment extends TestamentProgressFragment {

    public static NewProgressFragment getInstance() {
        NewProgressFragment f = new NewProgressFragment();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    boolean isOldTestament() {
        return false;
    }
}
