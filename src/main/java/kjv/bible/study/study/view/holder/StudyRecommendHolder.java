/*
 * Shows a row of recommended cards. bind takes the list held by the RecommendCard in the model and
 * hands it to the embedded RecommendView, which draws it.
 */
package kjv.bible.study.study.view.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import java.util.ArrayList;

import kjv.bible.study.study.model.BaseCard;
import kjv.bible.study.study.model.RecommendCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.widget.RecommendView;

public class StudyRecommendHolder extends BaseViewHolder<StudyModel<RecommendCard>> {

    private RecommendView recommendView = V.get(itemView, R.id.recommendView);

    public StudyRecommendHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_recommed, parent, false));
    }

    @Override
    public void bind(StudyModel<RecommendCard> item, int position) {
        RecommendCard recommendCard = item.getT();
        ArrayList<BaseCard> recommend = recommendCard.getRecommendCard();
        // The list is passed again on each bind, so a recycled row shows the recommendations of
        // the card it is now bound to rather than the previous one.
        recommendView.setupData(recommend);
    }
}
