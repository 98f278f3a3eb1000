package com.minovex.kjvread.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.manager.ReadManager;
import com.minovex.kjvread.read.model.ReadModel;
import com.minovex.kjvread.read.view.adapter.ReadProgressAdapter;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.base.BaseFragment;

/**
 * The reading progress of each book of one testament (books 0-38 or 39-65), refreshed on every
 * resume.
 */
abstract class TestamentProgressFragment extends BaseFragment {
    /**
     * The only view type ReadProgressAdapter registers.
     */
    private static final int TYPE_BOOK = 2;

    private ReadProgressAdapter mAdapter;

    abstract boolean isOldTestament();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reader_new_fragment_progress_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = V.get(view, R.id.reader_new_progress_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ReadProgressAdapter(isOldTestament());
        list.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        List<ReadModel> items = new ArrayList<>();
        for (Book book : ReadManager.getInstance().getAllKJVBook()) {
            if ((book.bookId < ReadManager.FIRST_NEW_TESTAMENT_BOOK) == isOldTestament()) {
                items.add(new ReadModel<>(book, TYPE_BOOK));
            }
        }
        mAdapter.setItemList(items);
    }
}
