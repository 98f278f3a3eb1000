/*
 * Shows the header row of a plan's introduction list by passing the StudyCard from the model to
 * the embedded VerseIntroductionView, which renders it.
 */
package kjv.bible.study.study.view.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.view.VerseIntroductionView;

public class VerseIntroductionHeaderHolder extends BaseViewHolder<StudyModel<StudyCard>> {

    private VerseIntroductionView viv_VerseHeader = V.get(itemView, R.id.viv_VerseHeader);

    public VerseIntroductionHeaderHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verse_introduction_header, parent, false));
    }

    @Override
    public void bind(StudyModel<StudyCard> item, int position) {
        StudyCard studyCard = item.getT();
        // The card is passed on every bind, so a recycled header is refilled with the current card
        // rather than the one it first showed.
        viv_VerseHeader.setStudyData(studyCard);

    }
}
