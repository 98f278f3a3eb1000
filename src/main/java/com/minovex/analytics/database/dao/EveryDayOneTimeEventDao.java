/*
 * Maps EveryDayOneTimeEvent objects to and from the EveryDayOneTimeEvent table for greenDAO, keyed
 * by a Long id. Writes go through bindValues, which places the six fields at statement indexes 1
 * to 6 in Properties order. Reads take the same six columns from a cursor, starting at a given
 * offset. After an insert, the new row id is copied back into the entity.
 */
package com.minovex.analytics.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.minovex.analytics.database.entity.EveryDayOneTimeEvent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class EveryDayOneTimeEventDao extends AbstractDao<EveryDayOneTimeEvent, Long> {

    public static final String TABLENAME = "EveryDayOneTimeEvent";


    /**
     * Ordinals 0 to 5 give each column's position in a cursor row; the bind indexes in bindValues
     * are these ordinals plus one, because SQLite statement parameters start at 1.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Event = new Property(1, String.class, "event", false, "EVENT");
        public final static Property Param = new Property(2, String.class, "param", false, "PARAM");
        public final static Property ValueLong = new Property(3, Long.class, "valueLong", false, "VALUE_LONG");
        public final static Property ValueString = new Property(4, String.class, "valueString", false, "VALUE_STRING");
        public final static Property Day = new Property(5, String.class, "day", false, "DAY");
    }


    public EveryDayOneTimeEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EveryDayOneTimeEvent entity) {
        // Clearing first sets every parameter to NULL, so a null field stays NULL instead of
        // keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the INTEGER PRIMARY KEY AUTOINCREMENT column gets a new
        // row id from SQLite on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(2, event);
        }

        String param = entity.getParam();
        if (param != null) {
            stmt.bindString(3, param);
        }

        Long valueLong = entity.getValueLong();
        if (valueLong != null) {
            stmt.bindLong(4, valueLong);
        }

        String valueString = entity.getValueString();
        if (valueString != null) {
            stmt.bindString(5, valueString);
        }

        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(6, day);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EveryDayOneTimeEvent entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(2, event);
        }

        String param = entity.getParam();
        if (param != null) {
            stmt.bindString(3, param);
        }

        Long valueLong = entity.getValueLong();
        if (valueLong != null) {
            stmt.bindLong(4, valueLong);
        }

        String valueString = entity.getValueString();
        if (valueString != null) {
            stmt.bindString(5, valueString);
        }

        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(6, day);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the six columns, read at the offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EveryDayOneTimeEvent readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so with offset 3 the id comes from column 3 and day
        // from column 8; SQL NULL becomes a Java null rather than 0 or an empty string.
        EveryDayOneTimeEvent entity = new EveryDayOneTimeEvent(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // event
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // param
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // valueLong
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // valueString
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // day
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EveryDayOneTimeEvent entity, int offset) {
        // Overwrites all six fields of the given entity, including those that are NULL in the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParam(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValueLong(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValueString(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDay(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(EveryDayOneTimeEvent entity, long rowId) {
        // Stores the SQLite row id as the entity's id, so the same object now carries the key of
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EveryDayOneTimeEvent entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EveryDayOneTimeEvent entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
