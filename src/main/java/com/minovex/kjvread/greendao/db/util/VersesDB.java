/*
 * Loads the text of every verse in one chapter of one version from the verses table, and can
 * lower-case it.
 */
package com.minovex.kjvread.greendao.db.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minovex.kjvread.yuku.alkitab.model.Book;

import java.util.ArrayList;

public class VersesDB extends BaseDB {
    /**
     * Verses of one chapter in ID (insertion) order, matched by book.shortName; an empty array
     * when none match.
     */
    public static String[] getVerses(String ver, Book book, int chapter_1, boolean isLowerCase) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        // The book is matched by comparing its shortName with book_name, so a Book whose shortName
        // differs from the stored name finds no rows.
        Cursor cursor = db.query("verses", new String[]{"verse_text"},
                "dam_id = ? and book_name = ? and chapter_id = ?", new String[]{
                        ver, book.shortName, String.valueOf(chapter_1)
                }, null, null, "ID asc");
        ArrayList<String> texts = new ArrayList<>();
        while (cursor.moveToNext()) {
            String verseText = cursor.getString(0);
            texts.add(verseText);
        }
        String[] verses = new String[texts.size()];
        for (int i = 0; i < texts.size(); i++) {
            String s = texts.get(i);
            // toLowerCase() with no Locale argument uses the device's default locale.
            verses[i] = isLowerCase ? s.toLowerCase() : s;
        }

        cursor.close();
        return verses;
    }
}
