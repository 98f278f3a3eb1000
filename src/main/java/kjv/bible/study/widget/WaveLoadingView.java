package kjv.bible.study.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A progress shape filled with water up to the progress, its surface a moving wave, with a title
 * in the centre.
 */
public class WaveLoadingView extends View {

    public enum ShapeType {
        CIRCLE
    }

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final Path mWave = new Path();

    private long mAnimDuration = 2000;
    private int mProgress;
    private String mCenterTitle;
    /** How far the wave has moved along, 0..1 of a wave length. */
    private float mShift;
    private ValueAnimator mAnimator;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(dp(2));
        mBorderPaint.setColor(Color.argb(255, 121, 185, 255));
        mWavePaint.setColor(Color.argb(160, 121, 185, 255));
        mTitlePaint.setColor(Color.WHITE);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    /**
     * The circle is the one shape drawn.
     */
    public void setShapeType(ShapeType shapeType) {
        invalidate();
    }

    /**
     * The time the wave takes to move one wave length.
     */
    public void setAnimDuration(long duration) {
        mAnimDuration = duration;
        if (mAnimator != null) {
            mAnimator.setDuration(duration);
        }
    }

    /**
     * 0 to 100.
     */
    public void setProgressValue(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCenterTitle(String title) {
        mCenterTitle = title;
        invalidate();
    }

    public void setCenterTitleColor(int color) {
        mTitlePaint.setColor(color);
        invalidate();
    }

    public void startAnimation() {
        endAnimation();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mAnimDuration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mShift = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void endAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float inset = mBorderPaint.getStrokeWidth();
        mClip.reset();
        mClip.addCircle(w / 2, h / 2, Math.min(w, h) / 2 - inset, Path.Direction.CW);

        // The water surface: a sine wave at the progress level, moved along by mShift.
        float level = h - h * mProgress / 100f;
        float amplitude = mProgress == 0 || mProgress == 100 ? 0 : h / 20f;
        mWave.reset();
        mWave.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * (x / w + mShift);
            mWave.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        mWave.lineTo(w, h);
        mWave.close();

        canvas.save();
        canvas.clipPath(mClip);
        canvas.drawPath(mWave, mWavePaint);
        canvas.restore();
        canvas.drawPath(mClip, mBorderPaint);

        if (mCenterTitle != null) {
            float baseline = h / 2 - (mTitlePaint.descent() + mTitlePaint.ascent()) / 2;
            canvas.drawText(mCenterTitle, w / 2, baseline, mTitlePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        endAnimation();
        super.onDetachedFromWindow();
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
