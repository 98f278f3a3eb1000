/*
 * Binds one study plan card in a list: its title, progress bar, percentage text, completion badge
 * and divider lines, all driven by the state VerseManager reports for the card's study id. The
 * started flag styles the title, while the done flag controls the badge and the progress drawable.
 * Tapping the container opens the introduction screen for whichever card was last stored in the
 * container's tag, so a recycled holder never opens the card it showed before.
 */
package kjv.bible.study.study.view.holder;

import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;

public class StudyEveryDayHolder extends BaseViewHolder<StudyModel<StudyCard>> {
    /**
     * Field initializers run after the super constructor has set itemView, so these lookups find
     * views in the inflated item layout.
     */
    private TextView mStudyTitle = V.get(itemView, R.id.txtv_StudyTitle);
    private TextView mStudyProgressTxtv = V.get(itemView, R.id.txtv_StudyProgress);
    private View mStudyContainer = V.get(itemView, R.id.relel_StudyContainer);
    private ProgressBar mStudyProgress = V.get(itemView, R.id.prb_StudyProgress);
    private View mVerticalLine = V.get(itemView, R.id.view_VerticalLine);
    private View mHorizontalLine = V.get(itemView, R.id.view_HorizontalLine);
    private ImageView mDoneAward = V.get(itemView, R.id.imgv_DoneAward);

    public StudyEveryDayHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_every_day, parent, false));
    }

    @Override
    public void bind(StudyModel<StudyCard> item, int position) {

        StudyCard studyCard = item.getT();

        // Done and started are separate flags. A plan can be started but not done, which gives a
        // styled title without the award badge.
        boolean isHasDone = VerseManager.getInstance().isStudyHasDone(studyCard.getStudyId());
        boolean isHasStart = VerseManager.getInstance().isStudyHasStart(studyCard.getStudyId());

        // A null title shows as empty text instead of failing on toUpperCase.
        mStudyTitle.setText(studyCard.getStudyTitle() == null ? "" : studyCard.getStudyTitle().toUpperCase());
        mStudyTitle.setTextColor(mStudyTitle.getResources().getColor(isHasStart ? R.color.study_badge_done_color : R.color.study_badge_not_done_color));

        TextPaint tp;
        // Fake bold on the paint marks started plans without changing the typeface.
        tp = mStudyTitle.getPaint();
        tp.setFakeBoldText(isHasStart);

        mVerticalLine.setVisibility(studyCard.isShowRightLine() ? View.VISIBLE : View.GONE);
        mHorizontalLine.setVisibility(studyCard.isShowBottomLine() ? View.VISIBLE : View.GONE);
        // The listener reads the card from the tag at click time, and the next line stores the
        // current card there, so each rebind updates what a tap opens.
        mStudyContainer.setOnClickListener(view -> VerseIntroductionActivity.open(mStudyContainer.getContext(), (StudyCard) mStudyContainer.getTag(), ""));
        mStudyContainer.setTag(studyCard);

        // The studied fraction is scaled by 100 and truncated by the cast, e.g. 0.4567 becomes 45.
        int process = (int) (VerseManager.getInstance().getHasStudyPercent(studyCard.getStudyId()) * 100);
        mStudyProgress.setProgress(process);
        // Secondary progress runs 2 ahead only when progress is strictly between 5 and 95. For
        // example, 45 draws 47, while 3 or 97 get no extra, so it never passes 97.
        mStudyProgress.setSecondaryProgress(process < 95 && process > 5 ? process + 2 : process);

        // Visibility uses the truncated value but the text does not. A fraction of 0.004 truncates
        // to 0, so the view is hidden even though its text would read "0.4%". String.format uses
        // the default locale, so the decimal separator follows it.
        mStudyProgressTxtv.setVisibility(process > 0 ? View.VISIBLE : View.GONE);
        mStudyProgressTxtv.setText(String.format("%.1f", VerseManager.getInstance().getHasStudyPercent(studyCard.getStudyId()) * 100) + "%");

        mDoneAward.setVisibility(isHasDone ? View.VISIBLE : View.GONE);

        // The drawable is set on every bind, so a recycled row does not keep the done look from an
        // earlier card.
        mStudyProgress.setProgressDrawable(mStudyProgress.getContext().getResources().getDrawable(isHasDone ? R.drawable.progress_bar_drawable_done : R.drawable.progress_bar_drawable));
    }
}
