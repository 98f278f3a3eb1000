/*
 * Shows one chapter's verses in a vertical RecyclerView and converts between verse numbers and
 * adapter positions, while VAdapter holds the rows, the data and the checked state. Callers load a
 * chapter through setData or setDataWithRetainSelectedVerses, and each load bumps a version
 * counter so that a scroll queued by scrollToVerse for older data is dropped. Selection changes
 * that the adapter reports through onSelected, and those made here, are passed to a
 * SelectedListener as either some or no verses selected. Every scroll listener added from outside
 * is wrapped, so that a set move flag can take one scroll event for realignment instead of
 * forwarding it.
 */
package com.minovex.kjvread.yuku.alkitab.base.widget.verses;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;

import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.listener.AttributeListener;
import com.minovex.kjvread.listener.SelectedListener;
import com.minovex.kjvread.utils.IntArrayList;
import com.minovex.kjvread.yuku.alkitab.base.widget.CallbackSpan;
import com.minovex.kjvread.yuku.alkitab.base.widget.VerseInlineLinkSpan;
import com.minovex.kjvread.yuku.alkitab.model.PericopeBlock;
import com.minovex.kjvread.yuku.alkitab.model.SingleChapterVerses;

import java.util.concurrent.atomic.AtomicInteger;

public class VersesRecyclerView extends RecyclerView implements VAdapter.ObSelectedChangeListener {

    private LinearLayoutManager mLayoutManager;
    public VAdapter mAdapter;
    private SelectedListener mSelectedListener;
    private boolean firstTimeScroll = true;
    /**
     * Counts data loads; scrollToVerse compares a captured value with the current one to detect
     * that new data arrived during its delay.
     */
    private AtomicInteger dataVersionNumber = new AtomicInteger();
    public VersesRecyclerView(Context context) {
        super(context);
        init(context);

    }

