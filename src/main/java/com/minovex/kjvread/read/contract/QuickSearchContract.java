/*
 * Pairs a bare presenter with a view that displays all books, chapter and verse counts, and either
 * a list of past searches as ReadBook items or an empty-history state.
 */
package com.minovex.kjvread.read.contract;

import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.library.common.mvp.BasePresenter;

import java.util.ArrayList;

public class QuickSearchContract {
    public interface Presenter extends BasePresenter {}

    public interface View {
        void showAllBookInfo(Book[] allBooks);

        void showChapterOfBook(int chapter_count);

        void showVerseOfChapter(int verse_count);


        void showSearchHistory(ArrayList<ReadBook> history);

        void showNoSearchHistory();

    }
}
