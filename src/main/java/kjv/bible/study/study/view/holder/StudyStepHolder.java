/*
 * Draws one step of a plan's vertical timeline: a "DAY-n" title, the day's verse, and a small done
 * or pending icon joined by line segments. The current day is enlarged and shows the verse image
 * loaded through Glide. The adapter position is shifted down by one to get a 0-based day index,
 * which is compared with the number of days studied: below it is finished, equal is the current
 * day, above is pending. Taps route to the purchase dialog for locked pro plans, the detail screen
 * for finished days, start or resume for the next day, and a preview for any other day.
 */
package kjv.bible.study.study.view.holder;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import kjv.bible.study.analyze.UserHabitAnalyze;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.SettingStateEvent;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;
import kjv.bible.study.study.model.StartCard;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.model.StudyVerse;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.activity.VerseDetailActivity;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;
import kjv.bible.study.study.view.activity.VersePreviewActivity;

public class StudyStepHolder extends BaseViewHolder<StudyModel<StartCard>> {

    private ImageView imgv_StepIconBig = V.get(itemView, R.id.imgv_StepIconBig);
    private CircleImageView imgv_StepIconMiddle = V.get(itemView, R.id.imgv_StepIconMiddle);
    private ImageView imgv_StepIconSmall = V.get(itemView, R.id.imgv_StepIconSmall);
    private LinearLayout lienl_DayContent = V.get(itemView, R.id.lienl_DayContent);
    private ImageView view_VerticalTopLine = V.get(itemView, R.id.view_VerticalTopLine);
    private ImageView view_VerticalBottomLine = V.get(itemView, R.id.view_VerticalBottomLine);
    private TextView txtv_TheDay = V.get(itemView, R.id.txtv_TheDay);
    private TextView txtv_DayVerse = V.get(itemView, R.id.txtv_DayVerse);
    private View ralel_StepRoot = V.get(itemView, R.id.ralel_StepRoot);

