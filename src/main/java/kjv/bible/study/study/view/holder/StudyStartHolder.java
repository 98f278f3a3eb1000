/*
 * Draws one day badge of a study plan and handles taps on it. A day counts as finished when its
 * day number is at most the days already studied for the plan. The finished flag chooses between a
 * check image and a "DAY" label, and day 13 uses cross images instead. Tapping sends non-VIP users
 * to the purchase dialog for pro plans; otherwise it starts or resumes the next day, reopens a
 * finished day, or shows a toast for days further ahead.
 */
package kjv.bible.study.study.view.holder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.analyze.UserHabitAnalyze;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.SettingStateEvent;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;
import kjv.bible.study.study.model.StartCard;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.activity.VerseDetailActivity;

public class StudyStartHolder extends BaseViewHolder<StudyModel<StartCard>> {

    private TextView mStudyDays = V.get(itemView, R.id.txtv_StudyDays);
    private ImageView mStudyDaysImg = V.get(itemView, R.id.imgv_StudyDays);
    private ImageView mStudy13Days = V.get(itemView, R.id.imgv_Study13Days);
    private RelativeLayout mDayContainer = V.get(itemView, R.id.dayContainer);


    public StudyStartHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_start, parent, false));
    }

    @Override
    public void bind(StudyModel<StartCard> item, int position) {
        StartCard startCard = item.getT();
        boolean isTodayFinish = false;
        // With 3 days studied, badges for days 1 to 3 count as finished and day 4 does not.
        if (startCard.getStudyDays() <= VerseManager.getInstance().getHasStudyDays(startCard.getStudyId())) {
            isTodayFinish = true;
        }

        // Day 13 hides both the label and the check image and shows a done or not-done cross image
        // in their place.
        if (startCard.getStudyDays() == 13) {
            mStudyDays.setVisibility(View.GONE);
            mStudyDaysImg.setVisibility(View.GONE);
            mStudy13Days.setVisibility(View.VISIBLE);
            mStudy13Days.setImageResource(isTodayFinish ? R.drawable.ic_study_cross_done : R.drawable.ic_study_cross_not_done);
        } else {
            mStudy13Days.setVisibility(View.GONE);
            mStudyDays.setVisibility(isTodayFinish ? View.GONE : View.VISIBLE);
            mStudyDays.setText("DAY" + startCard.getStudyDays());
            mStudyDaysImg.setVisibility(isTodayFinish ? View.VISIBLE : View.GONE);
        }

        // The adapter position is 0-based, so position + 1 is compared with the next study day. If
        // the next day is 4, the badge at position 3 gets the larger highlighted text, as do all
        // finished days.
        if (isTodayFinish || (position + 1 == VerseManager.getInstance().getNextStudyDays(startCard.getStudyId()))) {
            mStudyDays.setTextColor(mStudyDays.getResources().getColor(R.color.nav_bottom_text_color));
            mStudyDays.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        } else {
            mStudyDays.setTextColor(mStudyDays.getResources().getColor(R.color.minovex_color_4));
            mStudyDays.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }

        // Effectively final copy so the click lambda can capture the flag computed at bind time.
        boolean finishedToday = isTodayFinish;
        mDayContainer.setOnClickListener(v -> {
            // The card is looked up when the tap happens, so the pro check uses the plan's current
            // data. The position, however, is the one captured at bind time.
            StudyCard studyCard = VerseManager.getInstance().getStudyCardById(startCard.getStudyId());
            if (studyCard.isProVersion() && !VIPManager.getInstance().isVIP()) {
                PurchaseDialogActivity.open(mDayContainer.getContext(), "key_show_pro_verse_day",
                        studyCard.getStudyTitle());
            } else {
                // Tapping the next day marks the plan started the first time only, posting
                // StudyOpenCloseEvent and sending analytics. Every such tap then opens the detail
                // screen and posts SettingStateEvent.
                if (position + 1 == VerseManager.getInstance().getNextStudyDays(startCard.getStudyId())) {

                    if (!VerseManager.getInstance().isStudyHasStart(studyCard.getStudyId())) {
                        VerseManager.getInstance().saveStudyHasStart(studyCard.getStudyId(), true);
                        EventProvider.getInstance().post(new StudyOpenCloseEvent(true));
                        UserHabitAnalyze.sendStartStudy(studyCard);
                    }
                    VerseDetailActivity.open(itemView.getContext(), studyCard, true);
                    EventProvider.getInstance().post(new SettingStateEvent());
                } else {
                    if (finishedToday) {

                        // A finished day reopens its detail screen by its 1-based day number, with
                        // the last argument false, unlike the next-day path.
                        VerseDetailActivity.open(itemView.getContext(), position + 1, startCard.getStudyId(), false);
                    } else {
                        // Days past the next one are blocked with a toast.
                        ToastHelper.showLong("Please finish the study of previous day first.");
                    }
                }
            }
        });
    }

}
