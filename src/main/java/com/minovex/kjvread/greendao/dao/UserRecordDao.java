/*
 * Maps UserRecord objects to rows of the user_record table and back for greenDAO. Writes go
 * through bindValues, which fills statement parameters 1 to 8 in the order given by the Properties
 * ordinals. Reads go through readEntity, which takes the same eight columns from a cursor starting
 * at an offset. After an insert, the row id is written back into the entity, and every attached
 * entity is handed this DAO's session.
 */
package com.minovex.kjvread.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.minovex.kjvread.greendao.entity.UserRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "user_record".
*/
public class UserRecordDao extends AbstractDao<UserRecord, Long> {

    /**
     * Table name constant for raw SQL that names user_record directly.
     */
    public static final String TABLENAME = "user_record";

    /**
     * Properties of entity UserRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal sets its statement parameter (ordinal plus one) and its cursor
         * column (offset plus ordinal). For example, StudyDay with ordinal 6 binds as parameter 7
         * and is read at offset + 6. A new column needs the next ordinal and matching code in both
         * bindValues overloads and both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property OptDate = new Property(1, String.class, "optDate", false, "OPT_DATE");
        public final static Property RecordTitle = new Property(2, String.class, "recordTitle", false, "RECORD_TITLE");
        public final static Property RecordDesc = new Property(3, String.class, "recordDesc", false, "RECORD_DESC");
        public final static Property RecordType = new Property(4, String.class, "recordType", false, "RECORD_TYPE");
        public final static Property RecordTime = new Property(5, Long.class, "recordTime", false, "RECORD_TIME");
        public final static Property StudyDay = new Property(6, Integer.class, "studyDay", false, "STUDY_DAY");
        public final static Property GroupId = new Property(7, String.class, "groupId", false, "GROUP_ID");
    }

    /**
     * This session is passed to each entity in attachEntity.
     */
    private DaoSession daoSession;

    public UserRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Null fields are skipped rather than bound. clearBindings first resets every parameter to
     * NULL, so when the statement is reused, a skipped field stores NULL instead of the previous
     * entity's value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, parameter 1 stays NULL, and the id SQLite assigns on insert comes back
        // through updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String optDate = entity.getOptDate();
        if (optDate != null) {
            stmt.bindString(2, optDate);
        }
 
        String recordTitle = entity.getRecordTitle();
        if (recordTitle != null) {
            stmt.bindString(3, recordTitle);
        }
 
        String recordDesc = entity.getRecordDesc();
        if (recordDesc != null) {
            stmt.bindString(4, recordDesc);
        }
 
        String recordType = entity.getRecordType();
        if (recordType != null) {
            stmt.bindString(5, recordType);
        }
 
        Long recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindLong(6, recordTime);
        }
 
        Integer studyDay = entity.getStudyDay();
        if (studyDay != null) {
            // The Integer studyDay is bound with bindLong because the statement has no int binder;
            // readEntity reads it back with getInt.
            stmt.bindLong(7, studyDay);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(8, groupId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement; the
     * two overloads must list the same columns in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String optDate = entity.getOptDate();
        if (optDate != null) {
            stmt.bindString(2, optDate);
        }
 
        String recordTitle = entity.getRecordTitle();
        if (recordTitle != null) {
            stmt.bindString(3, recordTitle);
        }
 
        String recordDesc = entity.getRecordDesc();
        if (recordDesc != null) {
            stmt.bindString(4, recordDesc);
        }
 
        String recordType = entity.getRecordType();
        if (recordType != null) {
            stmt.bindString(5, recordType);
        }
 
        Long recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindLong(6, recordTime);
        }
 
        Integer studyDay = entity.getStudyDay();
        if (studyDay != null) {
            stmt.bindLong(7, studyDay);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(8, groupId);
        }
    }

    /**
     * After the base class handles identity-scope attachment, the entity is handed this DAO's
     * session.
     */
    @Override
    protected final void attachEntity(UserRecord entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the id column at offset. A NULL id yields null rather than the 0 that getLong
     * alone would give.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserRecord readEntity(Cursor cursor, int offset) {
        UserRecord entity = new UserRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // optDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // recordTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // recordDesc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // recordType
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // recordTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // studyDay
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // groupId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOptDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecordTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecordDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecordType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecordTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setStudyDay(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setGroupId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
