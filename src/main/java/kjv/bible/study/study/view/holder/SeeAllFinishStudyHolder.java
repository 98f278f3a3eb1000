/*
 * Shows one entry in a list of completed studies as a single title row. The item may be a
 * StudyCard, a BibleCard or a DevotionInfo. The bind step checks the runtime type, sets the title
 * from that type's own field, and sets a click action that opens the matching introduction screen.
 */
package kjv.bible.study.study.view.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.devotion.model.DevotionInfo;
import kjv.bible.study.devotion.view.activity.DevotionIntroductionActivity;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.read.view.activity.BookIntroductionActivity;
import kjv.bible.study.study.model.BaseCard;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;

public class SeeAllFinishStudyHolder extends BaseViewHolder<StudyModel<BaseCard>> {
    private TextView finishTitle;
    private View divider;

    public SeeAllFinishStudyHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_see_all_finish_study, parent, false));
        finishTitle = V.get(itemView, R.id.finishTitle);
        divider = V.get(itemView, R.id.divider);
    }

    @Override
    public void bind(StudyModel<BaseCard> item, int position) {
        BaseCard baseCard = item.getT();

        // The branches are tested in order, and each type gets its own title source and target
        // screen. For any other BaseCard type no branch runs, so the title and click listener from
        // the row's previous binding stay in place.
        if (baseCard instanceof StudyCard) {
            String studyTitle = ((StudyCard) baseCard).getStudyTitle();
            finishTitle.setText(studyTitle);
            itemView.setOnClickListener(v -> {
                VerseIntroductionActivity.open(itemView.getContext(), (StudyCard) baseCard, "");
                // The analytics label is the lower-cased study title with a "verse_" prefix. It is
                // built when the row is clicked, not when it is bound.
                Analyze.trackUI("completed_studies_item", "verse_" + studyTitle.toLowerCase(), "");
            });
        } else if (baseCard instanceof BibleCard) {
            String planName = ((BibleCard) baseCard).getPlanName();
            finishTitle.setText(planName);
            itemView.setOnClickListener(v -> {
                BookIntroductionActivity.open(itemView.getContext(), (BibleCard) baseCard, "");
                // This label uses the plan summary rather than the plan name that is shown. A null
                // summary throws only when the row is clicked, not during binding.
                Analyze.trackUI("completed_studies_item", "verse_" + ((BibleCard) baseCard).getSummary().toLowerCase(), "");
            });
        } else if (baseCard instanceof DevotionInfo) {
            String title = ((DevotionInfo) baseCard).getTitle();
            finishTitle.setText(title);
            // Devotion rows pass true to the introduction screen and send no analytics event,
            // unlike the other two branches.
            itemView.setOnClickListener(v -> DevotionIntroductionActivity.open(itemView.getContext(), (DevotionInfo) baseCard, true, ""));
        }
    }
}
