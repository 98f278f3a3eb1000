/*
 * Shows a challenge card as one list row. The constructor inflates the row and finds the challenge
 * view once. Each bind gives that view the card list from the model, and the view draws it.
 */
package kjv.bible.study.study.view.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.study.model.ChallengeCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.widget.StudyChallengeView;

public class StudyChallengeHolder extends BaseViewHolder<StudyModel<ChallengeCard>> {
    private StudyChallengeView studyChallengeView;

    public StudyChallengeHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_study_challenge, parent, false));
        studyChallengeView = V.get(itemView, R.id.studyChallenge);
    }

    @Override
    public void bind(StudyModel<ChallengeCard> item, int position) {
        ChallengeCard challenge = item.getT();
        // The model's card is used without a null check, and the view receives the list as it is.
        // Each bind therefore replaces whatever the view showed for the row's previous item.
        studyChallengeView.setupData(challenge.getListCard());
    }
}
