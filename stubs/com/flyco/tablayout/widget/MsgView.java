/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout): the message dot of a tab, a small red circle.
 */
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class MsgView extends TextView {

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.rgb(0xF4, 0x43, 0x36));
        setBackground(dot);
    }
}
