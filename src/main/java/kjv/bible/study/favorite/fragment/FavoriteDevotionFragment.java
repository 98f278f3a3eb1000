/*
 * Creates a FavoriteDevotionPresenter with this fragment as its view, then in onViewCreated clears
 * mItems and asks the presenter to load. The presenter answers through showFavoritePlan or
 * showNoFavorite, which fill the shared mItems and switch between the list and the empty state.
 * The fragment registers with the event bus, and each FavoriteDevotionUpdate repeats the
 * clear-and-load cycle; it is unregistered in onDestroy. The adapter reads mItems and, for each
 * row, looks up that day's devotion plans from DevotionManager. Tapping a row opens
 * DevotionReadActivity. initView must run before loading, because the callbacks use mAdapter and
 * the views it sets up.
 */
package kjv.bible.study.favorite.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.base.BaseFragment;
import kjv.bible.study.charge.utils.FontUtils;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionPlan;
import kjv.bible.study.devotion.view.activity.DevotionReadActivity;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.FavoriteDevotionUpdate;
import kjv.bible.study.favorite.contract.FavoriteContract;
import kjv.bible.study.favorite.presenter.FavoriteDevotionPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * Lists favorite devotions. It rebuilds the whole list from the presenter on every
 * FavoriteDevotionUpdate.
 */
public class FavoriteDevotionFragment extends BaseFragment implements FavoriteContract.DevotionView {

    private TextView favoriteDesc;
    private ImageView noFavoriteImg;
    private RecyclerView mRecycleView;
    private FavoriteAdapter mAdapter;
    /**
     * Shared by the fragment and the adapter. showFavoritePlan only appends to it, so every caller
     * clears it before asking the presenter to load.
     */
    private ArrayList<DevotionManager.FavoriteDevotion> mItems = new ArrayList<>();
    private FavoriteDevotionPresenter presenter;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Built here so it already exists when onViewCreated requests the favorites.
        presenter = new FavoriteDevotionPresenter(this);
        return inflater.inflate(R.layout.fragment_devotion_favorite, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Clearing first keeps a recreated view from showing each favorite twice, since the
        // callback appends.
        mItems.clear();
        presenter.getFavoriteBookPlan();
        // The check stops a repeated onViewCreated on the same instance from registering it a
        // second time.
        if (!EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().register(this);
        }

    }

    private void initView(View view) {
        favoriteDesc = (TextView) V.get(view, R.id.favDescribe);
        noFavoriteImg = (ImageView) V.get(view, R.id.noFavoriteImg);
        // This recycler id comes from the library's R class, not the app's.
        mRecycleView = (RecyclerView) V.get(view, com.minovex.library.ads.R.id.recyclerView);
        mAdapter = new FavoriteAdapter();
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setAdapter(mAdapter);
    }


    @Override
    public void showFavoritePlan(ArrayList<DevotionManager.FavoriteDevotion> favorites) {
        // Adds to whatever is already in mItems rather than replacing it.
        mItems.addAll(favorites);
        mAdapter.notifyDataSetChanged();
        setRecycleVisibleState(true);
    }

    @Override
    public void showNoFavorite() {
        setRecycleVisibleState(false);
    }


    /**
     * true shows the list and hides the description and image; false does the reverse.
     */
    private void setRecycleVisibleState(boolean isHasFavorite) {
        if (isHasFavorite) {
            mRecycleView.setVisibility(View.VISIBLE);
            favoriteDesc.setVisibility(View.GONE);
            noFavoriteImg.setVisibility(View.GONE);
        } else {
            mRecycleView.setVisibility(View.GONE);
            favoriteDesc.setVisibility(View.VISIBLE);
            noFavoriteImg.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void FavoriteEvent(FavoriteDevotionUpdate event) {
        mItems.clear();
        presenter.getFavoriteBookPlan();
        // Refreshing after the reload also clears stale rows when the presenter answers with
        // showNoFavorite, which does not touch the adapter.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onViewCreated.
        if (EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().unregister(this);
        }
    }

    private class FavoriteHolder extends RecyclerView.ViewHolder {

        private TextView ari, title;

        FavoriteHolder(View itemView) {
            super(itemView);
            ari = V.get(itemView, R.id.ari);
            title = V.get(itemView, R.id.title);
            ari.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
        }
    }

    private class FavoriteAdapter extends RecyclerView.Adapter<FavoriteHolder> {

        @Override
        public FavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FavoriteHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_favorite_devoiton_plan, parent, false));
        }

        @Override
        public void onBindViewHolder(FavoriteHolder holder, int position) {
            // Each favorite holds only ids and a day; the text shown comes from the plans that
            // DevotionManager returns for them.
            DevotionManager.FavoriteDevotion favorite = mItems.get(position);
            List<DevotionPlan> dayPlans = DevotionManager.getInstance().getDevotionPlan(favorite.getDevotionId(), favorite.getPlanId(), favorite.getDay());
            String title = "";
            String ari = "";
            // Text is filled only when exactly two plans come back. For example, plans [A, B] show
            // A's title in ari and B's title as the title. Any other count leaves both fields
            // blank.
            if (dayPlans.size() == 2) {
                title = dayPlans.get(1).getTitle();
                ari = dayPlans.get(0).getTitle();
                // The first plan is stamped with the favorite's devotion and plan ids, so the
                // reader opened below receives them.
                dayPlans.get(0).setDevotionId(favorite.getDevotionId());
                dayPlans.get(0).setPlanId(favorite.getPlanId());
            }
            holder.ari.setText(ari);
            holder.title.setText(title);
            final List<DevotionPlan> finalDayPlans = dayPlans;
            // A tap passes the same plan list and the favorite's day to the reader, with the flags
            // false and true.
            holder.itemView.setOnClickListener(v -> DevotionReadActivity.open(getContext(), (ArrayList<DevotionPlan>) finalDayPlans, favorite.getDay(), false, true));

        }


        @Override
        public int getItemCount() {
            return mItems == null ? 0 : mItems.size();
        }
    }

}
