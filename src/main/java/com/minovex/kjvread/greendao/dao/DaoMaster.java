/*
 * Registers the seven entity DAO classes against one database under schema version 3, and builds
 * DaoSession objects that all draw on the same shared config map. The nested OpenHelper opens the
 * named database at that same version.
 */
package com.minovex.kjvread.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
 */ 
public class DaoMaster extends AbstractDaoMaster {

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Keeps schema version 3; OpenHelper below passes the same 3 to the open helper.
        super(db, 3);
        registerDaoClass(DailyPlanDao.class);
        registerDaoClass(PlanRecoderDao.class);
        registerDaoClass(VersionDao.class);
        registerDaoClass(VersesDao.class);
        registerDaoClass(BookDao.class);
        registerDaoClass(QuizRecoderDao.class);
        registerDaoClass(UserRecordDao.class);
    }

    /**
     * The default session uses the Session identity scope, so within one session a row loaded
     * twice yields the same entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The version 3 goes to the Android open helper, which compares it with the version
            // stored in the database file when the file is opened.
            super(context, name, factory, 3);
        }
    }
}
