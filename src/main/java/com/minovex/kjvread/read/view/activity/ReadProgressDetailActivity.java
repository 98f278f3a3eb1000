/*
 * Shows one row per chapter of the book passed in the launching intent, and lets the user jump
 * from a chapter into the main reading screen. onCreate builds the list first and then loads the
 * book, so the adapter starts with no rows and is refreshed once the chapter count is known. Each
 * row takes its colour from ReadManager's read state for that chapter. Tapping a row opens
 * KJVMainActivity with an encoded position and closes this screen.
 */
package com.minovex.kjvread.read.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.activity.KJVMainActivity;
import com.minovex.kjvread.base.BaseActivity;
import com.minovex.kjvread.manager.ReadManager;
import com.minovex.kjvread.utils.Ari;
import kjv.bible.study.charge.utils.FontUtils;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.library.base.V;

public class ReadProgressDetailActivity extends BaseActivity {
    private ProgressDetailAdapter mAdapter;
    private String mBookName;
    /**
     * Row count for the adapter; it stays 0 until initData copies it from the book.
     */
    private int mChapterCount;
    private Book book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_progress_detail);
        // initView must run first, because initData calls notifyDataSetChanged on the adapter that
        // initView creates. Until then getItemCount returns 0, so no row is bound while book is
        // still null.
        initView();
        initData();
    }

    private void initView() {
        RecyclerView recyclerView = V.get(this, com.minovex.library.ads.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter = new ProgressDetailAdapter());
    }

    private void initData() {
        // Reads the extra under the same key that open() writes.
        book = getIntent().getParcelableExtra("key_book_chapter");
        mChapterCount = book.chapter_count;
        mBookName = book.shortName;
        setToolBarTitle(mBookName);
        mAdapter.notifyDataSetChanged();
    }

    public static void open(Context context, Book book) {
        Intent intent = new Intent(context, ReadProgressDetailActivity.class);
        intent.putExtra("key_book_chapter", book);
        context.startActivity(intent);
    }

    private class ProgressDetailAdapter extends RecyclerView.Adapter<ProgressDetailHolder> {

        @Override
        public ProgressDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProgressDetailHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_detail, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(ProgressDetailHolder holder, int position) {
            // Passes the zero-based row position to isReadBook. Chapters it reports as read get
            // the primary colour and all others get the title colour.
            if (ReadManager.getInstance().isReadBook(book.bookId, position)) {
                holder.bookChapter.setTextColor(getResources().getColor(R.color.kjv_main_primary_color));
            } else {
                holder.bookChapter.setTextColor(getResources().getColor(R.color.text_title_color));
            }
            // The label uses the 1-based chapter number, e.g. position 0 of a book named "Ruth"
            // shows "Ruth 1".
            holder.bookChapter.setText(mBookName + " " + (position + 1));

            holder.itemView.setOnClickListener(v -> {
                // Encodes the book id, the 1-based chapter and 1. finish() then removes this list,
                // so back does not return here.
                int encode = Ari.encode(book.bookId, position + 1, 1);
                KJVMainActivity.open(ReadProgressDetailActivity.this, encode);
                finish();
            });
        }

        @Override
        public int getItemCount() {
            return mChapterCount;
        }
    }

    private class ProgressDetailHolder extends RecyclerView.ViewHolder {
        TextView bookChapter;

        /**
         * The typeface is set once when the holder is created, not on every bind.
         */
        ProgressDetailHolder(View itemView) {
            super(itemView);
            bookChapter = V.get(itemView, R.id.bookChapter);
            bookChapter.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
        }
    }
}
