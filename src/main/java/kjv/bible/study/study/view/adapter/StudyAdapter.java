/*
 * Maps each StudyModel's getType() value to a view holder factory for the study list, registering
 * types 1, 16, 17, 20 and 22.
 */
package kjv.bible.study.study.view.adapter;

import com.minovex.library.common.refresh.view.adapter.RecyclerListAdapter;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.view.holder.SeeAllBibleHolder;
import kjv.bible.study.study.view.holder.SeeAllFinishStudyHolder;
import kjv.bible.study.study.view.holder.SeeAllVerseBottomHolder;
import kjv.bible.study.study.view.holder.SeeAllVerseHolder;
import kjv.bible.study.study.view.holder.StudyEveryDayHolder;

/**
 * 学习列表适配器
 */

public class StudyAdapter extends RecyclerListAdapter<StudyModel, BaseViewHolder<StudyModel>> {

    public StudyAdapter() {
        // StudyMainAdapter registers type 1 with the same StudyEveryDayHolder, so that item draws
        // alike in both lists.
        addViewType(1, StudyEveryDayHolder::new);

        addViewType(16, SeeAllVerseHolder::new);
        addViewType(22, SeeAllVerseBottomHolder::new);
        addViewType(17, SeeAllBibleHolder::new);
        addViewType(20, SeeAllFinishStudyHolder::new);
    }

    @Override
    public int getItemViewType(StudyModel study) {
        // The stored number is used as the view type directly, with no mapping.
        return study.getType();
    }

}
