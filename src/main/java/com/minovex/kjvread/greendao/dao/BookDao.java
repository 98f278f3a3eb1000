package com.minovex.kjvread.greendao.dao;

import android.database.Cursor;

import com.minovex.kjvread.greendao.entity.Book;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "book" (created by DbHelper).
 */
public class BookDao extends RowDao<Book> {

    public static final String TABLENAME = "book";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Dam_id = new Property(1, String.class, "dam_id", false, "DAM_ID");
        public final static Property Book_id = new Property(2, String.class, "book_id", false, "BOOK_ID");
        public final static Property Book_name = new Property(3, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Book_order = new Property(4, String.class, "book_order", false, "BOOK_ORDER");
        public final static Property Number_of_chapters = new Property(5, String.class, "number_of_chapters", false, "NUMBER_OF_CHAPTERS");
        public final static Property Verse_counts = new Property(6, String.class, "verse_counts", false, "VERSE_COUNTS");
    }

    private DaoSession daoSession;

    public BookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Book entity) {
        stmt.clearBindings();
        bind(stmt, 1, entity.getId());
        // DAM_ID is NOT NULL in the table, so a null dam id fails on insert.
        bind(stmt, 2, entity.getDam_id());
        bind(stmt, 3, entity.getBook_id());
        bind(stmt, 4, entity.getBook_name());
        bind(stmt, 5, entity.getBook_order());
        bind(stmt, 6, entity.getNumber_of_chapters());
        bind(stmt, 7, entity.getVerse_counts());
    }

    @Override
    protected final void attachEntity(Book entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Book readEntity(Cursor cursor, int offset) {
        return new Book(readLong(cursor, offset), readString(cursor, offset + 1), readString(cursor, offset + 2),
                readString(cursor, offset + 3), readString(cursor, offset + 4), readString(cursor, offset + 5),
                readString(cursor, offset + 6));
    }

    /**
     * Book has no setters besides setId, so a refresh updates the key only.
     */
    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        entity.setId(readLong(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(Book entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Book entity) {
        return entity != null ? entity.getId() : null;
    }
}
