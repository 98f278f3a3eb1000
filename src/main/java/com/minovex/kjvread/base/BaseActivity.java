package com.minovex.kjvread.base;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.common.base.CommonActivity;

/**
 * Base of the reader's screens: setToolBarTitle works on the layout's Toolbar @id/toolbar.
 */
public class BaseActivity extends CommonActivity {

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }
}
