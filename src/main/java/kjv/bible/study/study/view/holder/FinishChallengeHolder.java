/*
 * Shows a finished-challenge card as one list row. The constructor inflates the row layout and
 * looks up the finish view once. Each bind then passes the card list from the model to that view,
 * so a recycled row shows only the newest data.
 */
package kjv.bible.study.study.view.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.study.model.FinishedCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.widget.StudyFinishView;

public class FinishChallengeHolder extends BaseViewHolder<StudyModel<FinishedCard>> {

    private StudyFinishView studyFinishView;

    public FinishChallengeHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finish_view, parent, false));
        studyFinishView = V.get(itemView, R.id.finishChallenge);
    }

    @Override
    public void bind(StudyModel<FinishedCard> item, int position) {
        FinishedCard finishedCard = item.getT();
        // Nothing checks the model's card for null, so a null card from getT throws here.
        studyFinishView.setupData(finishedCard.getListCard());
    }
}