    public StudyStepHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_step, parent, false));
    }

    @Override
    public void bind(StudyModel<StartCard> item, int pos) {

        // The adapter position is reduced by one, e.g. pos 1 gives day index 0, shown as "DAY-1";
        // all later checks use this index.
        final int position = pos - 1;
        StartCard startCard = item.getT();

        StudyCard mStudyCard = VerseManager.getInstance().getStudyCardById(startCard.getStudyId());

        // The verse is fetched by the 0-based day index. Its text is shown below, and its image is
        // used only on the current day.
        StudyVerse studyVerse = VerseManager.getInstance().getStudyVerse(startCard.getStudyId(), position);
        int hasStudyDays = VerseManager.getInstance().getHasStudyDays(startCard.getStudyId());
        int totalDays = VerseManager.getInstance().getTotalDays(startCard.getStudyId());
        boolean isTodayFinish = false;
        // With 2 days studied, indices 0 and 1 are finished and index 2 is the current day.
        if (position < VerseManager.getInstance().getHasStudyDays(startCard.getStudyId())) {
            isTodayFinish = true;
        }
        // Only indices past the studied count get pending styling. The equal case falls into the
        // done branch and is then overridden by the current-day block below.
        if (position > hasStudyDays) {

            imgv_StepIconSmall.setImageResource(R.drawable.ic_study_step_not_complete);
            txtv_DayVerse.setTextColor(txtv_DayVerse.getResources().getColor(R.color.study_step_not_done_color));
            txtv_TheDay.setTextColor(txtv_DayVerse.getResources().getColor(R.color.study_step_not_done_color));

            view_VerticalTopLine.setImageResource(R.drawable.ic_step_vertical_line);
            view_VerticalBottomLine.setImageResource(R.drawable.ic_step_vertical_line);
        } else {

            imgv_StepIconSmall.setImageResource(R.drawable.ic_study_step_complete);
            txtv_TheDay.setTextColor(txtv_DayVerse.getResources().getColor(R.color.study_step_done_title_color));
            txtv_DayVerse.setTextColor(txtv_DayVerse.getResources().getColor(R.color.study_step_done_content_color));

            // Done segments are filled with a plain color resource, while pending segments use the
            // line drawable.
            view_VerticalTopLine.setImageResource(R.color.study_step_vertical_line_color);
            view_VerticalBottomLine.setImageResource(R.color.study_step_vertical_line_color);
        }

        // On the current day, the top segment is drawn as reached and the bottom as pending. The
        // big and middle icons replace the small one.
        if (position == hasStudyDays) {
            txtv_TheDay.setTextColor(txtv_DayVerse.getResources().getColor(R.color.study_step_doing_color));
            txtv_DayVerse.setTextColor(txtv_DayVerse.getResources().getColor(R.color.study_step_doing_color));

            view_VerticalTopLine.setImageResource(R.color.study_step_vertical_line_color);
            view_VerticalBottomLine.setImageResource(R.drawable.ic_step_vertical_line);
            imgv_StepIconBig.setVisibility(View.VISIBLE);
            imgv_StepIconMiddle.setVisibility(View.VISIBLE);
            imgv_StepIconSmall.setVisibility(View.GONE);

            // Glide loads the verse image as a center-cropped bitmap in the background. The bitmap
            // is set on the middle icon only when onResourceReady is called.
            Glide.with(imgv_StepIconMiddle.getContext()).load(AbsManager.getVerseImageUrl(studyVerse.img)).asBitmap()
                    .centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imgv_StepIconMiddle.setImageBitmap(resource);
                }
            });
        } else {
            imgv_StepIconBig.setVisibility(View.GONE);
            imgv_StepIconMiddle.setVisibility(View.GONE);
            imgv_StepIconSmall.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE hides the first step's top segment while keeping its space,
        // so the icons stay aligned.
        if (position == 0) {
            view_VerticalTopLine.setVisibility(View.INVISIBLE);
        } else {
            view_VerticalTopLine.setVisibility(View.VISIBLE);
        }

        // The last step, index totalDays - 1, hides its bottom segment so the timeline ends there.
        if (totalDays - 1 == position) {
            view_VerticalBottomLine.setVisibility(View.INVISIBLE);
        } else {
            view_VerticalBottomLine.setVisibility(View.VISIBLE);
        }

        // Margins are adjusted only when the parent layout is a RelativeLayout. The current day's
        // content moves 16dp right and the others 16dp left, and layout params are reapplied only
        // when the margin changes, which avoids needless relayout requests.
        if (lienl_DayContent.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

            final int marginLeftBig = ViewUtil.dpToPx(lienl_DayContent.getContext(), 16);
            final int marginLeftSmall = -ViewUtil.dpToPx(lienl_DayContent.getContext(), 16);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lienl_DayContent.getLayoutParams();

            if (position == hasStudyDays) {
                if (params.leftMargin != marginLeftBig) {
                    params.leftMargin = marginLeftBig;
                    lienl_DayContent.setLayoutParams(params);
                }
            } else {
                if (params.leftMargin != marginLeftSmall) {
                    params.leftMargin = marginLeftSmall;
                    lienl_DayContent.setLayoutParams(params);
                }
            }
        }
        txtv_TheDay.setText("DAY-" + (position + 1));
        txtv_DayVerse.setText(studyVerse.verse);
        // Effectively final copy of the finished flag, so the click lambda uses the state computed
        // at bind time.
        boolean finishedToday = isTodayFinish;
        ralel_StepRoot.setOnClickListener(view -> {

            // The source tag for the purchase dialog comes from the hosting activity's intent only
            // when that activity is VerseIntroductionActivity; otherwise null is passed.
            String from = null;
            if (itemView.getContext() instanceof VerseIntroductionActivity) {
                from = ((VerseIntroductionActivity) itemView.getContext()).getIntent().getStringExtra("key_show_pro_from");
            }

            if (mStudyCard.isProVersion() && !VIPManager.getInstance().isVIP()) {
                PurchaseDialogActivity.open(itemView.getContext(), from,
                        "item");
            } else {
                if (finishedToday) {

                    // A finished step opens its detail screen by its 0-based day index, with the
                    // last argument false.
                    VerseDetailActivity.open(ralel_StepRoot.getContext(), position, startCard.getStudyId(), false);
                } else {
                    // For an unfinished step, reaching the next study day starts or resumes the
                    // plan, and any other step goes to a preview.
                    if (position == VerseManager.getInstance().getNextStudyDays(startCard.getStudyId())) {

                        if (!VerseManager.getInstance().isStudyHasStart(mStudyCard.getStudyId())) {

                            // Analytics records "start" the first time the plan is begun and
                            // "resume" on later taps. Only the first tap saves the started flag
                            // and posts StudyOpenCloseEvent.
                            Analyze.trackUI("plan_detail_operate", "verse", "start");
                            VerseManager.getInstance().saveStudyHasStart(mStudyCard.getStudyId(), true);
                            EventProvider.getInstance().post(new StudyOpenCloseEvent(true));
                            UserHabitAnalyze.sendStartStudy(mStudyCard);
                        } else {
                            Analyze.trackUI("plan_detail_operate", "verse", "resume");

                        }
                        VerseDetailActivity.open(ralel_StepRoot.getContext(), mStudyCard, true);
                        EventProvider.getInstance().post(new SettingStateEvent());
                    } else {
                        // Unfinished days other than the next one open a preview of that day's
                        // verse rather than being blocked.
                        VersePreviewActivity.open(ralel_StepRoot.getContext(), mStudyCard, position);
                    }
                }
            }
        });
    }

}
