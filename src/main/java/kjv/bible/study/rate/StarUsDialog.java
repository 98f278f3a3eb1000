/*
 * Shows a rating dialog with five stars and a looping hand animation that points at the fifth
 * star. Picking 1 to 3 stars opens RateUsActivity with that number, and picking 4 or 5 opens the
 * app's store page; both choices clear the same preference flag and dismiss the dialog.
 * animateStar starts 500 ms after the view is created and restarts itself at the end of each
 * cycle. onDismiss detaches the listener on the field translateSet to break that loop. Each show,
 * close and star choice is tracked with a label built from fromWhere.
 */
package kjv.bible.study.rate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.Utils;
import com.minovex.library.base.V;
import com.socks.library.KLog;

import kjv.bible.study.listener.SimpleAnimationListener;
import kjv.bible.study.rate.view.RateUsActivity;

public class StarUsDialog extends DialogFragment {

    private ImageView mHandImg;
    private ImageView mStarImg2;
    private ImageView mStarImg3;
    private ImageView mStarImg4;
    private ImageView mStarImg5;
    private LinearLayout mStarRoot;
    /**
     * Suffix for the analytics labels: a value X produces "dialog_X", and the no-argument
     * constructor leaves it empty, giving just "dialog_".
     */
    private String fromWhere = "";

    public StarUsDialog() {
    }

