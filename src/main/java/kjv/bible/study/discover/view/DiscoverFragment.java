/*
 * Shows a vertical list of discover items and keeps it in step with study and purchase events.
 * When the view is created, initView builds the presenter and the adapter around listData, then
 * asks the presenter to load. The presenter's result comes back through showDiscover, which
 * refills listData in place and refreshes the adapter. The fragment is registered on the event bus
 * only while its view exists, and onEvent reacts to two event types.
 */
package kjv.bible.study.discover.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.base.BaseFragment;
import kjv.bible.study.discover.contract.DiscoverContract;
import kjv.bible.study.discover.model.DiscoverCard;
import kjv.bible.study.discover.model.DiscoverModel;
import kjv.bible.study.discover.presenter.DiscoverPresenter;
import kjv.bible.study.discover.view.adapter.DiscoverAdapter;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.PurchaseSuccessEvent;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.study.model.FunctionCard;

import org.greenrobot.eventbus.Subscribe;

public class DiscoverFragment extends BaseFragment implements DiscoverContract.View {

    /**
     * showDiscover and onEvent both change this list in place and then notify recommendAdapter,
     * which was handed this same instance in initView.
     */
    private List<DiscoverModel> listData = new ArrayList<>();
    private DiscoverContract.Presenter presenter;
    private RecyclerView mStudyRecommend;
    private DiscoverAdapter recommendAdapter;

    /**
     * Attaches an empty Bundle as arguments.
     */
    public static DiscoverFragment getInstance() {
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The check stops the same instance from being registered twice if the view is created
        // again.
        if (!EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here means bus events stop reaching a fragment whose views have been torn
        // down.
        if (EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().unregister(this);
        }
    }

    private void initView(View view) {
        presenter = new DiscoverPresenter(this);
        mStudyRecommend = V.get(view, R.id.rcv_StudyRecommend);
        mStudyRecommend.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recommendAdapter = new DiscoverAdapter();
        recommendAdapter.setItemList(listData);
        mStudyRecommend.setAdapter(recommendAdapter);
        // The load is started only after the adapter is attached, so showDiscover always has an
        // adapter to notify.
        presenter.loadDiscover();
    }

    @Override
    public void showDiscover(List<DiscoverModel> discoverModels) {
        // An empty result keeps the items already on screen rather than clearing the list.
        if (!CollectionUtil.isEmpty(discoverModels)) {
            listData.clear();
            listData.addAll(discoverModels);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(Object object) {
        if (object instanceof StudyOpenCloseEvent) {
            if (recommendAdapter != null) {
                // A study being opened or closed only needs a redraw, because no items change.
                recommendAdapter.notifyDataSetChanged();
            }
        } else if (object instanceof PurchaseSuccessEvent) {
            // after a purchase, drop the "go pro" cards from the top recommend group (type 4)
            for (DiscoverModel discoverModel : listData) {
                // Only type 4 entries, the top recommend group, carry a DiscoverCard with nested
                // recommendations.
                if (discoverModel.getT() instanceof DiscoverCard && discoverModel.getType() == 4) {
                    DiscoverCard discoverCard = (DiscoverCard) discoverModel.getT();
                    List<DiscoverModel> listRecommend = discoverCard.getListRecommend();
                    if (!CollectionUtil.isEmpty(listRecommend)) {
                        for (int i = 0; i < listRecommend.size(); i++) {
                            if (listRecommend.get(i).getT() instanceof FunctionCard &&
                                    "action_open_pro_purchase_page".equals(((FunctionCard) (listRecommend.get(i).getT())).action)) {
                                // Removal shifts the later items down by one, so i steps back
                                // to check the item now at that index.
                                listRecommend.remove(i);
                                i--;
                            }
                        }
                        if (recommendAdapter != null) {
                            recommendAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty type 4 group ends the whole handler, so any later type 4
                        // entries in listData are not visited.
                        return;
                    }
                }
            }
        }
    }
}
