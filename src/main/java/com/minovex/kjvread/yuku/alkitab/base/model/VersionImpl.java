package com.minovex.kjvread.yuku.alkitab.base.model;

import com.minovex.kjvread.utils.Ari;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.kjvread.yuku.alkitab.model.FootnoteEntry;
import com.minovex.kjvread.yuku.alkitab.model.PericopeBlock;
import com.minovex.kjvread.yuku.alkitab.model.SingleChapterVerses;
import com.minovex.kjvread.yuku.alkitab.model.Version;
import com.minovex.kjvread.yuku.reader.DbReader;

import java.util.List;

/**
 * A version read through a DbReader. The books are loaded once; chapter text on each request.
 * The text has no section headings and no footnotes.
 */
public class VersionImpl implements Version {
    public static final String INTERNAL_LOCALE = "en";
    public static final String INTERNAL_SHORT_NAME = "KJV";
    public static final String INTERNAL_LONG_NAME = "King James Version";
    public static final String INTERNAL_DAM6 = "ENGKJV";

    private static VersionImpl internalVersion;

    private final DbReader reader;
    private Book[] books;
    private Book[] booksById;

    public VersionImpl(DbReader reader) {
        this.reader = reader;
    }

    /**
     * The King James text shipped in the assets, loaded (and on first run imported) on the first
     * call.
     */
    public static synchronized VersionImpl getInternalVersion() {
        if (internalVersion == null) {
            VersionImpl version = new VersionImpl(new DbReader(INTERNAL_LOCALE, INTERNAL_SHORT_NAME, INTERNAL_LONG_NAME, INTERNAL_DAM6));
            version.books();
            internalVersion = version;
        }
        return internalVersion;
    }

    private synchronized Book[] books() {
        if (books == null) {
            Book[] loaded = reader.loadBooks();
            int max = loaded.length == 0 ? -1 : loaded[loaded.length - 1].bookId;
            booksById = new Book[max + 1];
            for (Book book : loaded) {
                booksById[book.bookId] = book;
            }
            books = loaded;
        }
        return books;
    }

    @Override
    public String getShortName() {
        return reader.getShortName();
    }

    @Override
    public Book getBook(int bookId) {
        books();
        return bookId >= 0 && bookId < booksById.length ? booksById[bookId] : null;
    }

    @Override
    public Book[] getConsecutiveBooks() {
        return books().clone();
    }

    @Override
    public Book getFirstBook() {
        Book[] all = books();
        return all.length == 0 ? null : all[0];
    }

    @Override
    public int getMaxBookIdPlusOne() {
        books();
        return booksById.length;
    }

    @Override
    public SingleChapterVerses loadChapterText(Book book, int chapter_1) {
        if (book == null || chapter_1 < 1 || chapter_1 > book.chapter_count) return null;
        final String[] verses = reader.loadVerses(book, chapter_1);
        if (verses.length == 0) return null;
        return new SingleChapterVerses() {
            @Override
            public int getVerseCount() {
                return verses.length;
            }

            @Override
            public String getVerse(int verse_0) {
                return verses[verse_0];
            }
        };
    }

    @Override
    public int loadPericope(int bookId, int chapter_1, int[] aris_out, PericopeBlock[] blocks_out, int max) {
        return 0;
    }

    @Override
    public String loadVerseText(int ari) {
        SingleChapterVerses verses = loadChapterText(getBook(Ari.toBook(ari)), Ari.toChapter(ari));
        int verse_0 = Ari.toVerse(ari) - 1;
        return verses != null && verse_0 >= 0 && verse_0 < verses.getVerseCount() ? verses.getVerse(verse_0) : null;
    }

    /**
     * "John 3:16", or "John 3" for verse 0; null when the book is unknown.
     */
    @Override
    public String reference(int ari) {
        Book book = getBook(Ari.toBook(ari));
        if (book == null) return null;
        int verse = Ari.toVerse(ari);
        return verse == 0 ? book.reference(Ari.toChapter(ari)) : book.reference(Ari.toChapter(ari), verse);
    }

    /**
     * "John 3:16-18" for three verses from John 3:16.
     */
    @Override
    public String referenceWithVerseCount(int ari, int verseCount) {
        String reference = reference(ari);
        if (reference == null || verseCount <= 1 || Ari.toVerse(ari) == 0) return reference;
        return reference + "-" + (Ari.toVerse(ari) + verseCount - 1);
    }

    @Override
    public FootnoteEntry getFootnoteEntry(int arif) {
        return null;
    }

    /**
     * Verses containing the text; limited to one book when bookId is not -1.
     */
    public List<DbReader.SearchHit> search(String text, int bookId) {
        return reader.search(text, bookId);
    }
}
