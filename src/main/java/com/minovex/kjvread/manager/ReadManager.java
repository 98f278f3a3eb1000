package com.minovex.kjvread.manager;

import com.google.gson.reflect.TypeToken;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.utils.Ari;
import com.minovex.kjvread.yuku.alkitab.base.model.MVersion;
import com.minovex.kjvread.yuku.alkitab.base.model.VersionImpl;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.kjvread.yuku.alkitab.model.Version;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.TextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kjv.bible.study.eventbus.BookMarkAsReadEvent;
import kjv.bible.study.eventbus.EventProvider;

/**
 * Which chapters of the King James text were marked read (kept in Preferences), the reading
 * progress computed from them, and the pages of the reader: one ReadBook per chapter of the
 * loaded version.
 */
public class ReadManager {
    private static final String KEY_READ_CHAPTERS = "key_read_chapters";
    /**
     * Books with an id below this are the Old Testament.
     */
    public static final int FIRST_NEW_TESTAMENT_BOOK = 39;

    private static ReadManager instance;

    /**
     * bookId * 1000 + 0-based chapter index of each chapter marked read.
     */
    private Set<Integer> readChapters;
    private List<ReadBook> listReadBook = new ArrayList<>();

    public static synchronized ReadManager getInstance() {
        if (instance == null) {
            instance = new ReadManager();
        }
        return instance;
    }

    private synchronized Set<Integer> readChapters() {
        if (readChapters == null) {
            Set<Integer> stored = null;
            String json = Preferences.getString(KEY_READ_CHAPTERS);
            if (!TextUtil.isEmpty(json)) {
                stored = GsonUtil.getInstance().fromJson(json, new TypeToken<HashSet<Integer>>() {
                }.getType());
            }
            readChapters = stored != null ? stored : new HashSet<>();
        }
        return readChapters;
    }

    public boolean isReadBook(int bookId, int chapterIndex0) {
        return readChapters().contains(bookId * 1000 + chapterIndex0);
    }

    /**
     * Marks the chapter read, stores the set and tells the mark-as-read buttons on screen.
     */
    public void setReadBook(int bookId, int chapterIndex0) {
        synchronized (this) {
            if (!readChapters().add(bookId * 1000 + chapterIndex0)) return;
            Preferences.setString(KEY_READ_CHAPTERS, GsonUtil.toJson(readChapters));
        }
        EventProvider.post(new BookMarkAsReadEvent());
    }

    public Book[] getAllKJVBook() {
        return VersionImpl.getInternalVersion().getConsecutiveBooks();
    }

    public int getReadBookChapterCount(Book book) {
        int count = 0;
        for (int c = 0; c < book.chapter_count; c++) {
            if (isReadBook(book.bookId, c)) count++;
        }
        return count;
    }

    /**
     * Share of read chapters, 0 to 1, among the books with fromBookId <= id < toBookId.
     */
    private float readPercent(int fromBookId, int toBookId) {
        int total = 0;
        int read = 0;
        for (Book book : getAllKJVBook()) {
            if (book.bookId >= fromBookId && book.bookId < toBookId) {
                total += book.chapter_count;
                read += getReadBookChapterCount(book);
            }
        }
        return total == 0 ? 0f : (float) read / total;
    }

    public float getTotalReadChapterPercent() {
        return readPercent(0, Integer.MAX_VALUE);
    }

    public float getTotalOldReadChapterPercent() {
        return readPercent(0, FIRST_NEW_TESTAMENT_BOOK);
    }

    public float getTotalNewReadChapterPercent() {
        return readPercent(FIRST_NEW_TESTAMENT_BOOK, Integer.MAX_VALUE);
    }

    /**
     * Makes the version active (S.activeVersion, S.activeVersionId, S.mActiveBook) and lists one
     * page per chapter of it. The opening ari picks the page; its verse is kept on that page. A
     * book the version lacks opens its first book, a chapter out of range is clamped.
     *
     * @return the page index to open, or -1 when the version cannot be loaded or has no books
     */
    public int loadVersion(MVersion mv, int openingAri) {
        Version version = mv == null ? null : mv.getVersion();
        if (version == null || version.getFirstBook() == null) {
            return -1;
        }
        S.activeVersion = version;
        S.activeVersionId = mv.getVersionId();

        Book opening = version.getBook(Ari.toBook(openingAri));
        if (opening == null) {
            opening = version.getFirstBook();
        }
        int chapter = Math.max(1, Math.min(Ari.toChapter(openingAri), opening.chapter_count));
        S.mActiveBook = opening;
        S.activeChapter = chapter;

        List<ReadBook> pages = new ArrayList<>();
        int openingPos = 0;
        for (Book book : version.getConsecutiveBooks()) {
            for (int c = 1; c <= book.chapter_count; c++) {
                ReadBook read = new ReadBook(book.bookId, c, 1);
                read.setBookName(book.shortName);
                if (book.bookId == opening.bookId && c == chapter) {
                    read.verse = Math.max(1, Ari.toVerse(openingAri));
                    openingPos = pages.size();
                }
                pages.add(read);
            }
        }
        listReadBook = pages;
        return openingPos;
    }

    public List<ReadBook> getListReadBook() {
        return listReadBook;
    }

    public void setListReadBook(List<ReadBook> listReadBook) {
        this.listReadBook = listReadBook;
    }

    /**
     * The book's name in the active version, else in the King James text; "" when neither has it.
     */
    public String getBookName(int bookId) {
        Version version = S.activeVersion != null ? S.activeVersion : VersionImpl.getInternalVersion();
        Book book = version.getBook(bookId);
        return book == null ? "" : book.shortName;
    }

    /**
     * The group id of a "read_kjv_bible" UserRecord: "kjv:<bookId>:<chapter>".
     */
    public String getUniqueId(int bookId, int chapter) {
        return "kjv:" + bookId + ":" + chapter;
    }
}
