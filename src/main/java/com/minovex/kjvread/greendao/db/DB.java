/*
 * Column names for the book table, in the order BooksDB reads them by index.
 */
package com.minovex.kjvread.greendao.db;

public class DB {

    public static final class Book {
        public static final String[] QUERY_PRO = {"dam_id", "book_id", "book_name", "book_order", "number_of_chapters", "verse_counts"};
    }

}
