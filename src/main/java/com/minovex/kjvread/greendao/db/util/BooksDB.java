/*
 * Reads the book rows for one dam_id from the local SQLite database and turns each row into a
 * model Book. Each row's comma-separated verse counts become an int array.
 */
package com.minovex.kjvread.greendao.db.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.minovex.kjvread.greendao.db.DB;
import com.minovex.kjvread.yuku.alkitab.model.Book;

import java.util.ArrayList;

public class BooksDB extends BaseDB {

    /**
     * Columns are read by position, so these indexes must follow the order of DB.Book.QUERY_PRO.
     * book_order becomes bookId, book_name becomes shortName and book_id becomes abbreviation. No
     * sort order is given, so rows come back in the database's own order. A dam_id with no rows
     * gives an empty list.
     */
    public static ArrayList<Book> getBooksByDam7(String dam_id) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.query("book", DB.Book.QUERY_PRO,
                "dam_id = ?", new String[]{
                        dam_id
                }, null, null, null);
        ArrayList<Book> books = new ArrayList<>();
        while (cursor.moveToNext()) {
            String damId = cursor.getString(0);
            String bookName = cursor.getString(2);
            String bookId = cursor.getString(1);
            String bookOrder = cursor.getString(3);
            String count = cursor.getString(4);
            String verse_counts = cursor.getString(5);
            Book book = new Book();
            // parseInt and valueOf throw NumberFormatException on null or non-numeric text, such
            // as an empty book_order or number_of_chapters.
            book.bookId = Integer.parseInt(bookOrder);
            book.shortName = bookName;
            book.chapter_count = Integer.valueOf(count);
            book.abbreviation = bookId;
            book.dam_id = damId;
            if (TextUtils.isEmpty(verse_counts)) {
                book.verse_counts = new int[0];
            } else {
                book.verse_counts = getVerseCounts(verse_counts);
            }
            books.add(book);
        }
        cursor.close();
        return books;
    }

    /**
     * Splits on commas without trimming, so "31,25,24" gives {31, 25, 24}, while "31, 25" throws
     * NumberFormatException on " 25". Null or empty input gives an empty array.
     */
    public static int[] getVerseCounts(String verse_counts) {
        if (TextUtils.isEmpty(verse_counts)) {
            return new int[0];
        }
        String[] ss = verse_counts.split(",");
        int[] verse_counts_int = new int[ss.length];
        for (int i = 0; i < ss.length; i++) {
            verse_counts_int[i] = Integer.parseInt(ss[i]);
        }
        return verse_counts_int;
    }
}