    public VersesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public VersesRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }
    private void init(Context context){
        // In a layout editor preview no layout manager or adapter is created, so both fields stay
        // null there.
        if (!isInEditMode()){
            mLayoutManager = new LinearLayoutManager(context);
            setLayoutManager(mLayoutManager);
            mAdapter = new VAdapter(context);
            setAdapter(mAdapter);
            // Routes checked-state changes made inside the adapter to onSelected.
            mAdapter.setObSelectedChangeListener(this);
        }
    }

    public VAdapter getAdapter() {
        return mAdapter;
    }

    private int getFirstVisiblePosition(){
        return mLayoutManager.findFirstVisibleItemPosition();
    }
    private int getLastVisiblePosition(){
        return mLayoutManager.findLastVisibleItemPosition();
    }

    public boolean isBottomShow(){
        // With an empty adapter the count minus one is -1, which matches the layout manager's
        // no-position result, so this also returns true.
        int last = mLayoutManager.findLastVisibleItemPosition();
        return (last == mAdapter.getItemCount() - 1);
    }

    public void reloadAttributeMap() {
        mAdapter.reloadAttributeMap();
    }



    /**
     * If there is some amount of scroll, this method should return the first verse that is clearly and fully visible.
     * For example if row 0 is not fully visible, row 1 should be the first visible one.
     * <p>
     * If there is no scroll at all, this method returns the first row.
     */
    public int getVerseBasedOnScroll() {
        // Rows that are not verses map to values below 1, which getSelectedVerses filters the same
        // way.
        return mAdapter.getVerseFromPosition(getPositionBasedOnScroll());
    }

    /**
     * The first child counts as scrolled away when its top is above the top edge.
     * For example, first position 4 with top -40 gives 5.
     */
    public int getPositionBasedOnScroll() {
        final int startPosBasedOnScroll;

        startPosBasedOnScroll = getFirstVisiblePosition();

        View v0 = getChildAt(0);
        if (v0 != null && v0.getTop() < 0) {
            return startPosBasedOnScroll + 1;
        } else {
            return startPosBasedOnScroll;
        }
    }


    public void setData(int ariBc, SingleChapterVerses verses, int[] pericopeAris, PericopeBlock[] pericopeBlocks, int nblock) {
        // Bumped before the adapter swaps data, so any pending scrollToVerse runnable sees a
        // changed version and does nothing.
        dataVersionNumber.incrementAndGet();
        mAdapter.setReadData(ariBc, verses, pericopeAris, pericopeBlocks, nblock);
    }

    public void setData(String biblePlan, int ariBc, SingleChapterVerses verses, int[] pericopeAris, PericopeBlock[] pericopeBlocks, int nblock) {
        dataVersionNumber.incrementAndGet();
        mAdapter.setPlanReadData(biblePlan,ariBc, verses, pericopeAris, pericopeBlocks, nblock);
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        super.onRestoreInstanceState(parcelable);

        // Restored checked rows are reported right away, so a listener showing selection controls
        // matches the restored state.
        hideOrShowContextMenuButton();
    }

    public void setDataWithRetainSelectedVerses(boolean retainSelectedVerses, int ariBc, int[] pericopeAris, PericopeBlock[] pericopeBlocks, int nblock, SingleChapterVerses verses) {
        // Captured as verse numbers before clearing, because positions belong to the old data and
        // can differ after the reload.
        final IntArrayList originalSelectedVerses = retainSelectedVerses ? getSelectedVerses() : null;

        // will call onNoVersesSelected if needed
        unCheckedAllVerses(true);

        // Example: verses 3 and 5 were checked; after the reload each is mapped to its new
        // position, and a verse with no row (-1) is skipped.
        setData(ariBc, verses, pericopeAris, pericopeBlocks, nblock);

        // The attribute map is rebuilt for the new chapter before the old selection is re-applied.
        reloadAttributeMap();

        boolean found = false;
        if (originalSelectedVerses != null) {
            for (int i = 0, len = originalSelectedVerses.size(); i < len; i++) {
                final int position = mAdapter.getPositionIgnoringPericopeFromVerse(originalSelectedVerses.get(i));
                if (position != -1) {
                    setItemChecked(position, true);
                    found = true;
                }
            }
        }

        // The none-selected call already went out during unCheckedAllVerses, so this follows up
        // only when at least one verse was checked again.
        if (found && mSelectedListener != null) {
            mSelectedListener.onSomeVersesSelected();
        }
    }

    public void setDataWithRetainSelectedVerses(String biblePlan,int ariBc, int[] pericopeAris, PericopeBlock[] pericopeBlocks, int nblock, SingleChapterVerses verses) {

        // Unlike the other overload, this one neither clears nor restores checked verses.
        setData(biblePlan,ariBc, verses, pericopeAris, pericopeBlocks, nblock);

        reloadAttributeMap();

    }



    public void callAttentionForVerse(int verse_1) {
        mAdapter.callAttentionForVerse(verse_1);
    }

    public void scrollToVerse(int verse_1) {
        // The target is the start of the verse's pericope block, so a heading above the verse is
        // scrolled into view too.
        final int position = mAdapter.getPositionOfPericopeBeginningFromVerse(verse_1);
        if (position == -1) {
            Log.w("TAG", "could not find verse_1=" + verse_1 + ", weird!");
            return;
        }

        // The first scroll waits 34 ms, presumably so the rows can be laid out first; later
        // scrolls are posted with no delay.
        final int delay = firstTimeScroll ? 34 : 0;
        final int vn = dataVersionNumber.get();

        postDelayed(() -> {
            // Skips the scroll if setData ran after this call, so a stale position is never
            // applied to another chapter.
            if (vn == dataVersionNumber.get()) {
                int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                Log.d("TAG","firstPosition = " +firstPosition +" lastPosition = "+lastPosition+" position = "+position);
                // A target at or below the last visible row is clamped to the final item, e.g.
                // position 80 with 60 items scrolls to 59.
                if (position >= lastPosition) {
                    scrollToPosition(Math.min(mAdapter.getItemCount()-1, position));
                } else if (position <= firstPosition) {
                    // A target at or above the first visible row keeps up to three rows above it,
                    // e.g. position 10 scrolls to 7 and position 2 scrolls to 0.
                    scrollToPosition(Math.max(0, position - 3));
                } else {
                    scrollToPosition(position);
                }

                firstTimeScroll = false;
            }
        }, delay);
    }


    private void hideOrShowContextMenuButton() {
        final int checkedItemCount = getCheckedItemCount();
        if (checkedItemCount > 0) {
            if (mSelectedListener != null) {
                mSelectedListener.onSomeVersesSelected();
            }
        } else {
            if (mSelectedListener != null) {
                mSelectedListener.onNoVersesSelected();
            }
        }
    }

    /**
     * Only entries whose value is true are unchecked, and when callListener is set the listener
     * hears none selected even if nothing was checked.
     */
    public void unCheckedAllVerses(boolean callListener) {
        SparseBooleanArray booleanArray = getCheckedItemPositions();
        if (booleanArray != null && booleanArray.size() > 0) {
            for (int i = booleanArray.size() - 1; i >= 0; i--) {
                if (booleanArray.valueAt(i)) {
                    setItemChecked(booleanArray.keyAt(i), false);
                }
            }
        }
        if (callListener && mSelectedListener != null) {
            mSelectedListener.onNoVersesSelected();
        }
    }

    public String getVerseText(int verse){
        return mAdapter.getVerseText(verse);
    }

    public IntArrayList getSelectedVerses() {
        final SparseBooleanArray booleanArray = getCheckedItemPositions();
        final IntArrayList res;

        if (booleanArray == null) {
            res = new IntArrayList(0);
        } else {
            // The capacity is the number of stored entries, which can exceed the result because
            // false entries and non-verse rows are left out.
            res = new IntArrayList(booleanArray.size());

            for (int i = 0, len = booleanArray.size(); i < len; i++) {
                if (booleanArray.valueAt(i)) {
                    int position = booleanArray.keyAt(i);

                    final int verse = mAdapter.getVerseFromPosition(position);
                    // Positions that do not map to a verse number of at least 1 are dropped.
                    if (verse >= 1) {
                        res.add(verse);
                    }
                }
            }
        }

        return res;
    }

    public void setParallelListener(CallbackSpan.OnClickListener<Object> listener){
        mAdapter.setParallelListener(listener);
    }


    public void setAttributeListener(AttributeListener attributeListener) {
        mAdapter.setmAttributeListener(attributeListener);
    }

    public void setInlineLinkSpanFactory(VerseInlineLinkSpan.Factory inlineLinkSpanFactory) {
        mAdapter.setInlineLinkSpanFactory(inlineLinkSpanFactory);
    }

    public void setSelectedVersesListener(SelectedListener listener) {
        mSelectedListener = listener;
    }

    /**
     * The checked state lives in the adapter; the next three methods only forward to it.
     */
    public int getCheckedItemCount() {
        return mAdapter.getCheckedItemCount();
    }

    public SparseBooleanArray getCheckedItemPositions(){
        return mAdapter.getCheckedItemPositions();
    }

    private void setItemChecked(int position, boolean check) {
        mAdapter.setItemChecked(position, check);
    }

    @Override
    public void onSelected() {
        if (mSelectedListener != null) {
            // The same some-or-none decision as hideOrShowContextMenuButton, made here for changes
            // started in the adapter.
            if (getCheckedItemCount() > 0) {
                mSelectedListener.onSomeVersesSelected();
            } else {
                mSelectedListener.onNoVersesSelected();
            }
        }
    }

    public void setReadBook(ReadBook read){
        // The adapter is null only in a layout editor preview, where this call and the setters
        // below do nothing.
        if (mAdapter != null){
            mAdapter.setReadBook(read);
        }
    }

    @Override
    public void addOnScrollListener(OnScrollListener listener) {
        // Each listener is wrapped, so it never gets the scroll event that the move handling
        // takes.
        super.addOnScrollListener(new RecyclerViewListener(this, listener));
    }

    private class RecyclerViewListener extends OnScrollListener{
        private final VersesRecyclerView versesRecyclerView;
        private final OnScrollListener listener;

        RecyclerViewListener(final VersesRecyclerView versesRecyclerView, final OnScrollListener onScrollListener) {
            this.versesRecyclerView = versesRecyclerView;
            this.listener = onScrollListener;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (this.listener != null) {
                this.listener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // While move is set, the outer listener misses this event; the flag is cleared and the
            // view scrolls by the top of child n, aligning that child with the top edge.
            if (move) {
                move = false;
                // The range check passes only when the first visible position is 0 or -1, giving
                // child 0 or 1; e.g. position 0 with top -40 scrolls by -40.
                int n = -versesRecyclerView.mLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < versesRecyclerView.getChildCount()) {
                    int top = versesRecyclerView.getChildAt(n).getTop();
                    versesRecyclerView.scrollBy(0, top);
                }
            } else if (this.listener != null) {
                this.listener.onScrolled(recyclerView, dx, dy);
            }
        }    }

    /**
     * Read and cleared in RecyclerViewListener.onScrolled; while it is true the next scroll event
     * is used for realignment.
     */
    private boolean move;
    /**
     * Kept here and also passed to the adapter, which is what reads it in rendering.
     */
    private boolean isStudyMainActivity;
    public void setIsStudyMainActivity(boolean isStudyMainActivity){
        this.isStudyMainActivity = isStudyMainActivity;
        if (mAdapter != null){
            mAdapter.setIsStudyMainActivity(isStudyMainActivity);
        }
    }

    public void setIsShowMark(boolean isShowMark){
        if (mAdapter != null){
            mAdapter.setShowMark(isShowMark);
        }
    }

    public void setShouldShowRelated(boolean shouldShowRelated){
        if (mAdapter != null){
            mAdapter.setShouldShowRelated(shouldShowRelated);
        }
    }
}
