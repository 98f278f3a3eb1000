/*
 * Feeds the quick-search picker: the KJV book list, chapter counts, verse counts and the stored
 * quick-search history. Each request goes straight to the view; null or out-of-range input gets an
 * empty result or no call at all instead of an error. History comes from SearchHistoryManager's
 * quick list.
 */
package com.minovex.kjvread.read.presenter;

import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.manager.ReadManager;
import com.minovex.kjvread.read.contract.QuickSearchContract;
import com.minovex.kjvread.read.manager.SearchHistoryManager;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.library.base.CollectionUtil;

import java.util.ArrayList;

public class QuickPresenter implements QuickSearchContract.Presenter {
    private QuickSearchContract.View mView;

    public QuickPresenter(QuickSearchContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onDestroy() {
    }

    public void getAllBookOfVersion() {
        Book[] books = ReadManager.getInstance().getAllKJVBook();
        if (books != null) {
            mView.showAllBookInfo(books);
        }
    }

    /**
     * A null book is ignored and the view is not updated.
     */
    public void getAllChapterOfBook(Book book) {
        if (book == null) {
            return;
        }
        int chapterCount = book.chapter_count;
        mView.showChapterOfBook(chapterCount);
    }

    /**
     * chapterOrder is 1-based and checked against both ends. Example: with three chapters, 4 or 0
     * shows 0, and 3 reads verse_counts[2].
     */
    public void getVerseOfChapter(Book book, int chapterOrder) {
        if (chapterOrder <= 0 || chapterOrder > book.verse_counts.length) {
            mView.showVerseOfChapter(0);
        } else {
            int verseCount = book.verse_counts[chapterOrder - 1];
            mView.showVerseOfChapter(verseCount);
        }
    }

    /**
     * getQuickSearchHistory returns null when nothing is stored or after clearing.
     * CollectionUtil.isEmpty decides between the empty state and the list.
     */
    public void getSearchHistory() {
        ArrayList<ReadBook> searchHistory = SearchHistoryManager.getInstance().getQuickSearchHistory();
        if (CollectionUtil.isEmpty(searchHistory)) {
            mView.showNoSearchHistory();
        } else {
            mView.showSearchHistory(searchHistory);
        }
    }
}
