/*
 * Provides an empty spacer row in the study list. It inflates a blank layout, and its bind method
 * does nothing.
 */
package kjv.bible.study.study.view.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.study.model.FunctionCard;
import kjv.bible.study.study.model.StudyModel;

public class StudyBlankHolder extends BaseViewHolder<StudyModel<FunctionCard>> {

    public StudyBlankHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_blank, parent,false));
    }

    /**
     * The layout shows no model data, so a reused row needs no update.
     */
    @Override
    public void bind(StudyModel<FunctionCard> item, int position) {
        // nothing
    }

}
