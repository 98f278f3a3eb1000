/*
 * Custom RelativeLayout that plays a challenge-result animation. A line and a praise icon slide in
 * from off-screen left, then five cross images appear and move outward. init inflates the layout,
 * caches the views and screen width, and calls resetAnimState to place everything at the start.
 * startAnim plays the sequence, setAnimDone cross-fades to the done icon, and goneUseLessView
 * fades out the line and crosses. resetAnimState runs only from init, so a second startAnim begins
 * with the crosses already visible and with any alpha from goneUseLessView still applied.
 */
package kjv.bible.study.quiz.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.DevicesUtil;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;

import kjv.bible.study.listener.SimpleAnimationListener;

public class ChallengeResultView extends RelativeLayout {

  private ImageView mPraiseLine;
  private ImageView mPraiseIcon;
  private ImageView mPraiseIconDone;
  private ImageView mCrossOne;
  private ImageView mCrossTwo;
  private ImageView mCrossThree;
  private ImageView mCrossFour;
  private ImageView mCrossFive;

  /**
   * Read once in init and used as the slide-in distance, so the line and icon start fully past the
   * left edge. A later resize is not picked up.
   */
  private int screenWidth;

  public ChallengeResultView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public ChallengeResultView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ChallengeResultView(Context context) {
    super(context);
    init();
  }

  private void init() {
    // Passing this as root attaches the layout's children directly to this view.
    View parent = LayoutInflater.from(getContext()).inflate(R.layout.view_challenge_result, this);
    mPraiseLine = (ImageView) V.get(parent, R.id.imgv_PraiseLine);
    mPraiseIcon = (ImageView) V.get(parent, R.id.imgv_PraiseIcon);
    mPraiseIconDone = (ImageView) V.get(parent, R.id.imgv_PraiseIconDone);
    mCrossOne = (ImageView) V.get(parent, R.id.imgv_CrossOne);
    mCrossTwo = (ImageView) V.get(parent, R.id.imgv_CrossTwo);
    mCrossThree = (ImageView) V.get(parent, R.id.imgv_CrossThree);
    mCrossFour = (ImageView) V.get(parent, R.id.imgv_CrossFour);
    mCrossFive = (ImageView) V.get(parent, R.id.imgv_CrossFive);

    screenWidth = DevicesUtil.getScreenWidth(getContext());

    // Must run after the views are looked up, because it moves and hides them.
    resetAnimState();
  }

