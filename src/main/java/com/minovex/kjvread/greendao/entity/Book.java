/*
 * Holds one book row with every column as a string, named like the columns in DB.Book.QUERY_PRO,
 * plus an id. Apart from id there are no setters, so values come only from the full constructor
 * and stay null after the empty one. A session attached through __setDaoSession also supplies this
 * entity's DAO.
 */
package com.minovex.kjvread.greendao.entity;

import com.minovex.kjvread.greendao.dao.BookDao;
import com.minovex.kjvread.greendao.dao.DaoSession;

public class Book {

    private Long id;
    private String dam_id;
    private String book_id;
    private String book_name;
    /**
     * Stored as text; a caller needing a number must parse it, as BooksDB does when it reads these
     * same columns.
     */
    private String book_order;
    private String number_of_chapters;
    /**
     * Comma-separated numbers that BooksDB.getVerseCounts can turn into an int array, e.g. "31,25"
     * into {31, 25}.
     */
    private String verse_counts;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BookDao myDao;

    public Book() {
    }

    public Book(Long id, String dam_id, String book_id, String book_name, String book_order, String number_of_chapters, String verse_counts) {
        this.id = id;
        this.dam_id = dam_id;
        this.book_id = book_id;
        this.book_name = book_name;
        this.book_order = book_order;
        this.number_of_chapters = number_of_chapters;
        this.verse_counts = verse_counts;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null clears both the session and the DAO.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBookDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDam_id() {
        return dam_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getBook_order() {
        return book_order;
    }

    public String getNumber_of_chapters() {
        return number_of_chapters;
    }

    public String getVerse_counts() {
        return verse_counts;
    }

}
