/*
 * Pairs a bare presenter with a view that displays all books, a book's chapter count and a
 * chapter's verse count.
 */
package com.minovex.kjvread.read.contract;

import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.library.common.mvp.BasePresenter;

public class DirectSelectContract {
    public interface Presenter extends BasePresenter {}

    public interface View {
        void showAllBookInfo(Book[] allBooks);

        void showChapterOfBook(int chapter_count);

        void showVerseOfChapter(int verse_count);

    }
}
