/*
 * Full-screen result screen that marks completed study days with a short entrance animation.
 * onCreate picks the day image from the "study_verse_day" extra, resets the panel, dot and text to
 * hidden start positions, then posts startCompleteAnimator 100 ms later. That method starts six
 * independent ObjectAnimators at once, and their start delays alone set the sequence. The back
 * button finishes the activity.
 */
package kjv.bible.study.study.view.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.ActivityUtil;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;

import kjv.bible.study.base.BaseActivity;

public class StudyResultActivity extends BaseActivity {

    private View mCompleteText;
    private ImageView mCompleteDays, mCompleteDot;
    private View mStudyComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.setFullScreen(this);
        setContentView(R.layout.activity_study_result);

        mStudyComplete = V.get(this, R.id.linel_StudyComplete);
        // A null listener still makes the panel clickable, so taps on it are consumed instead of
        // passing to views beneath.
        mStudyComplete.setOnClickListener(null);
        ImageButton mResultBack = (ImageButton) V.get(this, R.id.imgv_ResultBack);
        mResultBack.setOnClickListener(v -> finish());
        mCompleteText = V.get(this, R.id.txtv_Complete);
        mCompleteDot = (ImageView) V.get(this, R.id.imgv_CompleteDot);
        mCompleteDays = (ImageView) V.get(this, R.id.imgv_CompleteDays);

        mCompleteDays.setImageResource(getCompleteDayRes());

        resetCompleteAnimState();
        MainHandler.postDelay(this::startCompleteAnimator, 100);
    }

    /**
     * Maps the extra to one of fifteen day images. A missing extra reads 0; 0, negatives and
     * values above 15 all fall back to the day-one image, the same as 1.
     */
    private int getCompleteDayRes(){
        int hasDays = getIntent().getIntExtra("study_verse_day", 0);
        int dayRes = R.drawable.img_study_day_one;

        if (hasDays == 1){
            dayRes = R.drawable.img_study_day_one;
        }else if (hasDays == 2){
            dayRes = R.drawable.img_study_day_two;
        }else if (hasDays == 3){
            dayRes = R.drawable.img_study_day_three;
        }else if (hasDays == 4){
            dayRes = R.drawable.img_study_day_four;
        }else if (hasDays == 5){
            dayRes = R.drawable.img_study_day_five;
        }else if (hasDays == 6){
            dayRes = R.drawable.img_study_day_six;
        }else if (hasDays == 7){
            dayRes = R.drawable.img_study_day_seven;
        }else if (hasDays == 8){
            dayRes = R.drawable.img_study_day_eight;
        }else if (hasDays == 9){
            dayRes = R.drawable.img_study_day_nine;
        }else if (hasDays == 10){
            dayRes = R.drawable.img_study_day_ten;
        }else if (hasDays == 11){
            dayRes = R.drawable.img_study_day_eleven;
        }else if (hasDays == 12){
            dayRes = R.drawable.img_study_day_twelve;
        }else if (hasDays == 13){
            dayRes = R.drawable.img_study_day_thirteen;
        }else if (hasDays == 14){
            dayRes = R.drawable.img_study_day_fourteen;
        }else if (hasDays == 15){
            dayRes = R.drawable.img_study_day_fifteen;
        }
        return dayRes;
    }

    /**
     * Timeline in milliseconds: the panel fades in over 0-500; the dot falls from -136dp to 0
     * during 400-800, fully visible by 600; the dot then rises to -100dp and fades out during
     * 800-1200; the text fades in over 1000-1360 while moving during 1000-1400.
     */
    private void startCompleteAnimator(){
        //show complete
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mStudyComplete, View.ALPHA, new float[]{0.0f, 1.0f});
        alphaAnim.setDuration(500);
        alphaAnim.setRepeatMode(ObjectAnimator.RESTART);
        alphaAnim.setRepeatCount(0);
        alphaAnim.start();

        //show text
        ObjectAnimator translateTextAnim = ObjectAnimator.ofFloat(mCompleteText, View.TRANSLATION_Y, new float[]{ViewUtil.dpToPx(this, 64), -ViewUtil.dpToPx(this, 32), ViewUtil.dpToPx(this, 16)});
        translateTextAnim.setDuration(400);
        translateTextAnim.setRepeatCount(0);
        translateTextAnim.setInterpolator(new AccelerateInterpolator());
        translateTextAnim.setStartDelay(1000);
        translateTextAnim.start();
        ObjectAnimator textAlphaAnim = ObjectAnimator.ofFloat(mCompleteText, View.ALPHA, new float[]{0.0f, 1.0f});
        textAlphaAnim.setDuration(360);
        textAlphaAnim.setStartDelay(1000);
        textAlphaAnim.setInterpolator(new AccelerateInterpolator());
        textAlphaAnim.setRepeatCount(0);
        textAlphaAnim.start();

        //show point
        ObjectAnimator translateDotAnim = ObjectAnimator.ofFloat(mCompleteDot, View.TRANSLATION_Y, new float[]{-ViewUtil.dpToPx(this, 136), 0});
        translateDotAnim.setDuration(400);
        translateDotAnim.setRepeatCount(0);
        translateDotAnim.setStartDelay(400);
        translateDotAnim.setInterpolator(new AccelerateInterpolator());
        translateDotAnim.start();
        ObjectAnimator dotAlphaAnim = ObjectAnimator.ofFloat(mCompleteDot, View.ALPHA, new float[]{0.0f, 1.0f});
        dotAlphaAnim.setDuration(200);
        dotAlphaAnim.setRepeatCount(0);
        dotAlphaAnim.setStartDelay(400);
        dotAlphaAnim.setInterpolator(new AccelerateInterpolator());
        dotAlphaAnim.start();

        //hide for point
        ObjectAnimator translateDotAnim2 = ObjectAnimator.ofFloat(mCompleteDot, View.TRANSLATION_Y, new float[]{0, -ViewUtil.dpToPx(this, 100)});
        translateDotAnim2.setDuration(400);
        translateDotAnim2.setRepeatCount(0);
        translateDotAnim2.setStartDelay(800);
        translateDotAnim2.setInterpolator(new DecelerateInterpolator());
        translateDotAnim2.start();
        ObjectAnimator dotAlphaAnim2 = ObjectAnimator.ofFloat(mCompleteDot, View.ALPHA, new float[]{1.0f, 0.0f});
        dotAlphaAnim2.setDuration(400);
        dotAlphaAnim2.setRepeatCount(0);
        dotAlphaAnim2.setStartDelay(800);
        dotAlphaAnim2.setInterpolator(new AccelerateInterpolator());
        dotAlphaAnim2.start();
    }

    /**
     * Sets every animated view to its first keyframe before the delayed start, so nothing shows at
     * its final layout position during the 100 ms wait or before each animator's start delay ends.
     * The dot's -136dp and the text's 64dp match the first values used in startCompleteAnimator.
     */
    private void resetCompleteAnimState(){
        mStudyComplete.setVisibility(View.VISIBLE);
        mStudyComplete.setAlpha(0);
        mCompleteDot.setTranslationY(-ViewUtil.dpToPx(this, 136));
        mCompleteDot.setAlpha(0);
        mCompleteText.setAlpha(0);
        mCompleteText.setTranslationY(ViewUtil.dpToPx(this, 64));
    }
}
