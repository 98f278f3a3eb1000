package kjv.bible.study.quiz.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

/**
 * A ring that shows progress out of a maximum as an arc from the top, clockwise; a new progress
 * can sweep in at the set velocity.
 */
public class CircleSeekBar extends View {
    private static final long FRAME_MS = 16;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    /** Degrees the arc grows per animation frame. */
    private float mVelocity = 1f;
    private int mMaxProgress = 100;
    private float mSweep;
    private ValueAnimator mAnimator;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(getResources().getColor(R.color.nav_bottom_text_color));
    }

    public void setVelocity(float velocity) {
        mVelocity = velocity;
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
    }

    /**
     * A maximum of 0 or less shows an empty ring.
     */
    public void setProgressWithAnim(int progress, boolean anim) {
        float target = mMaxProgress <= 0 ? 0 : 360f * Math.max(0, Math.min(progress, mMaxProgress)) / mMaxProgress;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!anim || mVelocity <= 0) {
            mSweep = target;
            invalidate();
            return;
        }
        long duration = (long) (Math.abs(target - mSweep) / mVelocity * FRAME_MS);
        mAnimator = ValueAnimator.ofFloat(mSweep, target);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(a -> {
            mSweep = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mTrackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mOval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        canvas.drawArc(mOval, -90, mSweep, false, mProgressPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
