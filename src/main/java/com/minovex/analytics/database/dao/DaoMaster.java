/*
 * Sets up greenDAO over an Android SQLite database, registering the Event and EveryDayOneTimeEvent
 * DAOs at schema version 1 so each new DaoSession shares their configs. The public constructor
 * wraps the raw database in StandardDatabase, and the no-argument newSession uses the Session
 * identity scope.
 */
package com.minovex.analytics.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    private DaoMaster(Database db) {
        super(db, 1);
        registerDaoClass(EventDao.class);
        registerDaoClass(EveryDayOneTimeEventDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passes the same schema version 1 that DaoMaster registers.
            super(context, name, factory, 1);
        }
    }

}
