package com.minovex.kjvread.bean;

import java.io.Serializable;

/**
 * A reading position: book id (0-based), chapter and verse (both 1-based, as Ari.encode takes
 * them), with the book's display name when known. Passed in bundles and stored as JSON by
 * SearchHistoryManager.
 */
public class ReadBook implements Serializable {
    public int bookId;
    public int chapter;
    public int verse;
    private String bookName;

    public ReadBook(int bookId, int chapter, int verse) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.verse = verse;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public int getVerse() {
        return verse;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
