/*
 * Builds unstarted ObjectAnimators for a view's vertical scale, horizontal scale, alpha and X/Y
 * position. Each one animates for 400 ms from the first value to the second, then plays once more
 * in reverse. The property therefore ends back at its start value after 800 ms. Callers combine
 * the returned animators into AnimatorSets and start them.
 */
package kjv.bible.study.rate;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class RateAnimator {

    /**
     * For example, passing 1f and 0.8f shrinks the view to 80% over 400 ms and grows it back to
     * 100% over the next 400 ms.
     */
    public static ObjectAnimator getScaleYAnimator(View view, float fromScaleY, float toScaleY) {
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, fromScaleY, toScaleY);
        scaleY.setDuration(400);
        scaleY.setRepeatCount(1);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        return scaleY;
    }

    public static ObjectAnimator getScaleXAnimator(View view, float fromScaleX, float toScaleX) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, fromScaleX, toScaleX);
        scaleX.setDuration(400);
        scaleX.setRepeatCount(1);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        return scaleX;
    }

    public static ObjectAnimator getAlphaAnimator(View view, float fromAlpha, float toAlpha) {
        // Uses the property name "alpha" rather than a View constant, so the animator reaches
        // setAlpha through reflection; the result is the same fade.
        ObjectAnimator alphaHand = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        alphaHand.setDuration(400);
        alphaHand.setRepeatCount(1);
        alphaHand.setRepeatMode(ValueAnimator.REVERSE);
        return alphaHand;
    }

    public static ObjectAnimator getTranslateYAnimator(View view, float fromY, float toY) {
        // View.Y is the view's position in its parent (top plus translationY), not the translation
        // alone, so fromY and toY are layout coordinates; View.X below works the same way
        // horizontally.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, View.Y, fromY, toY);
        translateY.setDuration(400);
        translateY.setRepeatCount(1);
        translateY.setRepeatMode(ValueAnimator.REVERSE);
        return translateY;
    }

    public static ObjectAnimator getTranslateXAnimator(View view, float fromX, float toX) {
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, View.X, fromX, toX);
        translateX.setDuration(400);
        translateX.setRepeatCount(1);
        translateX.setRepeatMode(ValueAnimator.REVERSE);
        return translateX;
    }

}
