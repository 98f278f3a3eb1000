/*
 * Shows a five-column grid of numbers that picks either a chapter or a verse for the host
 * GotoActivity, depending on the type argument. Counts and the current selection are read from the
 * host each time the grid binds, so the host calls notifyData after changing book or chapter.
 * Tapping a cell passes its 1-based number back to the host.
 */
package com.minovex.kjvread.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.activity.GotoActivity;
import kjv.bible.study.base.BaseFragment;
import com.minovex.library.base.V;

public class ChapterAndVerseFragment extends BaseFragment {


    private GotoActivity mActivity;

    private GridAdapter mAdapter;
    private boolean isChapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (GotoActivity) context;
    }

    /**
     * A type of 1 makes a chapter grid; any other value makes a verse grid.
     */
    public static ChapterAndVerseFragment getInstance(int type) {
        ChapterAndVerseFragment f = new ChapterAndVerseFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chapter_verse, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int type = getArguments().getInt("type");
        isChapter = (type == 1);
        RecyclerView recycler_view = V.get(view, R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 5);
        recycler_view.setLayoutManager(layoutManager);
        mAdapter = new GridAdapter();
        recycler_view.setAdapter(mAdapter);
    }

    public void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    private class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridHolder> {
        @Override
        public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GridHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_goto_grid_cell, parent, false));
        }

        @Override
        public void onBindViewHolder(GridHolder holder, int position) {

            // Positions are 0-based while chapters and verses are 1-based, so position 2 is
            // chapter 3.
            if (isChapter && mActivity.getChapter() == (position + 1)) {
                holder.tv_text.setBackgroundResource(R.drawable.minovex_bg_selected_item);
            } else if (!isChapter && mActivity.getVerse() == (position + 1)) {
                holder.tv_text.setBackgroundResource(R.drawable.minovex_bg_selected_item);
            } else
                holder.tv_text.setBackgroundColor(Color.WHITE);
            holder.tv_text.setText(String.valueOf(position + 1));

            // Chapter grids call setChapter and verse grids call setVerse, each with the cell's
            // 1-based number.
            holder.itemView.setOnClickListener(v -> {
                if (isChapter) {
                    mActivity.setChapter(position + 1);
                } else {
                    mActivity.setVerse(position + 1);
                }

            });
        }

        @Override
        public int getItemCount() {
            int count;
            if (isChapter) {
                // A chapter grid has one cell per chapter of the host's current book.
                count = mActivity.getBook().chapter_count;
            } else {
                // verse_counts is indexed by the 0-based chapter, so chapter 3 reads
                // verse_counts[2]. A chapter outside 1 to length, such as 0, gives an empty grid
                // instead of an index error.
                int chapter=mActivity.getChapter() - 1;
                if(chapter>=0&&chapter<mActivity.getBook().verse_counts.length)
                    count = mActivity.getBook().verse_counts[chapter];
                else
                    count=0;
            }
            return count;
        }

        class GridHolder extends RecyclerView.ViewHolder {

            TextView tv_text;

            public GridHolder(View itemView) {
                super(itemView);
                tv_text = V.get(itemView, R.id.tv_text);
            }
        }
    }

}
