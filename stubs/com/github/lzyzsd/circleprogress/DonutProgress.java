/*
 * Stand-in for circleprogress's DonutProgress: the served 1.1.0 has no setProgress(float), which
 * the app calls. A ring that fills clockwise from the top with the progress (0-100) and shows it
 * as a percentage in the middle.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
    private static final float MAX = 100f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        ring.set(inset, inset, size - inset, size - inset);
        ringPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x3F, 0x7F, 0xD9));
        canvas.drawArc(ring, -90, progress / MAX * 360, false, ringPaint);
        float baseline = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText((int) progress + "%", size / 2, baseline, textPaint);
    }
}
