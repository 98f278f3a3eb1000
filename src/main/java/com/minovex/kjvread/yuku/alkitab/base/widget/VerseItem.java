package com.minovex.kjvread.yuku.alkitab.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of one verse. It can collapse (a verse without text or marks) and flash to draw the
 * eye after a jump.
 */
public class VerseItem extends LinearLayout {
    private static final long ATTENTION_DURATION = 2000;
    private static final int ATTENTION_COLOR = 0xfffff59d;

    private long attentionStart;

    public VerseItem(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public VerseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setCollapsed(boolean collapsed) {
        setVisibility(collapsed ? GONE : VISIBLE);
    }

    /**
     * Starts a flash that fades out over two seconds from startTime; 0 stops it.
     */
    public void callAttention(long startTime) {
        attentionStart = startTime;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (attentionStart != 0) {
            long elapsed = System.currentTimeMillis() - attentionStart;
            if (elapsed < ATTENTION_DURATION) {
                int alpha = (int) (Color.alpha(ATTENTION_COLOR) * (1 - (float) elapsed / ATTENTION_DURATION));
                canvas.drawColor((alpha << 24) | (ATTENTION_COLOR & 0xffffff));
                postInvalidateOnAnimation();
            } else {
                attentionStart = 0;
            }
        }
        super.onDraw(canvas);
    }
}
