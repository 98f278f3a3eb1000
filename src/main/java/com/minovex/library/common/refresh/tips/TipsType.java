/*
 * Maps each tip state to the layout resource that Tips is built from.
 */
package com.minovex.library.common.refresh.tips;

import android.content.Context;

import com.minovex.library.common.R;

enum TipsType {
    /**
     * 加载中、加载失败、没有数据
     */
    LOADING(R.layout.view_tips_loading),
    LOADING_FAILED(R.layout.view_tips_loading_failed),
    EMPTY(R.layout.view_tips_empty);

    protected int mLayoutRes;

    TipsType(int layoutRes) {
        mLayoutRes = layoutRes;
    }

    /**
     * Each call builds a new Tips object from the given context and this constant's layout.
     */
    protected Tips createTips(Context context) {
        return new Tips(context, mLayoutRes);
    }
}
