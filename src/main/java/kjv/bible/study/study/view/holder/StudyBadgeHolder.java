/*
 * Shows one study's badge row. The bind step asks VerseManager whether the study is done or
 * started, then uses those two flags to choose the progress text, the badge image and the text
 * colour. The award heading appears only on the row at position 0, so the list's first row acts as
 * the heading of the section.
 */
package kjv.bible.study.study.view.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.TextUtil;
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.study.model.BadgeCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.model.VerseManager;

public class StudyBadgeHolder extends BaseViewHolder<StudyModel<BadgeCard>> {
    private TextView mStudyAward;
    private TextView mStudyTitle;
    private TextView mStudyProcess;
    private ImageView mStudyBadge;

    public StudyBadgeHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_badge, parent, false));
        mStudyAward = V.get(itemView, R.id.txtv_StudyAward);
        mStudyTitle = V.get(itemView, R.id.txtv_StudyTitle);
        mStudyProcess = V.get(itemView, R.id.txtv_StudyProcess);
        mStudyBadge = V.get(itemView, R.id.imgv_StudyBadge);
    }

    @Override
    public void bind(StudyModel<BadgeCard> item, int position) {
        BadgeCard badgeCard = item.getT();
        // Both flags are read once at the start. Progress text and badge image follow the done
        // flag, while text colours follow the started flag.
        boolean vHasDone = VerseManager.getInstance().isStudyHasDone(badgeCard.getStudyId());
        boolean vHasStart = VerseManager.getInstance().isStudyHasStart(badgeCard.getStudyId());
        mStudyAward.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // An empty or null title becomes an empty string instead of throwing on toUpperCase.
        mStudyTitle.setText(TextUtil.isEmpty(badgeCard.getStudyTitle()) ? "" : badgeCard.getStudyTitle().toUpperCase());
        if (vHasDone) {
            mStudyProcess.setText("DONE");
            mStudyBadge.setImageResource(R.drawable.ic_study_award_done);
        } else {
            // The percent value is treated as a fraction and multiplied by 100, then formatted
            // with one decimal. For example, 0.456 becomes "45.6%". String.format uses the default
            // locale, so some locales show a decimal comma.
            mStudyProcess.setText((String.format("%.1f", VerseManager.getInstance().getHasStudyPercent(badgeCard.getStudyId()) * 100) + "%"));
            mStudyBadge.setImageResource(R.drawable.ic_study_award_not_done);
        }
        // The colour depends only on whether the study was started. A study can show the not-done
        // badge in the done colour while it is under way.
        if (vHasStart) {
            mStudyAward.setTextColor(mStudyAward.getResources().getColor(R.color.study_badge_done_color));
            mStudyTitle.setTextColor(mStudyAward.getResources().getColor(R.color.study_badge_done_color));
            mStudyProcess.setTextColor(mStudyAward.getResources().getColor(R.color.study_badge_done_color));
        } else {
            mStudyAward.setTextColor(mStudyAward.getResources().getColor(R.color.study_badge_not_done_color));
            mStudyTitle.setTextColor(mStudyAward.getResources().getColor(R.color.study_badge_not_done_color));
            mStudyProcess.setTextColor(mStudyAward.getResources().getColor(R.color.study_badge_not_done_color));
        }

    }
}
