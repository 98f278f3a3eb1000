/*
 * Holds the RecyclerView of a BaseRecyclerFragment and builds the view for the "loading more" row.
 */
package com.minovex.library.common.refresh.tips;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.minovex.library.base.ViewUtil;
import com.minovex.library.common.R;
import com.minovex.library.common.base.BaseRecyclerFragment;

public class DefaultTipsHelper implements TipsHelper {

    private final RecyclerView mRecyclerView;
    private final BaseRecyclerFragment<?> mFragment;
    private final ImageView mLoadingView;

    public DefaultTipsHelper(BaseRecyclerFragment<?> fragment) {
        mFragment = fragment;
        mRecyclerView = fragment.getRecyclerView();
        //加载更多View
        mLoadingView = new ImageView(fragment.getActivity());
        mLoadingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mLoadingView.setImageResource(R.drawable.spinner);
        mLoadingView.setPadding(0, ViewUtil.dpToPx(mFragment.getActivity(), 10), 0,
                ViewUtil.dpToPx(mFragment.getActivity(), 10));
        // RecyclerView.LayoutParams lets the view be placed directly as a RecyclerView row.
        mLoadingView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                ViewUtil.dpToPx(fragment.getActivity(), 40)));

    }
}
