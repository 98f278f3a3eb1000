/*
 * Drives the main study list, turning each StudyModel's getType() into one of six holders: header
 * 4, recommend 5, challenge 6, finish challenge 7, everyday 1 and blank 18.
 */
package kjv.bible.study.study.view.adapter;

import com.minovex.library.common.refresh.view.adapter.RecyclerListAdapter;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.view.holder.FinishChallengeHolder;
import kjv.bible.study.study.view.holder.StudyBlankHolder;
import kjv.bible.study.study.view.holder.StudyChallengeHolder;
import kjv.bible.study.study.view.holder.StudyEveryDayHolder;
import kjv.bible.study.study.view.holder.StudyHeaderHolder;
import kjv.bible.study.study.view.holder.StudyRecommendHolder;

/**
 * 学习列表适配器
 */

public class StudyMainAdapter extends RecyclerListAdapter<StudyModel, BaseViewHolder<StudyModel>> {

    public StudyMainAdapter() {
        addViewType(4, StudyHeaderHolder::new);
        addViewType(5, StudyRecommendHolder::new);

        addViewType(6, StudyChallengeHolder::new);
        addViewType(7, FinishChallengeHolder::new);

        // Types 1 and 18 share their holders with StudyAdapter and StudyStartAdapter respectively,
        // so the same model type draws the same way in those lists.
        addViewType(1, StudyEveryDayHolder::new);

        addViewType(18, StudyBlankHolder::new);
    }

    @Override
    public int getItemViewType(StudyModel study) {
        return study.getType();
    }

}
