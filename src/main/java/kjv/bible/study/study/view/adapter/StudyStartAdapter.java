/*
 * Builds the study start list from four view types: 2 for the start item, 19 for steps, 21 for the
 * verse introduction header and 18 for a blank item.
 */
package kjv.bible.study.study.view.adapter;

import com.minovex.library.common.refresh.view.adapter.RecyclerListAdapter;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.view.holder.StudyBlankHolder;
import kjv.bible.study.study.view.holder.StudyStartHolder;
import kjv.bible.study.study.view.holder.StudyStepHolder;
import kjv.bible.study.study.view.holder.VerseIntroductionHeaderHolder;

/**
 * 学习列表适配器
 */

public class StudyStartAdapter extends RecyclerListAdapter<StudyModel, BaseViewHolder<StudyModel>> {

    private StudyStartHolder studyStartHolder;

    private String mTitle;

    public StudyStartAdapter() {
        // Unlike the other types, this factory keeps the holder it creates. studyStartHolder
        // therefore points to the latest start holder, and is null until one is made.
        addViewType(2, parent -> {
            studyStartHolder = new StudyStartHolder(parent);
            return studyStartHolder;
        });
        addViewType(19, StudyStepHolder::new);
        addViewType(21, VerseIntroductionHeaderHolder::new);

        addViewType(18, StudyBlankHolder::new);
    }

    @Override
    public int getItemViewType(StudyModel study) {
        return study.getType();
    }

    /**
     * Only stores the title; no holder is refreshed by this call.
     */
    public void setStudyTitle(String title) {
        mTitle = title;
    }

}
