package com.minovex.analytics.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.minovex.analytics.database.entity.Event;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the Event table that DBHelper.onCreate creates.
 */
public class EventDao extends AbstractDao<Event, Long> {

    public static final String TABLENAME = "Event";

    /**
     * Each ordinal is the cursor offset readEntity uses, and the bind index is the ordinal plus one.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Event = new Property(1, String.class, "event", false, "EVENT");
        public final static Property Param = new Property(2, String.class, "param", false, "PARAM");
        public final static Property ValueLong = new Property(3, Long.class, "valueLong", false, "VALUE_LONG");
        public final static Property ValueString = new Property(4, String.class, "valueString", false, "VALUE_STRING");
        public final static Property TimeLocal = new Property(5, String.class, "timeLocal", false, "TIME_LOCAL");
        public final static Property TimeUTC = new Property(6, Long.class, "timeUTC", false, "TIME_UTC");
    }

    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Event entity) {
        // The column values in Properties order; a null is left unbound, so it is stored as NULL.
        Object[] values = {entity.getId(), entity.getEvent(), entity.getParam(), entity.getValueLong(),
                entity.getValueString(), entity.getTimeLocal(), entity.getTimeUTC()};
        stmt.clearBindings();
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Long) {
                stmt.bindLong(i + 1, (Long) values[i]);
            } else if (values[i] != null) {
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Event entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Event readEntity(Cursor cursor, int offset) {
        Event entity = new Event();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setEvent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParam(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValueLong(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValueString(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimeLocal(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimeUTC(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Event entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Event entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Event entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