  public void startAnim() {
      //红线平移
      ObjectAnimator praiseLineTx = ObjectAnimator.ofFloat(mPraiseLine, View.TRANSLATION_X, -screenWidth, 0);
      praiseLineTx.setRepeatCount(0);
      praiseLineTx.setDuration(800);
      praiseLineTx.setInterpolator(new DecelerateInterpolator());
      praiseLineTx.start();
      //奖章平移
      ObjectAnimator praiseIconTx = ObjectAnimator.ofFloat(mPraiseIcon, View.TRANSLATION_X, -screenWidth, 0);
      praiseIconTx.setRepeatCount(0);
      praiseIconTx.setDuration(800);
      praiseIconTx.setInterpolator(new DecelerateInterpolator());
      praiseIconTx.start();
      // The listener is added after start() but still receives the end callback, which comes about
      // 800 ms later. Crosses become visible only then.
      praiseIconTx.addListener(new SimpleAnimationListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              mCrossOne.setVisibility(VISIBLE);
              mCrossTwo.setVisibility(VISIBLE);
              mCrossThree.setVisibility(VISIBLE);
              mCrossFour.setVisibility(VISIBLE);
              mCrossFive.setVisibility(VISIBLE);
          }
      });
      //叉叉
      int dxOne = ViewUtil.dpToPx(getContext(), 65);
      int dyOne = ViewUtil.dpToPx(getContext(), 46);

      int dxTwo = ViewUtil.dpToPx(getContext(), 90);

      int dxThree = ViewUtil.dpToPx(getContext(), 50);
      int dyThree = ViewUtil.dpToPx(getContext(), 35);

      int dyFour = ViewUtil.dpToPx(getContext(), 30);

      // Every cross animator waits 800 ms, matching the slide-in, and then runs 400 ms. The
      // crosses finish moving at about 1200 ms, starting when the listener makes them visible.
      ObjectAnimator crossOneTx = ObjectAnimator.ofFloat(mCrossOne, View.TRANSLATION_X, 0, dxOne);
      crossOneTx.setRepeatCount(0);
      crossOneTx.setDuration(400);
      crossOneTx.setStartDelay(800);
      crossOneTx.setInterpolator(new DecelerateInterpolator());
      crossOneTx.start();

      // Negative Y moves up, so cross one travels right by 65 dp and up by 46 dp.
      ObjectAnimator crossOneTy = ObjectAnimator.ofFloat(mCrossOne, View.TRANSLATION_Y, 0, -dyOne);
      crossOneTy.setRepeatCount(0);
      crossOneTy.setDuration(400);
      crossOneTy.setStartDelay(800);
      crossOneTy.setInterpolator(new DecelerateInterpolator());
      crossOneTy.start();

      // Cross two moves only horizontally, 90 dp to the right.
      ObjectAnimator crossTwoTx = ObjectAnimator.ofFloat(mCrossTwo, View.TRANSLATION_X, 0, dxTwo);
      crossTwoTx.setRepeatCount(0);
      crossTwoTx.setDuration(400);
      crossTwoTx.setStartDelay(800);
      crossTwoTx.setInterpolator(new DecelerateInterpolator());
      crossTwoTx.start();

      // Cross three uses dxOne (65 dp) for X and dxThree (50 dp) for Y, moving right and down.
      // dyThree is used by crosses four and five instead.
      ObjectAnimator crossThreeTx = ObjectAnimator.ofFloat(mCrossThree, View.TRANSLATION_X, 0, dxOne);
      crossThreeTx.setRepeatCount(0);
      crossThreeTx.setDuration(400);
      crossThreeTx.setStartDelay(800);
      crossThreeTx.setInterpolator(new DecelerateInterpolator());
      crossThreeTx.start();

      ObjectAnimator crossThreeTy = ObjectAnimator.ofFloat(mCrossThree, View.TRANSLATION_Y, 0, dxThree);
      crossThreeTy.setRepeatCount(0);
      crossThreeTy.setDuration(400);
      crossThreeTy.setStartDelay(800);
      crossThreeTy.setInterpolator(new DecelerateInterpolator());
      crossThreeTy.start();

      // Cross four moves right by dyThree (35 dp) and down by dyFour (30 dp).
      ObjectAnimator crossFourTx = ObjectAnimator.ofFloat(mCrossFour, View.TRANSLATION_X, 0, dyThree);
      crossFourTx.setRepeatCount(0);
      crossFourTx.setDuration(400);
      crossFourTx.setStartDelay(800);
      crossFourTx.setInterpolator(new DecelerateInterpolator());
      crossFourTx.start();

      ObjectAnimator crossFourTy = ObjectAnimator.ofFloat(mCrossFour, View.TRANSLATION_Y, 0, dyFour);
      crossFourTy.setRepeatCount(0);
      crossFourTy.setDuration(400);
      crossFourTy.setStartDelay(800);
      crossFourTy.setInterpolator(new DecelerateInterpolator());
      crossFourTy.start();

      // Cross five mirrors cross four vertically: right 35 dp and up 30 dp.
      ObjectAnimator crossFiveTx = ObjectAnimator.ofFloat(mCrossFive, View.TRANSLATION_X, 0, dyThree);
      crossFiveTx.setRepeatCount(0);
      crossFiveTx.setDuration(400);
      crossFiveTx.setStartDelay(800);
      crossFiveTx.setInterpolator(new DecelerateInterpolator());
      crossFiveTx.start();

      ObjectAnimator crossFiveTy = ObjectAnimator.ofFloat(mCrossFive, View.TRANSLATION_Y, 0, -dyFour);
      crossFiveTy.setRepeatCount(0);
      crossFiveTy.setDuration(400);
      crossFiveTy.setStartDelay(800);
      crossFiveTy.setInterpolator(new DecelerateInterpolator());
      crossFiveTy.start();

  }

  /**
   * Cross-fades the plain icon out and the done icon in over 50 ms. Only alpha changes; the done
   * icon is never translated, so its position and starting alpha come from the layout.
   */
  public void setAnimDone(){
      mPraiseIcon.animate().alpha(0).setDuration(50).start();
      mPraiseIconDone.animate().alpha(1).setDuration(50).start();
  }

  /**
   * Fades the line and the five crosses to transparent in 50 ms. Their visibility is unchanged, so
   * they still take part in layout.
   */
  public void goneUseLessView(){
      mPraiseLine.animate().alpha(0).setDuration(50).start();
      mCrossOne.animate().alpha(0).setDuration(50).start();
      mCrossTwo.animate().alpha(0).setDuration(50).start();
      mCrossThree.animate().alpha(0).setDuration(50).start();
      mCrossFour.animate().alpha(0).setDuration(50).start();
      mCrossFive.animate().alpha(0).setDuration(50).start();
  }


  /**
   * In the starting state, the line and icon sit one screen width to the left, and the crosses are
   * at their layout position and GONE until the icon's slide ends. Cross two's Y is not reset
   * because it never animates on Y.
   */
  private void resetAnimState() {
      mPraiseLine.setTranslationX(-screenWidth);
      mPraiseIcon.setTranslationX(-screenWidth);

      mCrossOne.setTranslationX(0);
      mCrossOne.setTranslationY(0);
      mCrossOne.setVisibility(GONE);

      mCrossTwo.setTranslationX(0);
      mCrossTwo.setVisibility(GONE);

      mCrossThree.setTranslationX(0);
      mCrossThree.setTranslationY(0);
      mCrossThree.setVisibility(GONE);

      mCrossFour.setTranslationX(0);
      mCrossFour.setTranslationY(0);
      mCrossFour.setVisibility(GONE);

      mCrossFive.setTranslationX(0);
      mCrossFive.setTranslationY(0);
      mCrossFive.setVisibility(GONE);

  }

}
