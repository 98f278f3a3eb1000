package com.minovex.kjvread.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.KJVReadManager;
import com.minovex.kjvread.adapter.TwoLineHolder;
import com.minovex.kjvread.base.BaseActivity;
import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.eventbus.SearchResultEvent;
import com.minovex.kjvread.utils.Ari;
import com.minovex.kjvread.yuku.alkitab.base.model.VersionImpl;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.kjvread.yuku.reader.DbReader;
import com.minovex.library.base.KeyBoardUtil;
import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.eventbus.EventProvider;

/**
 * Finds the verses of the King James text that contain a word or phrase, in the whole text or in
 * one book. A tap on a result goes to that verse: back in the reader that opened the search, or
 * in a new reader.
 */
public class SearchActivity extends BaseActivity {
    private int bookId;
    private boolean fromReader;
    private boolean isStudyMainActivity;
    private List<DbReader.SearchHit> hits = new ArrayList<>();
    private EditText text;
    private CheckBox inBook;
    private RecyclerView results;
    private TextView none;

    /**
     * @param bookId     the book offered as the search scope
     * @param fromReader true when a reader is open behind: a result is handed to it
     *                   (SearchResultEvent) instead of opening a new reader
     */
    public static Intent createIntent(int bookId, boolean fromReader, boolean isStudyMainActivity) {
        Intent intent = new Intent(KJVReadManager.getInstance().getApplication(), SearchActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("fromReader", fromReader);
        intent.putExtra("isStudyMainActivity", isStudyMainActivity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_new_activity_search);
        setToolBarTitle(R.string.reader_new_search);
        bookId = getIntent().getIntExtra("bookId", 0);
        fromReader = getIntent().getBooleanExtra("fromReader", false);
        isStudyMainActivity = getIntent().getBooleanExtra("isStudyMainActivity", false);

        text = V.get(this, R.id.reader_new_search_text);
        inBook = V.get(this, R.id.reader_new_search_in_book);
        results = V.get(this, R.id.reader_new_search_results);
        none = V.get(this, R.id.reader_new_search_none);

        Book book = VersionImpl.getInternalVersion().getBook(bookId);
        if (book != null) {
            inBook.setText(getString(R.string.reader_new_search_in_book, book.shortName));
        } else {
            inBook.setVisibility(View.GONE);
        }
        results.setLayoutManager(new LinearLayoutManager(this));
        results.setAdapter(new HitAdapter());
        text.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                search();
                return true;
            }
            return false;
        });
        V.get(this, R.id.reader_new_search_go).setOnClickListener(v -> search());
        inBook.setOnCheckedChangeListener((v, checked) -> search());
    }

    private void search() {
        String query = text.getText().toString().trim();
        KeyBoardUtil.hide(this, text);
        hits = query.isEmpty() ? new ArrayList<>() : VersionImpl.getInternalVersion().search(query, inBook.isChecked() ? bookId : -1);
        results.getAdapter().notifyDataSetChanged();
        none.setVisibility(hits.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void open(int ari) {
        if (fromReader) {
            EventProvider.post(new SearchResultEvent(new ReadBook(Ari.toBook(ari), Ari.toChapter(ari), Ari.toVerse(ari)), isStudyMainActivity));
        } else {
            KJVMainActivity.open(this, ari);
        }
        finish();
    }

    private class HitAdapter extends RecyclerView.Adapter<TwoLineHolder> {
        @Override
        public TwoLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return TwoLineHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(TwoLineHolder holder, int position) {
            DbReader.SearchHit hit = hits.get(position);
            holder.text1.setText(VersionImpl.getInternalVersion().reference(hit.ari));
            holder.text2.setText(hit.text);
            holder.itemView.setOnClickListener(v -> open(hit.ari));
        }

        @Override
        public int getItemCount() {
            return hits.size();
        }
    }

}
