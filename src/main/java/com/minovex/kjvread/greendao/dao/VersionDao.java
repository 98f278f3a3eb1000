package com.minovex.kjvread.greendao.dao;

import android.database.Cursor;

import com.minovex.kjvread.greendao.entity.Version;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "version" (created by DbHelper).
 */
public class VersionDao extends RowDao<Version> {

    public static final String TABLENAME = "version";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Version_name = new Property(1, String.class, "version_name", false, "VERSION_NAME");
        public final static Property Language_code = new Property(2, String.class, "language_code", false, "LANGUAGE_CODE");
        public final static Property Version_src = new Property(3, String.class, "version_src", false, "VERSION_SRC");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Version_code = new Property(5, String.class, "version_code", false, "VERSION_CODE");
        public final static Property Volumes_old = new Property(6, String.class, "volumes_old", false, "VOLUMES_OLD");
        public final static Property Volumes_new = new Property(7, String.class, "volumes_new", false, "VOLUMES_NEW");
    }

    private DaoSession daoSession;

    public VersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Version entity) {
        stmt.clearBindings();
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getVersion_name());
        bind(stmt, 3, entity.getLanguage_code());
        bind(stmt, 4, entity.getVersion_src());
        bind(stmt, 5, entity.getUrl());
        bind(stmt, 6, entity.getVersion_code());
        bind(stmt, 7, entity.getVolumes_old());
        bind(stmt, 8, entity.getVolumes_new());
    }

    @Override
    protected final void attachEntity(Version entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Version readEntity(Cursor cursor, int offset) {
        return new Version(readLong(cursor, offset), readString(cursor, offset + 1), readString(cursor, offset + 2),
                readString(cursor, offset + 3), readString(cursor, offset + 4), readString(cursor, offset + 5),
                readString(cursor, offset + 6), readString(cursor, offset + 7));
    }

    /**
     * Version has no setters besides setId, so a refresh updates the key only.
     */
    @Override
    public void readEntity(Cursor cursor, Version entity, int offset) {
        entity.setId(readLong(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(Version entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Version entity) {
        return entity != null ? entity.getId() : null;
    }
}
