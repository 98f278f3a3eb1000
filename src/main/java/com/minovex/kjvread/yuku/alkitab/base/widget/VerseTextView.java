package com.minovex.kjvread.yuku.alkitab.base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The text of one verse, filled by VerseRenderer.
 */
public class VerseTextView extends AppCompatTextView {

    public VerseTextView(Context context) {
        super(context);
    }

    public VerseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
