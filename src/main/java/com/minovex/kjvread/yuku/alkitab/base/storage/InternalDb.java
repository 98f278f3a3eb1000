package com.minovex.kjvread.yuku.alkitab.base.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minovex.kjvread.utils.Ari;
import com.minovex.kjvread.utils.IntArrayList;
import com.minovex.kjvread.yuku.alkitab.base.model.MVersionDBP;
import com.minovex.kjvread.yuku.alkitab.base.model.MVersionDb;
import com.minovex.kjvread.yuku.alkitab.base.model.MVersionPreset;
import com.minovex.kjvread.yuku.alkitab.base.util.Highlights;
import com.minovex.kjvread.yuku.alkitab.model.Marker;
import com.minovex.kjvread.yuku.alkitab.model.ProgressMark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The reader's own database ("kjvread.db", behind S.getDb()): bookmarks, notes and highlights
 * (table Marker), reading-progress pins (ProgressMark) and the list of extra versions (Version).
 * A highlight is one row per verse whose caption is its colour.
 */
public class InternalDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "kjvread.db";
    private static final String MARKER_COLUMNS = "_id, ari, kind, caption, verseCount, createTime, modifyTime";

    public InternalDb(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Marker (_id INTEGER PRIMARY KEY AUTOINCREMENT, ari INTEGER NOT NULL, kind INTEGER NOT NULL, caption TEXT, verseCount INTEGER NOT NULL DEFAULT 1, createTime INTEGER, modifyTime INTEGER)");
        db.execSQL("CREATE INDEX index_Marker_ari ON Marker (ari)");
        db.execSQL("CREATE TABLE ProgressMark (preset_id INTEGER PRIMARY KEY, ari INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE Version (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, shortName TEXT, longName TEXT, locale TEXT, preset_name TEXT, dam6 TEXT, filename TEXT, active INTEGER NOT NULL DEFAULT 0, ordering INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- markers

    private static Marker readMarker(Cursor c) {
        Marker m = new Marker();
        m._id = c.getLong(0);
        m.ari = c.getInt(1);
        m.kind = Marker.Kind.fromCode(c.getInt(2));
        m.caption = c.getString(3);
        m.verseCount = c.getInt(4);
        m.createTime = c.getLong(5);
        m.modifyTime = c.getLong(6);
        return m;
    }

    private List<Marker> queryMarkers(String where, String... args) {
        List<Marker> res = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + MARKER_COLUMNS + " FROM Marker WHERE " + where + " ORDER BY ari, _id", args)) {
            while (c.moveToNext()) {
                res.add(readMarker(c));
            }
        }
        return res;
    }

    private static String[] chapterRange(int ari_bc) {
        return new String[]{String.valueOf(ari_bc & 0x00ffff00), String.valueOf(ari_bc | 0x000000ff)};
    }

    public List<Marker> listMarkersForAriKind(int ari, Marker.Kind kind) {
        return queryMarkers("ari = ? AND kind = ?", String.valueOf(ari), String.valueOf(kind.code));
    }

    /**
     * Newest change first.
     */
    public List<Marker> listMarkers(Marker.Kind kind) {
        List<Marker> res = queryMarkers("kind = ?", String.valueOf(kind.code));
        Collections.sort(res, (a, b) -> Long.compare(b.modifyTime, a.modifyTime));
        return res;
    }

    public Marker getMarkerById(long id) {
        List<Marker> res = queryMarkers("_id = ?", String.valueOf(id));
        return res.isEmpty() ? null : res.get(0);
    }

    private static ContentValues values(Marker m) {
        ContentValues cv = new ContentValues();
        cv.put("ari", m.ari);
        cv.put("kind", m.kind.code);
        cv.put("caption", m.caption);
        cv.put("verseCount", m.verseCount);
        cv.put("createTime", m.createTime);
        cv.put("modifyTime", m.modifyTime);
        return cv;
    }

    public long insertMarker(Marker m) {
        m._id = getWritableDatabase().insertOrThrow("Marker", null, values(m));
        return m._id;
    }

    public void updateMarker(Marker m) {
        m.modifyTime = System.currentTimeMillis();
        getWritableDatabase().update("Marker", values(m), "_id = ?", new String[]{String.valueOf(m._id)});
    }

    public void deleteMarkerById(long id) {
        getWritableDatabase().delete("Marker", "_id = ?", new String[]{String.valueOf(id)});
    }

    public int countMarkersForBookChapter(int ari_bc) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM Marker WHERE ari >= ? AND ari <= ?", chapterRange(ari_bc))) {
            return c.moveToNext() ? c.getInt(0) : 0;
        }
    }

    /**
     * Fills, per verse of the chapter (index = verse - 1), the bookmark and note counts (counted on
     * a marker's first verse) and the highlight colour; verses outside the arrays are skipped.
     */
    public void putAttributes(int ari_bc, int[] bookmarkCountMap, int[] noteCountMap, Highlights.Info[] highlightColorMap) {
        String[] range = chapterRange(ari_bc);
        for (Marker m : queryMarkers("ari >= ? AND ari <= ?", range[0], range[1])) {
            int offset = Ari.toVerse(m.ari) - 1;
            if (offset < 0 || m.kind == null) continue;
            switch (m.kind) {
                case bookmark:
                    if (offset < bookmarkCountMap.length) bookmarkCountMap[offset]++;
                    break;
                case note:
                    if (offset < noteCountMap.length) noteCountMap[offset]++;
                    break;
                case highlight:
                    for (int i = 0; i < Math.max(1, m.verseCount); i++) {
                        if (offset + i < highlightColorMap.length) {
                            highlightColorMap[offset + i] = new Highlights.Info(Highlights.decode(m.caption));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * @return the colour when every given verse carries the same highlight, else -1
     */
    public int getHighlightColorRgb(int ari_bc, IntArrayList verses) {
        Integer color = null;
        for (int i = 0; i < verses.size(); i++) {
            List<Marker> hs = listMarkersForAriKind(Ari.encodeWithBc(ari_bc, verses.get(i)), Marker.Kind.highlight);
            if (hs.isEmpty()) return -1;
            int c = Highlights.decode(hs.get(0).caption);
            if (color != null && color != c) return -1;
            color = c;
        }
        return color == null ? -1 : color;
    }

    /**
     * Sets the highlight of each given verse to colorRgb; -1 removes it.
     */
    public void updateOrInsertHighlights(int ari_bc, IntArrayList verses, int colorRgb) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < verses.size(); i++) {
                int ari = Ari.encodeWithBc(ari_bc, verses.get(i));
                db.delete("Marker", "ari = ? AND kind = ?", new String[]{String.valueOf(ari), String.valueOf(Marker.Kind.highlight.code)});
                if (colorRgb != -1) {
                    db.insertOrThrow("Marker", null, values(Marker.createNewMarker(ari, Marker.Kind.highlight, Highlights.encode(colorRgb), 1)));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---- progress marks

    public List<ProgressMark> listAllProgressMarks() {
        List<ProgressMark> res = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT preset_id, ari FROM ProgressMark ORDER BY preset_id", null)) {
            while (c.moveToNext()) {
                ProgressMark pm = new ProgressMark();
                pm.preset_id = c.getInt(0);
                pm.ari = c.getInt(1);
                res.add(pm);
            }
        }
        return res;
    }

    // ---- versions besides the internal one

    private Cursor queryVersions(String type) {
        return getReadableDatabase().rawQuery("SELECT shortName, longName, locale, preset_name, dam6, filename, active, ordering FROM Version WHERE type = ? ORDER BY ordering", new String[]{type});
    }

    /**
     * Columns 0-3 and 7 fill the MVersionPreset part; 4 is dam6, 5 filename, 6 active.
     */
    private static void readPreset(Cursor c, MVersionPreset mv) {
        mv.shortName = c.getString(0);
        mv.longName = c.getString(1);
        mv.locale = c.getString(2);
        mv.preset_name = c.getString(3);
        mv.ordering = c.getInt(7);
    }

    public List<MVersionDBP> listVersionsFromDBP() {
        List<MVersionDBP> res = new ArrayList<>();
        try (Cursor c = queryVersions(MVersionDBP.SRC_DBP)) {
            while (c.moveToNext()) {
                MVersionDBP mv = new MVersionDBP();
                readPreset(c, mv);
                mv.dam6 = c.getString(4);
                mv.filename = c.getString(5);
                mv.cache_active = c.getInt(6) != 0;
                res.add(mv);
            }
        }
        return res;
    }

    public List<MVersionDb> listAllVersions() {
        List<MVersionDb> res = new ArrayList<>();
        try (Cursor c = queryVersions(MVersionDb.TYPE)) {
            while (c.moveToNext()) {
                MVersionDb mv = new MVersionDb();
                readPreset(c, mv);
                mv.dam6 = c.getString(4);
                mv.cache_active = c.getInt(6) != 0;
                res.add(mv);
            }
        }
        return res;
    }

    public void setVersionActive(MVersionDBP mv, boolean active) {
        ContentValues cv = new ContentValues();
        cv.put("active", active ? 1 : 0);
        getWritableDatabase().update("Version", cv, "type = ? AND preset_name = ?", new String[]{MVersionDBP.SRC_DBP, mv.preset_name});
    }
}
