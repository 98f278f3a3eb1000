package com.minovex.kjvread.yuku.reader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minovex.kjvread.bean.DamId;
import com.minovex.kjvread.greendao.dao.DaoMaster;
import com.minovex.kjvread.greendao.dao.DaoSession;
import com.minovex.kjvread.greendao.db.util.BooksDB;
import com.minovex.kjvread.greendao.db.util.VersesDB;
import com.minovex.kjvread.greendao.entity.Verses;
import com.minovex.kjvread.utils.Ari;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.library.base.BaseManager;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kjv.bible.study.utils.DbHelper;

/**
 * Reads the books and verses of one version (by its dam6, e.g. "ENGKJV") from the book and verses
 * tables of the "bibleStudy" database; the Old Testament books are stored under dam6 + "O", the
 * New under dam6 + "N". When no row of the version is there yet and the shipped text
 * (assets kjv/books.txt and kjv/verses.txt) is that version, it is imported first.
 */
public class DbReader {
    static final String ASSET_BOOKS = "kjv/books.txt";
    static final String ASSET_VERSES = "kjv/verses.txt";

    private final String shortName;
    private final String dam6;

    /**
     * The locale and long name stay with the caller's MVersion; reading needs the short name and
     * dam6 only.
     */
    public DbReader(String locale, String shortName, String longName, String dam6) {
        this.shortName = shortName;
        this.dam6 = dam6;
    }

    public String getShortName() {
        return shortName;
    }

    private static List<Book> queryBooks(String dam6) {
        List<Book> books = new ArrayList<>(BooksDB.getBooksByDam7(DamId.getDam7OFrom6(dam6)));
        books.addAll(BooksDB.getBooksByDam7(DamId.getDam7NFrom6(dam6)));
        return books;
    }

    public static boolean hasText(String dam6) {
        return !queryBooks(dam6).isEmpty();
    }

    /**
     * The version's books by ascending book id (empty when the version has none).
     */
    public Book[] loadBooks() {
        List<Book> books;
        synchronized (DbReader.class) {
            books = queryBooks(dam6);
            if (books.isEmpty() && importShippedText(dam6)) {
                books = queryBooks(dam6);
            }
        }
        Collections.sort(books, (a, b) -> a.bookId - b.bookId);
        return books.toArray(new Book[0]);
    }

    /**
     * The verse texts of a chapter in verse order; empty when the chapter has no text.
     */
    public String[] loadVerses(Book book, int chapter_1) {
        return VersesDB.getVerses(book.dam_id, book, chapter_1, false);
    }

    public static class SearchHit {
        public int ari;
        public String text;
    }

    /**
     * Verses of this version containing the text (case-insensitive for ASCII letters), in
     * canonical order; limited to one book when bookId is not -1.
     */
    public List<SearchHit> search(String text, int bookId) {
        String pattern = "%" + text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        List<String> args = new ArrayList<>();
        args.add(DamId.getDam7OFrom6(dam6));
        args.add(DamId.getDam7NFrom6(dam6));
        args.add(pattern);
        String where = "dam_id IN (?, ?) AND verse_text LIKE ? ESCAPE '\\'";
        if (bookId != -1) {
            where += " AND book_order = ?";
            args.add(String.valueOf(bookId));
        }
        List<SearchHit> hits = new ArrayList<>();
        SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
        try (Cursor c = db.query("verses", new String[]{"book_order", "chapter_id", "verse_id", "verse_text"},
                where, args.toArray(new String[0]), null, null, "ID asc")) {
            while (c.moveToNext()) {
                SearchHit hit = new SearchHit();
                hit.ari = Ari.encode(Integer.parseInt(c.getString(0)), Integer.parseInt(c.getString(1)), Integer.parseInt(c.getString(2)));
                hit.text = c.getString(3);
                hits.add(hit);
            }
        }
        Collections.sort(hits, (a, b) -> a.ari - b.ari);
        return hits;
    }

    private static BufferedReader openAsset(String name) throws IOException {
        InputStream in = BaseManager.getContext().getAssets().open(name);
        return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /**
     * Copies the shipped text into the book and verses tables in one transaction when its books
     * belong to dam6 (books.txt lines: the columns of DB.Book.QUERY_PRO; verses.txt lines: book
     * id, chapter, verse, text; all tab-separated).
     *
     * @return false when the shipped text is another version or cannot be read
     */
    private static boolean importShippedText(String dam6) {
        final List<com.minovex.kjvread.greendao.entity.Book> books = new ArrayList<>();
        final List<Verses> verses = new ArrayList<>();
        try (BufferedReader r = openAsset(ASSET_BOOKS)) {
            Map<String, com.minovex.kjvread.greendao.entity.Book> byOrder = new HashMap<>();
            String line;
            while ((line = r.readLine()) != null) {
                String[] f = line.split("\t");
                if (f.length < 6 || !f[0].startsWith(dam6)) continue;
                com.minovex.kjvread.greendao.entity.Book book = new com.minovex.kjvread.greendao.entity.Book(null, f[0], f[1], f[2], f[3], f[4], f[5]);
                books.add(book);
                byOrder.put(f[3], book);
            }
            if (books.isEmpty()) return false;
            try (BufferedReader vr = openAsset(ASSET_VERSES)) {
                while ((line = vr.readLine()) != null) {
                    String[] f = line.split("\t", 4);
                    com.minovex.kjvread.greendao.entity.Book book = f.length == 4 ? byOrder.get(f[0]) : null;
                    if (book == null) continue;
                    verses.add(new Verses(null, book.getBook_name(), book.getBook_id(), book.getBook_order(), f[1], null, f[2], f[3], null, book.getDam_id()));
                }
            }
        } catch (IOException e) {
            return false;
        }
        DaoSession session = new DaoMaster(DbHelper.getInstance().getWritableDatabase()).newSession(IdentityScopeType.None);
        session.runInTx(() -> {
            session.getBookDao().insertInTx(books);
            session.getVersesDao().insertInTx(verses);
        });
        return true;
    }
}
