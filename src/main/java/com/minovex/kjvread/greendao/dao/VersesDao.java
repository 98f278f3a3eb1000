/*
 * Maps Verses objects to rows of the verses table and back for greenDAO. bindValues writes the ten
 * fields as statement parameters 1 to 10, and readEntity reads them back from a cursor starting at
 * an offset, in the order the Properties ordinals give. Every field except the id is held as a
 * String, including book order, chapter id and verse id. book_name is the only field treated as
 * required: it is bound and read without a null check, while the others map null to NULL and back.
 */
package com.minovex.kjvread.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.minovex.kjvread.greendao.entity.Verses;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "verses".
*/
public class VersesDao extends AbstractDao<Verses, Long> {

    /**
     * The table DbHelper creates is "verses", which differs from the entity class name Verses, so
     * raw SQL must use this constant.
     */
    public static final String TABLENAME = "verses";

    /**
     * Properties of entity Verses.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal sets its statement parameter (ordinal plus one) and its cursor
         * column (offset plus ordinal). For example, Verse_text with ordinal 7 binds as parameter
         * 8 and is read at offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Book_name = new Property(1, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Book_id = new Property(2, String.class, "book_id", false, "BOOK_ID");
        public final static Property Book_order = new Property(3, String.class, "book_order", false, "BOOK_ORDER");
        public final static Property Chapter_id = new Property(4, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_title = new Property(5, String.class, "chapter_title", false, "CHAPTER_TITLE");
        public final static Property Verse_id = new Property(6, String.class, "verse_id", false, "VERSE_ID");
        public final static Property Verse_text = new Property(7, String.class, "verse_text", false, "VERSE_TEXT");
        public final static Property Paragraph_number = new Property(8, String.class, "paragraph_number", false, "PARAGRAPH_NUMBER");
        public final static Property Dam_id = new Property(9, String.class, "dam_id", false, "DAM_ID");
    }

    /**
     * This session is passed to each entity in attachEntity.
     */
    private DaoSession daoSession;

    public VersesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * clearBindings resets all parameters to NULL first, so fields skipped below for being null go
     * in as NULL rather than keeping the previous entity's values.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Verses entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, the parameter stays NULL, and the new row id is written back by
        // updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // book_name is bound without a null check, so it must be set before insert or update;
        // Android's bindString throws IllegalArgumentException when given null.
        stmt.bindString(2, entity.getBook_name());
 
        String book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindString(3, book_id);
        }
 
        String book_order = entity.getBook_order();
        if (book_order != null) {
            stmt.bindString(4, book_order);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(5, chapter_id);
        }
 
        String chapter_title = entity.getChapter_title();
        if (chapter_title != null) {
            stmt.bindString(6, chapter_title);
        }
 
        String verse_id = entity.getVerse_id();
        if (verse_id != null) {
            stmt.bindString(7, verse_id);
        }
 
        String verse_text = entity.getVerse_text();
        if (verse_text != null) {
            stmt.bindString(8, verse_text);
        }
 
        String paragraph_number = entity.getParagraph_number();
        if (paragraph_number != null) {
            stmt.bindString(9, paragraph_number);
        }
 
        String dam_id = entity.getDam_id();
        if (dam_id != null) {
            stmt.bindString(10, dam_id);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement. Both must list the same
     * ten columns in the same order, including the unchecked book_name at parameter 2.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Verses entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getBook_name());
 
        String book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindString(3, book_id);
        }
 
        String book_order = entity.getBook_order();
        if (book_order != null) {
            stmt.bindString(4, book_order);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(5, chapter_id);
        }
 
        String chapter_title = entity.getChapter_title();
        if (chapter_title != null) {
            stmt.bindString(6, chapter_title);
        }
 
        String verse_id = entity.getVerse_id();
        if (verse_id != null) {
            stmt.bindString(7, verse_id);
        }
 
        String verse_text = entity.getVerse_text();
        if (verse_text != null) {
            stmt.bindString(8, verse_text);
        }
 
        String paragraph_number = entity.getParagraph_number();
        if (paragraph_number != null) {
            stmt.bindString(9, paragraph_number);
        }
 
        String dam_id = entity.getDam_id();
        if (dam_id != null) {
            stmt.bindString(10, dam_id);
        }
    }

    /**
     * After the base class handles the identity scope, the entity receives this DAO's session.
     */
    @Override
    protected final void attachEntity(Verses entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the id column; a NULL id becomes null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Verses readEntity(Cursor cursor, int offset) {
        Verses entity = new Verses( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // book_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // book_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // book_order
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapter_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chapter_title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // verse_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // verse_text
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // paragraph_number
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // dam_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Verses entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBook_name(cursor.getString(offset + 1));
        entity.setBook_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBook_order(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapter_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapter_title(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVerse_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVerse_text(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParagraph_number(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDam_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Verses entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Verses entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Verses entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
