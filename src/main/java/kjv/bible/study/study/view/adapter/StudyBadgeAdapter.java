/*
 * Registers one holder, StudyBadgeHolder, under view type 3, which each StudyModel selects through
 * getType().
 */
package kjv.bible.study.study.view.adapter;

import com.minovex.library.common.refresh.view.adapter.RecyclerListAdapter;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.view.holder.StudyBadgeHolder;

public class StudyBadgeAdapter extends RecyclerListAdapter<StudyModel, BaseViewHolder<StudyModel>> {

    public StudyBadgeAdapter() {
        addViewType(3, StudyBadgeHolder::new);
    }

    @Override
    public int getItemViewType(StudyModel study) {
        // Only models of type 3 have a registered holder here.
        return study.getType();
    }

}
