package com.minovex.kjvread.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Shared part of the DAOs whose rows have a Long "ID" key in column 0 and nullable text and
 * number columns after it (the tables DbHelper creates).
 */
abstract class RowDao<T> extends AbstractDao<T, Long> {

    RowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readLong(cursor, offset);
    }

    @Override
    public boolean hasKey(T entity) {
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Binds at a 1-based index; null leaves the parameter NULL after clearBindings.
     */
    static void bind(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    static void bind(DatabaseStatement stmt, int index, Long value) {
        if (value != null) {
            stmt.bindLong(index, value);
        }
    }

    static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    static Long readLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }
}