    public StarUsDialog(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is the screen width minus the margin on both sides; for example, a 1080 px
        // screen with a 24 px margin gives 1032 px. The height wraps the content. This runs in
        // onStart because the dialog's window is available at that point.
        float padding = getResources().getDimension(com.minovex.library.ads.R.dimen.rate_us_margin);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout((int) (dm.widthPixels - padding * 2), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Outside taps do not dismiss the dialog, so the close icon or a star choice is the usual
        // way out.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_star_us, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the window gets its content, which is
        // why it is requested here and not after the view exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHandImg = V.get(view, R.id.img_hand);
        ImageView img_star1 = V.get(view, R.id.img_star1);
        mStarImg2 = V.get(view, R.id.img_star2);
        mStarImg3 = V.get(view, R.id.img_star3);
        mStarImg4 = V.get(view, R.id.img_star4);
        mStarImg5 = V.get(view, R.id.img_star5);
        mStarRoot = V.get(view, R.id.ll_star);
        ImageView img_close = V.get(view, R.id.img_close);
        img_close.setOnClickListener(v -> {
            dismiss();
            Analyze.trackService("rate_us", "dialog_" + fromWhere, "dialog_cancel");
        });
        // Stars 1 to 3 lead to the in-app feedback screen, and stars 4 and 5 (below) lead to the
        // store.
        img_star1.setOnClickListener(v -> {
            toRateUsActivity(1);
        });
        mStarImg2.setOnClickListener(v -> {
            toRateUsActivity(2);
        });
        mStarImg3.setOnClickListener(v -> {
            toRateUsActivity(3);
        });
        mStarImg4.setOnClickListener(v -> {
            toPlayStore(4);
        });
        mStarImg5.setOnClickListener(v -> {
            toPlayStore(5);
        });
        // Only star 1 starts visible; animateStar fades stars 2 to 5 in one after another.
        mStarImg2.setAlpha(0);
        mStarImg3.setAlpha(0);
        mStarImg4.setAlpha(0);
        mStarImg5.setAlpha(0);
        // animateStar reads the star row's and hand's laid-out positions and sizes, so it runs
        // after a delay instead of directly inside onViewCreated.
        MainHandler.postDelay(this::animateStar, 500);
        Analyze.trackService("rate_us", "dialog_" + fromWhere, "dialog_show");
    }

    private void toPlayStore(int star) {
        if (star == 4) {
            Analyze.trackService("rate_us", "dialog_" + fromWhere, "click_4_star");
        } else if (star == 5) {
            Analyze.trackService("rate_us", "dialog_" + fromWhere, "click_5_star");
        }
        // Clears the same flag that toRateUsActivity clears, so every star choice sets it to
        // false.
        Preferences.setBoolean("key_is_show_star_us_dialog_guide", false);
        ToastHelper.showShort(R.string.slide_up_and_leave_your_comments);
        Utils.searchMarket(getActivity(), "market://details?id=" + getActivity().getPackageName(), true);
        dismiss();
    }

    private void toRateUsActivity(int star) {
        // Stars 1, 2 and 3 all log the same "click_under_4_star" event. The actual number travels
        // in the "rate_us_star" extra, which RateUsActivity reads with a default of 3.
        Analyze.trackService("rate_us", "dialog_" + fromWhere, "click_under_4_star");
        Preferences.setBoolean("key_is_show_star_us_dialog_guide", false);
        Intent intent = new Intent(getActivity(), RateUsActivity.class);
        intent.putExtra("rate_us_star", star);
        startActivity(intent);
        dismiss();
    }

    /**
     * Kept as a field so onDismiss can strip its listener and stop the animation loop.
     */
    private AnimatorSet translateSet;

    /**
     * One cycle works like this. Stars 2 to 5 fade in at 250 ms each, which takes 1000 ms. The
     * hand then moves, fades in and shrinks to 80%, all reversing together over 800 ms. Finally
     * stars 2 to 5 fade out over 500 ms, and the end of star 5's fade calls this method again.
     */
    private void animateStar() {
        KLog.d();
        // A run still pending, or a fade-out ending, after the dialog is gone starts no new cycle.
        if (!isAdded()) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(mStarImg2, "alpha", 0, 1);
        alpha2.setDuration(250);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(mStarImg3, "alpha", 0, 1);
        alpha3.setDuration(250);
        ObjectAnimator alpha4 = ObjectAnimator.ofFloat(mStarImg4, "alpha", 0, 1);
        alpha4.setDuration(250);
        ObjectAnimator alpha5 = ObjectAnimator.ofFloat(mStarImg5, "alpha", 0, 1);
        alpha5.setDuration(250);
        // The hand's X moves from the star row's right edge to half a star-5 width to the left of
        // it; for example, a right edge of 900 and a star width of 120 give 900 to 840. The
        // division is integer division.
        ObjectAnimator handTransitionX = RateAnimator.getTranslateXAnimator(mHandImg, mStarRoot.getRight(), mStarRoot.getRight() - mStarImg5.getWidth() / 2);
        // The hand's Y moves from one hand height below the row's bottom up to half a star height
        // below the row's top. For example, top 200, bottom 320, hand height 100 and star height
        // 120 give 420 to 260.
        ObjectAnimator handTransitionY = RateAnimator.getTranslateYAnimator(mHandImg, mStarRoot.getBottom() + mHandImg.getHeight(), mStarRoot.getTop() + mStarImg5.getHeight() / 2);
        ObjectAnimator handAlpha = RateAnimator.getAlphaAnimator(mHandImg, 0F, 1F);
        ObjectAnimator handScaleX = RateAnimator.getScaleXAnimator(mHandImg, 1f, 0.8f);
        ObjectAnimator handScaleY = RateAnimator.getScaleYAnimator(mHandImg, 1f, 0.8f);
        AnimatorSet handScale = new AnimatorSet();
        handScale.playTogether(handScaleX, handScaleY);
        translateSet = new AnimatorSet();
        translateSet.play(handTransitionX).with(handTransitionY).with(handAlpha).with(handScale);
        translateSet.addListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mStarImg2.animate().alpha(0).setDuration(500).start();
                mStarImg3.animate().alpha(0).setDuration(500).start();
                mStarImg4.animate().alpha(0).setDuration(500).start();
                // Only star 5's fade carries the restart listener, so each cycle starts exactly
                // one new cycle instead of four.
                mStarImg5.animate().alpha(0).setDuration(500).setListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateStar();
                    }
                }).start();
            }
        });
        // The hand set plays only after all four fade-ins have finished, because playSequentially
        // chains the five in this order.
        set.playSequentially(alpha2, alpha3, alpha4, alpha5, translateSet);
        set.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (translateSet != null) {
            // Removing the listener stops the fade-out that leads to the next cycle. A cycle
            // already past this point ends at the isAdded check instead.
            translateSet.removeAllListeners();
        }
    }
}
