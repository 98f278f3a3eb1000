/*
 * Hosts a DiscoverRecommendView and, on each bind, hands it the recommendation list from the
 * model's DiscoverCard; the holder does nothing else with the data.
 */
package kjv.bible.study.discover.view.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.discover.model.DiscoverCard;
import kjv.bible.study.discover.model.DiscoverModel;
import kjv.bible.study.discover.view.widget.DiscoverRecommendView;

public class DiscoverTopRecommendHolder extends BaseViewHolder<DiscoverModel<DiscoverCard>> {

    private DiscoverRecommendView mFragmentContainer;

    public DiscoverTopRecommendHolder(ViewGroup root) {
        super(LayoutInflater.from(root.getContext()).inflate(R.layout.item_discover_viewpager, root, false));
        mFragmentContainer = V.get(itemView, R.id.drv_FragmentContainer) ;
    }

    @Override
    public void bind(DiscoverModel<DiscoverCard> recommendCardDiscoverModel, int position) {
        // There is no null check here, so the model must carry a card or the next line throws.
        DiscoverCard discoverCard = recommendCardDiscoverModel.getT();
        mFragmentContainer.setListData(discoverCard.getListRecommend());
    }
}
