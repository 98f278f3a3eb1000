package com.minovex.kjvread.greendao.dao;

import android.database.Cursor;

import com.minovex.kjvread.greendao.entity.DailyPlan;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "daily_plan" (created by DbHelper).
 */
public class DailyPlanDao extends RowDao<DailyPlan> {

    public static final String TABLENAME = "daily_plan";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Verses = new Property(2, String.class, "verses", false, "VERSES");
        public final static Property Day = new Property(3, Long.class, "day", false, "DAY");
        public final static Property Status = new Property(4, Long.class, "status", false, "STATUS");
        public final static Property VerseOrder = new Property(5, Long.class, "verseOrder", false, "VERSE_ORDER");
    }

    private DaoSession daoSession;

    public DailyPlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailyPlan entity) {
        stmt.clearBindings();
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getName());
        bind(stmt, 3, entity.getVerses());
        bind(stmt, 4, entity.getDay());
        bind(stmt, 5, entity.getStatus());
        bind(stmt, 6, entity.getVerseOrder());
    }

    @Override
    protected final void attachEntity(DailyPlan entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public DailyPlan readEntity(Cursor cursor, int offset) {
        return new DailyPlan(readLong(cursor, offset), readString(cursor, offset + 1), readString(cursor, offset + 2),
                readLong(cursor, offset + 3), readLong(cursor, offset + 4), readLong(cursor, offset + 5));
    }

    /**
     * DailyPlan has no setters besides setId, so a refresh updates the key only.
     */
    @Override
    public void readEntity(Cursor cursor, DailyPlan entity, int offset) {
        entity.setId(readLong(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(DailyPlan entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DailyPlan entity) {
        return entity != null ? entity.getId() : null;
    }
}
