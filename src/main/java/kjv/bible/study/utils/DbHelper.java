/*
 * Creates and upgrades the app's SQLite schema through one shared SQLiteOpenHelper. getInstance
 * lazily builds the single instance on App.mContext. onCreate lays down every table at once, while
 * onUpgrade replays the per-version steps from the old version upward. Each create statement uses
 * IF NOT EXISTS, so repeating a step leaves existing tables and data alone. onCreate also seeds
 * the key_old_version_code preference that AppUtil.isNewUser reads.
 */
package kjv.bible.study.utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minovex.library.base.Preferences;

import kjv.bible.study.base.App;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "bibleStudy";
    /**
     * Raising this makes existing databases run onUpgrade, whose loop covers each step below the
     * new value.
     */
    private static final int DB_VERSION = 3;
    private static DbHelper mDBHelper = null;

    /**
     * 版本号 3
     * 2: user_record表
     */


    private DbHelper(){
        super(App.mContext, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a helper.
     */
    synchronized public static DbHelper getInstance(){
        if(mDBHelper == null){
            mDBHelper = new DbHelper();
        }
        return mDBHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        //VERSION 1
        createVerseTable(db);
        createBookTable(db);
        createVersionTable(db);
        createPlanTable(db);
        createDaillyPlanTable(db);
        createQuizrecoderTable(db);

        //VERSION 2
        createUserRecordTable(db);

        //已存在旧版本偏好数据时，记为旧版本号4
        if (Preferences.contains("study_morning_notification")) {
            // With 4 stored, AppUtil.isNewUser returns false, because it requires 5 or more.
            Preferences.setInt("key_old_version_code", 4);
        } else {
            // Otherwise the current app version is stored, so isNewUser no longer sees its -1
            // default.
            Preferences.setInt("key_old_version_code", App.getVersionCode());
        }
    }

    /**
     * A method that is called when an upgrade from an older DB version is required.
     *
     * @param db DB to upgrade
     * @param oldVersion old DB version
     * @param newVersion new DB version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each pass upgrades one step, from current to current + 1. Going from 1 to 3 runs case 1
        // and then case 2, while going from 2 to 3 runs only case 2.
        for (int current = oldVersion; current < newVersion; current++) {
            switch (current) {
                case 1:
                    createVerseTable(db);
                    createBookTable(db);
                    createVersionTable(db);
                    createPlanTable(db);
                    createDaillyPlanTable(db);
                    createQuizrecoderTable(db);
                    break;
                case 2:
                    createUserRecordTable(db);
                    break;
                // Steps without schema changes fall through to here and do nothing.
                default:
                    break;
            }
        }
    }

    private void createVerseTable(SQLiteDatabase db) {
        // Every column except the key is TEXT, including numeric ones such as BOOK_ORDER and
        // VERSE_ID, so SQL compares and sorts them as strings.
        String createTblSql = "CREATE TABLE IF NOT EXISTS \"verses\" (\"ID\" INTEGER PRIMARY KEY ,\"BOOK_NAME\" TEXT NOT NULL ,\"BOOK_ID\" TEXT,\"BOOK_ORDER\" TEXT,\"CHAPTER_ID\" TEXT,\"CHAPTER_TITLE\" TEXT,\"VERSE_ID\" TEXT,\"VERSE_TEXT\" TEXT,\"PARAGRAPH_NUMBER\" TEXT,\"DAM_ID\" TEXT);";
        // These indexes speed up lookups of verses by chapter_id and by book_id.
        String createIdx1 = "create index if not exists index_chapter_id on verses (chapter_id)";
        String createIdx2 = "create index if not exists index_book_id on verses (book_id)";

        db.execSQL(createTblSql);
        db.execSQL(createIdx1);
        db.execSQL(createIdx2);
    }

    private void createBookTable(SQLiteDatabase db) {
        String createTblSql = "CREATE TABLE IF NOT EXISTS \"book\" (\"ID\" INTEGER PRIMARY KEY ,\"DAM_ID\" TEXT NOT NULL ,\"BOOK_ID\" TEXT,\"BOOK_NAME\" TEXT,\"BOOK_ORDER\" TEXT,\"NUMBER_OF_CHAPTERS\" TEXT,\"VERSE_COUNTS\" TEXT);";
        db.execSQL(createTblSql);
    }

    private void createVersionTable(SQLiteDatabase db) {
        String createTblSql = "CREATE TABLE IF NOT EXISTS \"version\" (\"ID\" INTEGER PRIMARY KEY ,\"VERSION_NAME\" TEXT NOT NULL ,\"LANGUAGE_CODE\" TEXT,\"VERSION_SRC\" TEXT,\"URL\" TEXT,\"VERSION_CODE\" TEXT,\"VOLUMES_OLD\" TEXT,\"VOLUMES_NEW\" TEXT);";
        db.execSQL(createTblSql);
    }

    private void createPlanTable(SQLiteDatabase db) {
        String createTblSql = "CREATE TABLE IF NOT EXISTS \"plan\" (\"ID\" INTEGER PRIMARY KEY ,\"NAME\" TEXT NOT NULL ,\"TITLE\" TEXT,\"DESC\" TEXT,\"IMAGE_URL\" TEXT,\"THUMBNAIL_URL\" TEXT," +
                "\"PUBLISHER_INFO\" TEXT,\"PUBLISHER_LINK\" TEXT,\"CREATE_TIME\" TEXT,\"LANGUAGE\" TEXT,\"TAG\" TEXT,\"START_DATE\" TEXT,\"COMPLETE_DATE\" TEXT,\"COMPLETED_COUNT\" TEXT" +
                ",\"DURATION\" INTEGER,\"SECT\" INTEGER,\"FEATURE\" INTEGER,\"STATUS\" INTEGER,\"COMPLETE_DAYS\" INTEGER);";
        db.execSQL(createTblSql);
    }

    private void createDaillyPlanTable(SQLiteDatabase db) {
        String createTblSql = "CREATE TABLE IF NOT EXISTS \"daily_plan\" (\"ID\" INTEGER PRIMARY KEY ,\"NAME\" TEXT NOT NULL ,\"VERSES\" TEXT,\"DAY\" INTEGER," +
                "\"STATUS\" INTEGER,\"VERSE_ORDER\" INTEGER);";
        db.execSQL(createTblSql);
    }

    private void createQuizrecoderTable(SQLiteDatabase db) {
        String createTblSql = "CREATE TABLE IF NOT EXISTS \"quizrecoder\" (\"ID\" INTEGER PRIMARY KEY ,\"DATE\" TEXT,\"RIGHT_NUM\" TEXT,\"WRONG_NUM\" TEXT,\"RATE\" TEXT);";
        db.execSQL(createTblSql);
    }

    private void createUserRecordTable(SQLiteDatabase db) {
        // AUTOINCREMENT keeps row IDs from being reused after deletes, unlike the plain INTEGER
        // PRIMARY KEY of the other tables.
        String createTblSql = "CREATE TABLE IF NOT EXISTS \"user_record\" (\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"OPT_DATE\" TEXT,\"RECORD_TITLE\" TEXT,\"RECORD_DESC\" TEXT,\"RECORD_TYPE\" TEXT," +
                "\"RECORD_TIME\" INTEGER,\"STUDY_DAY\" INTEGER,\"GROUP_ID\" TEXT);";
        db.execSQL(createTblSql);
    }
}
