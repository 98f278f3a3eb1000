/*
 * Button that sweeps a tilted gradient band across its face again and again. A background thread,
 * started on the first size change, sleeps and calls postInvalidate in a loop while the view is
 * attached and stopShine has not been called. Each onDraw moves the band by one step and, once the
 * band passes 1.2 widths, resets it and sets a longer pause. The thread and the draw pass share
 * the position, step and sleep-time fields.
 */
package com.minovex.library.ads.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;

public class SlideShineButton extends AppCompatButton {

    /**
     * 发光部分的X轴坐标
     */
    private int mDistanceX = 0;
    /**
     * Amount added to mDistanceX each frame, set by setUp to width / 20 with integer division,
     * e.g. 15 for a width of 300.
     */
    private int mDistance = 0;
    /**
     * Pause in milliseconds before the next redraw: 20 during a sweep, 400 right after the band
     * wraps back to the start.
     */
    private int mSleepTime = 20;
    /**
     * Once stopShine sets this, the update thread leaves its loop; nothing here clears it again.
     */
    private boolean mStopShine = false;
    /**
     * View宽度
     */
    private float mWidth;
    /**
     * 渐变
     */
    private LinearGradient mLinearGradient;
    private Matrix mLinearGradientMatrix;
    private Paint mPaint;
    /**
     * 刷新界面的线程
     */
    private UpdateThread mThread;
    /**
     * 控件是否已附加到窗口
     */
    private boolean mShowAnimate;

    public SlideShineButton(Context context) {
        super(context);
        init();
    }

    public SlideShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideShineButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mLinearGradientMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shine is painted over the normal button content that super draws.
        super.onDraw(canvas);
        mLinearGradientMatrix.setTranslate(mDistanceX, 0);
        // preRotate applies the rotation before the translation, so the band is tilted about its
        // own origin and then slid along x.
        mLinearGradientMatrix.preRotate(40); // 渐变倾斜40度
        mLinearGradient.setLocalMatrix(mLinearGradientMatrix);
        // drawPaint fills the whole clip with the shader; CLAMP extends the end colors, which have
        // zero alpha, so only the band shows.
        canvas.drawPaint(mPaint);
        mDistanceX += mDistance;
        // Example: a width of 300 gives a step of 15 and a limit of 360, so after 25 frames (375 >
        // 360) the band resets to 0 and the next pause is 400 ms.
        if (mDistanceX > (mWidth * 6.0f / 5.0f)) {
            mDistanceX = 0;
            mSleepTime = 400;
        } else {
            mSleepTime = 20;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mShowAnimate = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing mThread lets a later onSizeChanged start a new thread; the old one exits its
        // loop once it sees mShowAnimate false.
        mShowAnimate = false;
        mThread = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size change, or the first after a detach, runs setUp, so later resizes
        // keep the old width and step.
        if (mThread == null) {
            setUp();
            mThread = new UpdateThread();
            mThread.start();
        }
    }

    private void setUp() {
        mWidth = getWidth();
        // Widths under 20 give a step of 0, so the band stays at its start position.
        mDistance = (getWidth()) / 20;
        // Before the matrix moves it, the gradient runs from -width/4 to 0 along x, so the band is
        // a quarter of the width wide.
        mLinearGradient = new LinearGradient(-mWidth / 4.0f, 0, 0, 0,
                new int[]{0xFAFAFA, 0x80FAFAFA, 0xFAFAFA},
                new float[]{0, 0.5f, 1},
                Shader.TileMode.CLAMP);
        mPaint.setShader(mLinearGradient);
    }

    /**
     * 线程用于固定时间重绘View
     */
    private class UpdateThread extends Thread {

        @Override
        public void run() {
            Log.d("SlideShineButton", "UpdateThread Start");
            try {
                // The condition is checked only between sleeps, so a stop or detach can still let
                // one more postInvalidate through.
                while (mShowAnimate && ! mStopShine) {
                    sleep(mSleepTime);
                    // postInvalidate is used because this runs off the UI thread; the resulting
                    // onDraw sets the mSleepTime that the next sleep reads.
                    postInvalidate();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d("SlideShineButton", "UpdateThread Destroy");
        }
    }

    /**
     * One-way switch: nothing in this class restarts the shine on the same instance.
     */
    public void stopShine() {
        mStopShine = true;
    }
}
