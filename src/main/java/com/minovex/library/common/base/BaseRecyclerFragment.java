package com.minovex.library.common.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.library.common.R;

/**
 * A fragment holding a list, over which DefaultTipsHelper shows its tips.
 */
public abstract class BaseRecyclerFragment<MODEL> extends CommonFragment {

    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_refresh_recycler_list_layout, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
