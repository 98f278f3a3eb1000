/*
 * Shows the finish screen after a reading day, or after a favorite, and animates it in. initView
 * reads the day and the favorite flag from the launching intent and sets the message. It measures
 * the screen width, then resetAnimState puts every view on the first frame. startAnim then runs
 * after a short delay: the praise line and icon slide in from the left over 800 ms. At the 800 ms
 * mark the three crosses fly outward and the completion text fades in and rises. The back button
 * just finishes the activity.
 */
package kjv.bible.study.read.view.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.ActivityUtil;
import com.minovex.library.base.DevicesUtil;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.V;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.listener.SimpleAnimationListener;

/**
 * 读计划页面的点击完成后的页面
 */
public class StudyResultActivity extends BaseActivity {
    private ImageView mPraiseLine;
    private ImageView mPraiseIcon;
    private ImageView mCrossOne;
    private ImageView mCrossTwo;
    private ImageView mCrossThree;
    private TextView txtv_CompleteText;
    private ImageButton mResultBack;

    /**
     * Screen width in pixels, read in initView. Its negative is the off-screen start of the praise
     * slide in both resetAnimState and startAnim.
     */
    private int screenWidth = 0;
    /**
     * Zero-based. It stays 0 when the intent lacks the extra, which shows as Day 1.
     */
    private int mFinishDay = 0; // 从阅读页面获取 day
    private boolean mIsFromFavorite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_result);
        ActivityUtil.setFullScreen(this);
        initView();
    }

    private void initView() {
        mPraiseLine = V.get(this, R.id.imgv_PraiseLine);
        mPraiseIcon = V.get(this, R.id.imgv_PraiseIcon);
        mCrossOne = V.get(this, R.id.imgv_CrossOne);
        mCrossTwo = V.get(this, R.id.imgv_CrossTwo);
        mCrossThree = V.get(this, R.id.imgv_CrossThree);
        txtv_CompleteText = V.get(this, R.id.txtv_CompleteText);
        Intent intent = getIntent();
        // With no intent, both extras keep their defaults, so the normal day text for day 0 is
        // shown.
        if (intent != null) {
            mFinishDay = intent.getIntExtra("finishDay", 0);
            mIsFromFavorite = intent.getBooleanExtra("isFromFavorite", false);
        }
        if (mIsFromFavorite) {
            txtv_CompleteText.setText(getString(R.string.result_from_favorite));
            // setTextSize(float) takes sp units, so only the favorite message is set to 20 sp; the
            // day text keeps the layout's size.
            txtv_CompleteText.setTextSize(20f);
        } else {
            // The day is shown one-based: finishDay 4 gives Day 5 Completed.
            txtv_CompleteText.setText("Day " + (mFinishDay+1) + " Completed");
        }
        // This must be read before resetAnimState, which shifts the praise views by -screenWidth.
        // With a width of 0 they would start at rest and no slide would show.
        screenWidth = DevicesUtil.getScreenWidth(getBaseContext());
        mResultBack = V.get(this, R.id.imgv_ResultBack);
        mResultBack.setOnClickListener(view -> StudyResultActivity.this.finish());
        resetAnimState();
        // The first frame is applied synchronously, and startAnim is posted 200 ms later, so the
        // views hold that frame until the animators begin.
        MainHandler.postDelay(() -> startAnim(), 200);
    }

    /**
     * 开始动画
     */
    private void startAnim() {
        // 拍手 Line 拍手动画
        ObjectAnimator lineAnim = ObjectAnimator.ofFloat(mPraiseLine, View.TRANSLATION_X, -screenWidth, 0);
        // The line and icon run in parallel over 800 ms from -screenWidth to 0. The decelerate
        // curve slows them as they reach their layout position.
        lineAnim.setRepeatCount(0);
        lineAnim.setDuration(800);
        DecelerateInterpolator lineDeceInterpolator = new DecelerateInterpolator();
        lineAnim.setInterpolator(lineDeceInterpolator);
        lineAnim.start();

        // 拍手 Icon 拍手动画
        ObjectAnimator iconAnim = ObjectAnimator.ofFloat(mPraiseIcon, View.TRANSLATION_X, -screenWidth, 0);
        iconAnim.setRepeatCount(0);
        iconAnim.setDuration(800);
        DecelerateInterpolator iconDeceInterpolator = new DecelerateInterpolator();
        iconAnim.setInterpolator(iconDeceInterpolator);
        iconAnim.start();
        // onAnimationEnd fires when the 800 ms icon slide finishes and reveals the crosses and
        // text. That is the same moment the delayed animations below begin.
        iconAnim.addListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCrossOne.setVisibility(View.VISIBLE);
                mCrossTwo.setVisibility(View.VISIBLE);
                mCrossThree.setVisibility(View.VISIBLE);
                txtv_CompleteText.setVisibility(View.VISIBLE);
            }
        });

        // 第一个十字 X 轴飞出
        ObjectAnimator transOneAnim = ObjectAnimator.ofFloat(mCrossOne, View.TRANSLATION_X, 0, 120);
        // Every cross and text animator waits 800 ms, then runs 400 ms (the text rise runs 500
        // ms). Offsets are pixels from the layout position: the first cross ends 120 px right and
        // 100 px up.
        transOneAnim.setRepeatCount(0);
        transOneAnim.setDuration(400);
        transOneAnim.setStartDelay(800);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        transOneAnim.setInterpolator(decelerateInterpolator);
        transOneAnim.start();

        // 第一个十字 Y 轴飞出
        ObjectAnimator transTwoAnim = ObjectAnimator.ofFloat(mCrossOne, View.TRANSLATION_Y, 0, -100);
        transTwoAnim.setRepeatCount(0);
        transTwoAnim.setDuration(400);
        transTwoAnim.setStartDelay(800);
        DecelerateInterpolator deceInterpolator2 = new DecelerateInterpolator();
        transTwoAnim.setInterpolator(deceInterpolator2);
        transTwoAnim.start();

        // 第二个十字 X 轴飞出
        ObjectAnimator transThreeAnim = ObjectAnimator.ofFloat(mCrossTwo, View.TRANSLATION_X, 0, 200);
        transThreeAnim.setRepeatCount(0);
        transThreeAnim.setDuration(400);
        transThreeAnim.setStartDelay(800);
        DecelerateInterpolator deceInterpolator3 = new DecelerateInterpolator();
        transThreeAnim.setInterpolator(deceInterpolator3);
        transThreeAnim.start();

        // 第三个十字 X 轴飞出
        ObjectAnimator transFourAnim = ObjectAnimator.ofFloat(mCrossThree, View.TRANSLATION_X, 0, 120);
        transFourAnim.setRepeatCount(0);
        transFourAnim.setDuration(400);
        transFourAnim.setStartDelay(800);
        DecelerateInterpolator deceInterpolator4 = new DecelerateInterpolator();
        transFourAnim.setInterpolator(deceInterpolator4);
        transFourAnim.start();

        // 第三个十字 Y 轴飞出
        ObjectAnimator transFiveAnim = ObjectAnimator.ofFloat(mCrossThree, View.TRANSLATION_Y, 0, 110);
        // The third cross moves down (+110) while the first moves up (-100), so the crosses spread
        // apart. The second cross moves only along X.
        transFiveAnim.setRepeatCount(0);
        transFiveAnim.setDuration(400);
        transFiveAnim.setStartDelay(800);
        DecelerateInterpolator deceInterpolator5 = new DecelerateInterpolator();
        transFiveAnim.setInterpolator(deceInterpolator5);
        transFiveAnim.start();

        // 显示完成文本
        ObjectAnimator textAlphAnim = ObjectAnimator.ofFloat(txtv_CompleteText, View.ALPHA, 0f, 1.0f);
        // Alpha goes from 0 to 1 in 400 ms while the rise takes 500 ms, so the text is fully
        // opaque before it settles.
        textAlphAnim.setRepeatCount(0);
        textAlphAnim.setDuration(400);
        textAlphAnim.setStartDelay(800);
        DecelerateInterpolator textInterpolator = new DecelerateInterpolator();
        textAlphAnim.setInterpolator(textInterpolator);
        textAlphAnim.start();

        // 完成文本 Y轴变化
        ObjectAnimator textYAnim = ObjectAnimator.ofFloat(txtv_CompleteText, View.TRANSLATION_Y, 200f, 0f);
        textYAnim.setRepeatCount(0);
        textYAnim.setDuration(500);
        textYAnim.setStartDelay(800);
        DecelerateInterpolator textInterpolatorA = new DecelerateInterpolator();
        textYAnim.setInterpolator(textInterpolatorA);
        textYAnim.start();
    }

    /**
     * 初始化动画为第一帧
     */
    private void resetAnimState() {
        // These values must match the start values in startAnim (-screenWidth, 0, 200 px, alpha
        // 0), or the views jump when the animators start.
        mPraiseLine.setTranslationX(-screenWidth);
        mPraiseIcon.setTranslationX(-screenWidth);
        mCrossOne.setTranslationX(0);
        mCrossOne.setTranslationY(0);
        mCrossOne.setVisibility(View.GONE);
        mCrossTwo.setTranslationX(0);
        mCrossTwo.setVisibility(View.GONE);
        mCrossThree.setTranslationX(0);
        mCrossThree.setTranslationY(0);
        mCrossThree.setVisibility(View.GONE);
        txtv_CompleteText.setTranslationY(200);
        txtv_CompleteText.setAlpha(0);
        // INVISIBLE, unlike GONE, keeps the text's space in the layout while it waits to fade in.
        txtv_CompleteText.setVisibility(View.INVISIBLE);
    }
}
