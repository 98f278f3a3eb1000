package kjv.bible.study.favorite.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.V;

import java.util.ArrayList;

import kjv.bible.study.base.BaseFragment;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.FavoriteEvent;
import kjv.bible.study.favorite.contract.FavoriteContract;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BiblePlan;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.read.view.activity.BookReadActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * Lists the favorite Bible passages of the reading plans; a row opens the passage. The list is
 * read again on every FavoriteEvent.
 */
public class FavoriteBookFragment extends BaseFragment implements FavoriteContract.BookView {
    private RecyclerView mRecycleView;
    private View mEmptyView;
    private final ArrayList<BiblePlan> mItems = new ArrayList<>();
    private final FavoriteAdapter mAdapter = new FavoriteAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite_bible_passages, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycleView = V.get(view, R.id.rcv_FavoritePassages);
        mEmptyView = V.get(view, R.id.txtv_FavoritePassagesEmpty);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setAdapter(mAdapter);
        loadFavorites();
        if (!EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().register(this);
        }
    }

    private void loadFavorites() {
        ArrayList<BiblePlan> favorites = BookManager.getInstance().getAllFavorite();
        if (CollectionUtil.isEmpty(favorites)) {
            showNoFavorite();
        } else {
            showFavoritePlan(favorites);
        }
    }

    @Override
    public void showFavoritePlan(ArrayList<BiblePlan> favorites) {
        mItems.clear();
        mItems.addAll(favorites);
        mAdapter.notifyDataSetChanged();
        mRecycleView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showNoFavorite() {
        mItems.clear();
        mAdapter.notifyDataSetChanged();
        mRecycleView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEvent(FavoriteEvent event) {
        loadFavorites();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().unregister(this);
        }
    }

    private class FavoriteHolder extends RecyclerView.ViewHolder {
        private final TextView ari;
        private final TextView title;

        FavoriteHolder(View itemView) {
            super(itemView);
            ari = V.get(itemView, R.id.ari);
            title = V.get(itemView, R.id.title);
        }
    }

    private class FavoriteAdapter extends RecyclerView.Adapter<FavoriteHolder> {

        @Override
        public FavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FavoriteHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_favorite_devoiton_plan, parent, false));
        }

        @Override
        public void onBindViewHolder(FavoriteHolder holder, int position) {
            BiblePlan plan = mItems.get(position);
            BibleCard card = BookManager.getInstance().getBibleCardById(plan.getPlanId());
            holder.ari.setText(plan.getTitle());
            holder.title.setText(card == null ? "" : card.getPlanName());
            holder.itemView.setOnClickListener(v ->
                    BookReadActivity.open(getContext(), plan, "from_favorite", plan.getStudyDay(), false));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
