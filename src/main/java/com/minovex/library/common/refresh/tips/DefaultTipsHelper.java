package com.minovex.library.common.refresh.tips;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minovex.library.base.ViewUtil;
import com.minovex.library.common.R;
import com.minovex.library.common.base.BaseRecyclerFragment;

public class DefaultTipsHelper implements TipsHelper {

    private final RecyclerView mRecyclerView;
    private final BaseRecyclerFragment<?> mFragment;
    private final ImageView mLoadingView;
    private TipsContainer mTipsContainer;

    public DefaultTipsHelper(BaseRecyclerFragment<?> fragment) {
        mFragment = fragment;
        mRecyclerView = fragment.getRecyclerView();
        //加载更多View
        mLoadingView = new ImageView(fragment.getActivity());
        mLoadingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mLoadingView.setImageResource(R.drawable.spinner);
        // There is 10dp padding top and bottom in a 40dp-high row, which leaves 20dp for the
        // spinner. CENTER_INSIDE scales the image down to fit that space without cropping.
        mLoadingView.setPadding(0, ViewUtil.dpToPx(mFragment.getActivity(), 10), 0,
                ViewUtil.dpToPx(mFragment.getActivity(), 10));
        mLoadingView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                ViewUtil.dpToPx(fragment.getActivity(), 40)));

    }

    @Override
    public void showLoading() {
        show(TipsType.LOADING);
    }

    @Override
    public void showError() {
        show(TipsType.LOADING_FAILED);
    }

    @Override
    public void showEmpty() {
        show(TipsType.EMPTY);
    }

    @Override
    public void hideTips() {
        if (mTipsContainer != null) {
            mTipsContainer.removeAllViews();
            mTipsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The tip covers the fragment's view in a container added to it the first time.
     */
    private void show(TipsType type) {
        if (mTipsContainer == null) {
            mTipsContainer = new TipsContainer(mFragment.getActivity(), null, 0);
            ((ViewGroup) mFragment.getView()).addView(mTipsContainer,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mTipsContainer.removeAllViews();
        mTipsContainer.addView(type.createTips(mFragment.getActivity()));
        mTipsContainer.setVisibility(View.VISIBLE);
    }
}
