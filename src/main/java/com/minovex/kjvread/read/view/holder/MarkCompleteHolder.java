/*
 * Row holder for the mark-as-read button. bind either hides the MarkCompleteView or hands it the
 * current ReadBook, depending on the isShowMark flag given at construction. In both cases it
 * copies isStudyMainActivity onto the view's public field, which the view reads later when a click
 * opens the result screen.
 */
package com.minovex.kjvread.read.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.read.view.widget.MarkCompleteView;
import com.minovex.library.base.V;

public class MarkCompleteHolder extends RecyclerView.ViewHolder {

    private MarkCompleteView mMarkCompleteView;
    private boolean isShowMark;
    private final boolean isStudyMainActivity;

    public MarkCompleteHolder(ViewGroup parent, boolean isShowMark, boolean isStudyMainActivity) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mark_complete, parent, false));
        mMarkCompleteView = V.get(itemView, R.id.markComplete);
        this.isShowMark = isShowMark;
        this.isStudyMainActivity = isStudyMainActivity;
    }


    public void bind(ReadBook read) {
        // isShowMark never changes after construction, so a holder built with false keeps its view
        // GONE on every bind and never calls setReadBook.
        if (!isShowMark) {
            mMarkCompleteView.setVisibility(View.GONE);
        } else {
            mMarkCompleteView.setReadBook(read);
        }
        // This is set on both branches, so the flag is in place before any click can read it.
        mMarkCompleteView.isStudyMainActivity = isStudyMainActivity;
    }
}
