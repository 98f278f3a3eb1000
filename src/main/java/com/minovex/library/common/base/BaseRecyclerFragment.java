package com.minovex.library.common.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.library.common.R;
import com.minovex.library.common.refresh.tips.DefaultTipsHelper;
import com.minovex.library.common.refresh.tips.TipsHelper;
import com.minovex.library.common.refresh.view.adapter.RecyclerListAdapter;

import java.util.List;

/**
 * A pull-to-refresh list. Subclasses give the adapter and load the items, then hand them to
 * onRefreshSuccess or the error to onRefreshFailed; the tips tell loading, failure and emptiness.
 */
public abstract class BaseRecyclerFragment<MODEL> extends CommonFragment {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerListAdapter<MODEL, ?> mAdapter;
    private TipsHelper mTipsHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_refresh_recycler_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mTipsHelper = new DefaultTipsHelper(this);
        mRefreshLayout.setOnRefreshListener(this::refresh);
        refresh();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void refresh() {
        if (mAdapter.getItemCount() == 0) {
            mTipsHelper.showLoading();
        }
        requestRefresh();
    }

    protected void onRefreshSuccess(List<MODEL> items) {
        mRefreshLayout.setRefreshing(false);
        mTipsHelper.hideTips();
        mAdapter.setItemList(items);
        if (mAdapter.getItemCount() == 0) {
            mTipsHelper.showEmpty();
        }
    }

    protected void onRefreshFailed(Throwable e) {
        mRefreshLayout.setRefreshing(false);
        mTipsHelper.hideTips();
        if (mAdapter.getItemCount() == 0) {
            mTipsHelper.showError();
        }
    }

    protected abstract RecyclerListAdapter<MODEL, ?> createAdapter();

    protected abstract void requestRefresh();
}
