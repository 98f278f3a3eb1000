package kjv.bible.study.listener;

import android.animation.Animator;

/**
 * An Animator.AnimatorListener whose methods do nothing, so users override only what they need.
 */
public class SimpleAnimationListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
