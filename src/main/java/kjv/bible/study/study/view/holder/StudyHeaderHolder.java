/*
 * Shows the study screen's header row. bind ignores the item and position and asks the embedded
 * StudyMainHeaderView to load its own data.
 */
package kjv.bible.study.study.view.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.study.model.FunctionCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.view.StudyMainHeaderView;

public class StudyHeaderHolder extends BaseViewHolder<StudyModel<FunctionCard>> {

    private StudyMainHeaderView smhv_HeaderView = V.get(itemView, R.id.smhv_HeaderView);

    public StudyHeaderHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_header, parent, false));
    }

    @Override
    public void bind(StudyModel<FunctionCard> item, int position) {
        // initData runs on every bind, so the header reloads each time the row is rebound, for
        // example after scrolling back into view.
        smhv_HeaderView.initData();
    }
}
