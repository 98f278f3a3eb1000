/*
 * A FrameLayout subclass that adds no behavior. Its only constructor passes all three arguments
 * straight to FrameLayout.
 */
package com.minovex.library.common.refresh.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Description: Tips容器
 */

public class TipsContainer extends FrameLayout {

    public TipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
