/*
 * Maps the model's integer type to a row holder for the devotion screens. The constructor
 * registers the five holder factories under types 1 to 5, and getItemViewType reads each item's
 * own type, so every model placed in this adapter needs one of those five types.
 */
package kjv.bible.study.devotion.view.adapter;

import com.minovex.library.common.refresh.view.adapter.RecyclerListAdapter;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.devotion.model.DevotionModel;
import kjv.bible.study.devotion.view.holder.DevotionAllDaysHolder;
import kjv.bible.study.devotion.view.holder.DevotionBlankHolder;
import kjv.bible.study.devotion.view.holder.DevotionCategoryHolder;
import kjv.bible.study.devotion.view.holder.DevotionDetailHeaderHolder;
import kjv.bible.study.devotion.view.holder.SeeAllDevotionHolder;

public class DevotionAdapter extends RecyclerListAdapter<DevotionModel, BaseViewHolder<DevotionModel>> {

    public DevotionAdapter() {
        addViewType(2, DevotionCategoryHolder::new);
        addViewType(1, SeeAllDevotionHolder::new);
        addViewType(3, DevotionAllDaysHolder::new);
        addViewType(4, DevotionDetailHeaderHolder::new);
        addViewType(5, DevotionBlankHolder::new);
    }

    @Override
    public int getItemViewType(DevotionModel item) {
        // The returned value is used directly as the key into the factories registered in the
        // constructor, e.g. type 3 builds a DevotionAllDaysHolder.
        return item.getType();
    }
}
