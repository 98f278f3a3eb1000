/*
 * Holds one process-wide greenDAO session over the "bibleStudy" database. init opens the database
 * for writing and builds the session from it, and getDaoSession hands that session out, so init
 * has to run before any call to getDaoSession.
 */
package com.minovex.kjvread.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.minovex.kjvread.greendao.dao.DaoMaster;
import com.minovex.kjvread.greendao.dao.DaoSession;
import com.socks.library.KLog;

public class GreenDaoManager {
    private static SQLiteDatabase sDb;
    private static DaoSession sDaoSession;

    public static void init(Context context) {
        // A second call to init replaces both static fields with a fresh database and session.
        DaoMaster.OpenHelper mHelper = new DaoMaster.OpenHelper(context,
                "bibleStudy", null);
        sDb = mHelper.getWritableDatabase();
        sDaoSession = new DaoMaster(sDb).newSession();
    }

    public static DaoSession getDaoSession() {
        // Before init, only an error is logged, and null is still returned to the caller.
        if (sDaoSession == null) {
            KLog.e("You should init GreenDao in Application");
        }
        return sDaoSession;
    }
}
