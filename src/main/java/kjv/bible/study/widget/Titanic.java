package kjv.bible.study.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import kjv.bible.study.listener.SimpleAnimationListener;

/**
 * Plays the rising-water animation on a TitanicTextView: the wave runs sideways the whole time
 * while the water rises from below the text to above it in the Y duration. The listener hears the
 * rise; when it ends the text is drawn plain.
 */
public class Titanic {
    private int mYDuration = 2000;
    private Animator.AnimatorListener mAnimatorListener;
    private ValueAnimator mWaveAnimator;
    private ValueAnimator mRiseAnimator;
    private boolean mCancelled;

    public void setYDuration(int yDuration) {
        mYDuration = yDuration;
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        mAnimatorListener = listener;
    }

    public void clearAnimationListener() {
        if (mRiseAnimator != null && mAnimatorListener != null) {
            mRiseAnimator.removeListener(mAnimatorListener);
        }
        mAnimatorListener = null;
    }

    /**
     * Starts once the view is laid out, so the water spans its real height.
     */
    public void start(final TitanicTextView textView) {
        mCancelled = false;
        textView.post(() -> {
            if (mCancelled) {
                return;
            }
            float half = textView.getHeight() / 2f;
            textView.setSinking(true);

            mWaveAnimator = ValueAnimator.ofFloat(0, textView.getWaveWidth());
            mWaveAnimator.setDuration(1000);
            mWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mWaveAnimator.setInterpolator(new LinearInterpolator());
            mWaveAnimator.addUpdateListener(a -> textView.setMaskX((float) a.getAnimatedValue()));

            mRiseAnimator = ValueAnimator.ofFloat(half, -half);
            mRiseAnimator.setDuration(mYDuration);
            mRiseAnimator.addUpdateListener(a -> textView.setMaskY((float) a.getAnimatedValue()));
            final ValueAnimator waveAnimator = mWaveAnimator;
            mRiseAnimator.addListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    waveAnimator.cancel();
                    textView.setSinking(false);
                }
            });
            if (mAnimatorListener != null) {
                mRiseAnimator.addListener(mAnimatorListener);
            }
            mWaveAnimator.start();
            mRiseAnimator.start();
        });
    }

    public void cancel() {
        mCancelled = true;
        if (mRiseAnimator != null) {
            mRiseAnimator.cancel();
        }
        if (mWaveAnimator != null) {
            mWaveAnimator.cancel();
        }
    }
}
