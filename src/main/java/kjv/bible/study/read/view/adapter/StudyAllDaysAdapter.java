/*
 * Feeds one plan's ReadModel rows to a RecyclerView and picks the holder by each row's type code.
 * The plan id goes to the header and day holders, which look up the plan themselves.
 */
package kjv.bible.study.read.view.adapter;

import com.minovex.library.common.refresh.view.adapter.RecyclerListAdapter;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.devotion.view.holder.DevotionBlankHolder;
import kjv.bible.study.read.model.ReadModel;
import kjv.bible.study.read.view.holder.StudyBookHeaderHolder;
import kjv.bible.study.read.view.holder.StudyDaysHolder;

public class StudyAllDaysAdapter extends RecyclerListAdapter<ReadModel, BaseViewHolder<ReadModel>> {

    public StudyAllDaysAdapter(int planId) {
        super();
        // 2: 标题, 1: 每日计划, 3: 空白
        addViewType(2, parent -> new StudyBookHeaderHolder(parent, planId));
        addViewType(1, parent -> new StudyDaysHolder(parent,planId));
        addViewType(3, parent -> {
            return new DevotionBlankHolder(parent);
        });
    }

    @Override
    public int getItemViewType(ReadModel data) {
        // The type must be one of the codes registered in the constructor, since each code maps to
        // a holder factory.
        return data.getType();
    }
}
