package com.minovex.kjvread.fragment;

import android.os.Bundle;

/**
 * Old Testament reading progress tab.
 */
public class OldProgressFragment extends TestamentProgressFragment {

    public static OldProgressFragment getInstance() {
        OldProgressFragment f = new OldProgressFragment();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    boolean isOldTestament() {
        return true;
    }
}
