/*
 * Keeps one writable database and one greenDAO session in static fields for the whole process.
 * init must run first; before that, both getters log an error and return null. init opens
 * "minovexAnalytics.db" through DaoMaster.OpenHelper and builds a Session-scoped DaoSession from
 * it.
 */
package com.minovex.analytics.database.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.minovex.analytics.database.dao.DaoMaster;
import com.minovex.analytics.database.dao.DaoSession;
import com.socks.library.KLog;

public class GreenDaoManager {

    private static SQLiteDatabase sDb;
    private static DaoSession sDaoSession;


    public static void init(Context context) {
        DaoMaster.OpenHelper mHelper = new DaoMaster.OpenHelper(context, "minovexAnalytics.db", null);
        //创建了一个可写数据库
        sDb = mHelper.getWritableDatabase();
        /* Create DaoMaster object */
        DaoMaster mDaoMaster = new DaoMaster(sDb);
        sDaoSession = mDaoMaster.newSession();
    }


    public static DaoSession getDaoSession() {
        if (sDaoSession == null) {
            KLog.e("You should init GreenDao in Application");
        }
        return sDaoSession;
    }

    public static SQLiteDatabase getDb() {
        if (sDb == null) {
            KLog.e("You should init GreenDao in Application");
        }
        return sDb;
    }

}
