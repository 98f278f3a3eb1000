/*
 * Creates the analytics SQLite file "minovexAnalytics.db" at version 1 through a single lazily
 * built SQLiteOpenHelper. On first creation it makes the Event and EveryDayOneTimeEvent tables,
 * whose column names match those the greenDAO classes bind and read, and records install metadata
 * in Preferences.
 */
package com.minovex.analytics.database.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minovex.library.base.AppUtil;
import com.minovex.library.base.BaseManager;
import com.minovex.library.base.Preferences;
import com.socks.library.KLog;

public class DBHelper extends SQLiteOpenHelper {

    private static DBHelper mDBHelper;

    private DBHelper() {
        super(BaseManager.getContext(), "minovexAnalytics.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls still build only one helper.
     */
    public static synchronized DBHelper getInstance() {
        if (mDBHelper == null) {
            mDBHelper = new DBHelper();
        }
        return mDBHelper;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run against a file where the tables are already present without
        // failing.
        String sql = "CREATE TABLE IF NOT EXISTS \"Event\" (\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"EVENT\" TEXT,\"PARAM\" TEXT,\"VALUE_LONG\" INTEGER,\"VALUE_STRING\" TEXT,\"TIME_LOCAL\" TEXT,\"TIME_UTC\" INTEGER);";
        db.execSQL(sql);
        String sql1 = "CREATE TABLE IF NOT EXISTS \"EveryDayOneTimeEvent\" (\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"EVENT\" TEXT,\"PARAM\" TEXT,\"VALUE_LONG\" INTEGER,\"VALUE_STRING\" TEXT,\"DAY\" TEXT);";
        db.execSQL(sql1);
        initInstallData();
        KLog.e("create greendao database finish");
    }

    /**
     * Each value is written only when its key is absent, so the first recorded version and install
     * time are kept across later calls.
     */
    private void initInstallData() {
        if (!Preferences.contains("greenDaoInstallVersionCode"))
            Preferences.setInt("greenDaoInstallVersionCode", AppUtil.getVersionCode());

        if (!Preferences.contains("greenDaoInstallVersionName"))
            Preferences.setString("greenDaoInstallVersionName", AppUtil.getVersionName());

        if (!Preferences.contains("greenDaoInstallTime")) {
            Preferences.setLong("greenDaoInstallTime", AppUtil.getAppInstallTime());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Visits each step from oldVersion to newVersion - 1; every step falls to the default
        // branch, so only the log line below has an effect.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                default:
                    break;
            }

        }
        KLog.e("update greendao database finish");
    }
}
