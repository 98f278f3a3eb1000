/*
 * Provides a fixed footer row for the see-all verse list. It only inflates its layout, and binding
 * does nothing.
 */
package kjv.bible.study.study.view.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.study.model.FunctionCard;
import kjv.bible.study.study.model.StudyModel;

public class SeeAllVerseBottomHolder extends BaseViewHolder<StudyModel<FunctionCard>> {

    public SeeAllVerseBottomHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_see_all_verse_bottom, parent, false));

    }

    /**
     * The row shows no data from the model, so there is nothing to update when the row is reused.
     */
    @Override
    public void bind(StudyModel<FunctionCard> item, int position) {
    }
}
