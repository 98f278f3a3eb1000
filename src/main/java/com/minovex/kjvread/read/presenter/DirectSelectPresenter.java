/*
 * Gets book, chapter and verse counts for direct selection and sends them to the view. Books come
 * from ReadManager's KJV list, chapter counts from Book.chapter_count, and verse counts from
 * Book.verse_counts by chapter.
 */
package com.minovex.kjvread.read.presenter;

import com.minovex.kjvread.manager.ReadManager;
import com.minovex.kjvread.read.contract.DirectSelectContract;
import com.minovex.kjvread.yuku.alkitab.model.Book;

public class DirectSelectPresenter implements DirectSelectContract.Presenter {
    private DirectSelectContract.View mView;

    public DirectSelectPresenter(DirectSelectContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * The view gets nothing when ReadManager returns null.
     */
    public void getAllBookOfVersion() {
        Book[] books = ReadManager.getInstance().getAllKJVBook();
        if (books != null) {
            mView.showAllBookInfo(books);
        }
    }

    public void getAllChapterOfBook(Book book) {
        int chapterCount = book.chapter_count;
        mView.showChapterOfBook(chapterCount);
    }

    /**
     * chapterOrder is 1-based: chapter 3 reads verse_counts[2]. Zero or below shows 0 verses.
     */
    public void getVerseOfChapter(Book book, int chapterOrder) {
        if (chapterOrder <= 0) {
            mView.showVerseOfChapter(0);
        } else {
            int verseCount = book.verse_counts[chapterOrder - 1];
            mView.showVerseOfChapter(verseCount);
        }
    }


}
