/*
 * Renders DiscoverModel items in a RecyclerView by mapping each model's integer type to a view
 * holder constructor. getItemViewType returns that type, so the base adapter uses it to choose
 * which registered holder builds each row.
 */
package kjv.bible.study.discover.view.adapter;

import com.minovex.library.common.refresh.view.adapter.RecyclerListAdapter;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.discover.model.DiscoverModel;
import kjv.bible.study.discover.view.holder.DiscoverBlankHolder;
import kjv.bible.study.discover.view.holder.DiscoverBookHolder;
import kjv.bible.study.discover.view.holder.DiscoverDevotionHolder;
import kjv.bible.study.discover.view.holder.DiscoverGroupHolder;
import kjv.bible.study.discover.view.holder.DiscoverQuizHolder;
import kjv.bible.study.discover.view.holder.DiscoverTopRecommendHolder;
import kjv.bible.study.discover.view.holder.DiscoverVerseHolder;

public class DiscoverAdapter extends RecyclerListAdapter<DiscoverModel, BaseViewHolder<DiscoverModel>> {

    public DiscoverAdapter() {
        // view type (DiscoverModel.getType()) -> holder
        addViewType(3, DiscoverBookHolder::new);
        addViewType(2, DiscoverVerseHolder::new);
        addViewType(16, DiscoverDevotionHolder::new);
        addViewType(8, DiscoverQuizHolder::new);
        addViewType(7, DiscoverBlankHolder::new);
        addViewType(4, DiscoverTopRecommendHolder::new);
        // Types 6, 5, 17 and 9 all render with the same group holder.
        addViewType(6, DiscoverGroupHolder::new);
        addViewType(5, DiscoverGroupHolder::new);
        addViewType(17, DiscoverGroupHolder::new);
        addViewType(9, DiscoverGroupHolder::new);
    }

    @Override
    public int getItemViewType(DiscoverModel item) {
        return item.getType();
    }
}
