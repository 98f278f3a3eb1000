/*
 * Header for a verse study introduction. setStudyData fills in the progress percent, the days left
 * and a studied/total day counter in a circular WaveLoadingView, and shows the study description
 * only while the study has not started. The background colour comes from the card's colour, or
 * else from a pixel of the card's image loaded with Glide. That colour is kept in the RGB fields
 * and reused by initWavingColor to pick the wave title colour. The wave animation starts on attach
 * and stops on detach.
 */
package kjv.bible.study.study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minovex.library.base.V;

import java.util.Locale;

import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.widget.WaveLoadingView;

/**
 * VerseIntroduction 中标题 header, 用于显示当前课程名字，以及 课程描述
 */

public class VerseIntroductionView extends RelativeLayout {
    private TextView mStudyProgress;
    private TextView mStudyDaysLeft;
    private TextView mChallengeDesc;
    private View mVerseDesc;
    private View relativeLayoutHeader;
    private WaveLoadingView wlv_Loading;

    /**
     * Channels of the last chosen background; initWavingColor reads them, so they must be set
     * before it runs.
     */
    private int redValue;
    private int blueValue;
    private int greenValue;

    public VerseIntroductionView(Context context) {
        super(context);
        init();
    }

    public VerseIntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerseIntroductionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        wlv_Loading.startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        wlv_Loading.endAnimation();
        wlv_Loading.clearAnimation();
    }

    private void init() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_verse_introduction_header, this);
        relativeLayoutHeader = V.get(view, R.id.relel_StudyHeader);
        mStudyProgress = V.get(view, R.id.txtv_StudyProgress);
        mStudyDaysLeft = V.get(view, R.id.txtv_StudyDaysLeft);
        mVerseDesc = V.get(view, R.id.linel_VerseDesc);
        mChallengeDesc = V.get(view, R.id.txtv_ChallengeDesc);

        //waveLoading相关设置
        wlv_Loading = V.get(view, R.id.wlv_Loading);
        wlv_Loading.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        wlv_Loading.setAnimDuration(1600);
    }

    public void setStudyData(StudyCard studyCard) {
        if (studyCard != null) {
            // Before the study starts the description block is shown and filled; once started it
            // is only hidden and its text is left unchanged.
            boolean isHasStart = VerseManager.getInstance().isStudyHasStart(studyCard.getStudyId());
            if (isHasStart) {
                mVerseDesc.setVisibility(View.GONE);
            } else {
                mVerseDesc.setVisibility(View.VISIBLE);
                mChallengeDesc.setText(studyCard.getDescription());
            }

            // One decimal place: a fraction of 0.256 shows as "25.6".
            mStudyProgress.setText(String.format(Locale.getDefault(), "%.1f", VerseManager.getInstance().getHasStudyPercent(studyCard.getStudyId()) * 100));
            //当计算出的值小于1时，进度条会显示为空
            int progress = (int) (VerseManager.getInstance().getHasStudyPercent(studyCard.getStudyId()) * 100);
            // The wave takes the truncated whole number, so the text and the wave can differ, e.g.
            // "25.6" against 25.
            wlv_Loading.setProgressValue(progress);
            // Reads studied over total days, e.g. "3/7".
            wlv_Loading.setCenterTitle(String.valueOf(VerseManager.getInstance().getHasStudyDays(studyCard.getStudyId()))
                    + "/" + String.valueOf(VerseManager.getInstance().getTotalDays(studyCard.getStudyId())));

            //根据当前背景进行 color 获取
            initHeadColor(studyCard);

            mStudyDaysLeft.setText(VerseManager.getInstance().getLeftDays(studyCard.getStudyId()) + "");
        }
    }

    private void initHeadColor(StudyCard studyCard) {
        if (studyCard != null) {
            //当color 存在时直接使用color，当color 不存在时，根据图片获取color
            int color = studyCard.getColor();
            int progress = (int) (VerseManager.getInstance().getHasStudyPercent(studyCard.getStudyId()) * 100);
            // The channels are rebuilt with alpha 255, so any transparency in the card colour is
            // dropped and the header is fully opaque.
            if (color != 0) {
                redValue = Color.red(color);
                blueValue = Color.blue(color);
                greenValue = Color.green(color);
                int backColor = Color.argb(255, redValue, greenValue, blueValue);
                relativeLayoutHeader.setBackgroundColor(backColor);
                initWavingColor(progress);
            } else {
                // Asynchronous: the background and the title colour are set only when the bitmap
                // arrives, using the progress computed before the request.
                Glide.with(getContext())
                        .load(AbsManager.getImgResourceUrl(studyCard.getOriginal()))
                        .asBitmap()
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Samples the top row at the horizontal centre of the
                                // centre-cropped bitmap; a width of 400 reads pixel (200, 0).
                                int pixel = resource.getPixel(resource.getWidth() / 2, 0);
                                redValue = Color.red(pixel);
                                blueValue = Color.blue(pixel);
                                greenValue = Color.green(pixel);
                                int color1 = Color.argb(255, redValue, greenValue, blueValue);
                                relativeLayoutHeader.setBackgroundColor(color1);

                                initWavingColor(progress);

                            }
                        });
            }
        }
    }

    private void initWavingColor(int progress) {
        // Above 50 the title takes the header colour, and at 50 or below it is white; progress 51
        // uses the header colour, 50 uses white.
        if (progress > 50) {
            //三个色值都为0时，使用默认的蓝色
            if (redValue == 0 && greenValue == 0 && blueValue == 0) {
                wlv_Loading.setCenterTitleColor(Color.argb(255, 121, 185, 255));
            } else {
                wlv_Loading.setCenterTitleColor(Color.rgb(redValue, greenValue, blueValue));
            }
        } else {
            wlv_Loading.setCenterTitleColor(Color.rgb(255, 255, 255));
        }
    }
}
