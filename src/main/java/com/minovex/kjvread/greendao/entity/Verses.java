/*
 * Holds one verse row: its book (name, id and order), chapter and chapter title, verse number,
 * text, paragraph position and dam_id, plus an id. Every field has a setter, so an instance built
 * with the empty constructor can be filled in one field at a time. The fields verse_text,
 * book_name, chapter_id and dam_id share their names with the columns that VersesDB queries.
 */
package com.minovex.kjvread.greendao.entity;

import com.minovex.kjvread.greendao.dao.DaoSession;
import com.minovex.kjvread.greendao.dao.VersesDao;

public class Verses {

    private Long id;
    /**
     * 书
     */
    private String book_name;
    private String book_id;
    /**
     * 书顺序
     */
    private String book_order;
    /**
     * chapter_id and verse_id are strings, so sorting them as text puts "10" before "2"; they must
     * be parsed to get numeric order.
     */
    private String chapter_id;
    private String chapter_title;
    /**
     * 第几节
     */
    private String verse_id;
    /**
     * This is the text that VersesDB returns for a chapter, which it may lower-case there.
     */
    private String verse_text;
    /**
     * 当节在一个段落的第几节
     */
    private String paragraph_number;
    private String dam_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VersesDao myDao;

    public Verses() {
    }

    /**
     * Takes ten positional parameters, nine of them strings in a row. Swapping two of them
     * compiles but stores the values in the wrong fields.
     */
    public Verses(Long id, String book_name, String book_id, String book_order, String chapter_id, String chapter_title, String verse_id, String verse_text, String paragraph_number, String dam_id) {
        this.id = id;
        this.book_name = book_name;
        this.book_id = book_id;
        this.book_order = book_order;
        this.chapter_id = chapter_id;
        this.chapter_title = chapter_title;
        this.verse_id = verse_id;
        this.verse_text = verse_text;
        this.paragraph_number = paragraph_number;
        this.dam_id = dam_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too.
        myDao = daoSession != null ? daoSession.getVersesDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 书
     */
    public String getBook_name() {
        return book_name;
    }

    public String getBook_id() {
        return book_id;
    }

    /**
     * 书顺序
     */
    public String getBook_order() {
        return book_order;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    /**
     * 第几节
     */
    public String getVerse_id() {
        return verse_id;
    }

    public String getVerse_text() {
        return verse_text;
    }

    /**
     * 当节在一个段落的第几节
     */
    public String getParagraph_number() {
        return paragraph_number;
    }

    public String getDam_id() {
        return dam_id;
    }

    /**
     * Setters store values as given with no checks, so null or empty text is accepted.
     */
    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setBook_order(String book_order) {
        this.book_order = book_order;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public void setVerse_id(String verse_id) {
        this.verse_id = verse_id;
    }

    public void setVerse_text(String verse_text) {
        this.verse_text = verse_text;
    }

    public void setParagraph_number(String paragraph_number) {
        this.paragraph_number = paragraph_number;
    }

    public void setDam_id(String dam_id) {
        this.dam_id = dam_id;
    }
}
