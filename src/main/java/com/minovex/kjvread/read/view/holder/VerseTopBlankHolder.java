/*
 * Sizes the blank spacer row at the top of a verse list. bind makes the spacer 80dp tall when the
 * reader is not full screen and the context is KJVMainActivity or MainActivity, and 20dp
 * otherwise. The check runs on each bind, so a change in full-screen state shows the next time the
 * row is bound.
 */
package com.minovex.kjvread.read.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.activity.KJVMainActivity;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;

import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.kjvread.view.KJVReadFragment;

public class VerseTopBlankHolder extends RecyclerView.ViewHolder {


    private LinearLayout mEmptyView;

    public VerseTopBlankHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verse_top_blank, parent, false));
        mEmptyView = V.get(itemView, R.id.linel_EmptyView);
    }

    public void bind() {
        ViewGroup.LayoutParams detailsLayoutParams = mEmptyView.getLayoutParams();

        // The tall blank is kept only outside full screen inside the main activities
        boolean shouldHide = !(!KJVReadFragment.isFullScreen() && (mEmptyView.getContext() instanceof KJVMainActivity || mEmptyView.getContext() instanceof MainActivity));
        // In full screen, shouldHide is true whatever the activity, so the height is 20dp. Outside
        // full screen inside MainActivity, it is false and the height is 80dp.
        int height = ViewUtil.dpToPx(mEmptyView.getContext(), shouldHide ? 20 : 80);
        // Parameters are reassigned only when the height differs, so an unchanged row asks for no
        // new layout.
        if (detailsLayoutParams.height != height) {
            detailsLayoutParams.height = height;
            mEmptyView.setLayoutParams(detailsLayoutParams);
        }
    }


}
