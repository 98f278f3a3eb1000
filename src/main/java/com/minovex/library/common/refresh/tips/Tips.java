package com.minovex.library.common.refresh.tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * One tip (loading, failed, empty) inflated from its layout.
 */
class Tips extends FrameLayout {
    Tips(Context context, int layoutRes) {
        super(context);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
    }
}
