package com.minovex.kjvread.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.yuku.alkitab.base.model.MVersion;
import com.minovex.kjvread.yuku.alkitab.base.model.MVersionInternal;
import com.minovex.kjvread.yuku.alkitab.base.storage.InternalDb;
import com.minovex.kjvread.yuku.alkitab.base.storage.Prefkey;
import com.minovex.kjvread.yuku.alkitab.base.widget.TextAppearancePanel;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.kjvread.yuku.alkitab.model.Version;
import com.minovex.library.base.BaseManager;
import com.minovex.library.base.Preferences;

/**
 * The reader's shared state: the active version, book and chapter, the reader's database, and the
 * text appearance computed from the preferences.
 */
public class S {
    public static volatile Version activeVersion;
    public static String activeVersionId;
    public static Book mActiveBook;
    public static int activeChapter;

    /**
     * Replaced as a whole by calculateAppliedValuesBasedOnPreferences.
     */
    public static volatile AppliedValues applied = new AppliedValues();

    private static MVersionInternal mVersionInternal;
    private static InternalDb db;

    public static class AppliedValues {
        public int backgroundColor = 0xffffffff;
        public int fontColor = 0xff000000;
        public float fontSizeSp = TextAppearancePanel.TEXT_SIZE_DEFAULT;
        public float lineSpacingMult = TextAppearancePanel.LINE_SPACING_DEFAULT / 100f;
        public String fontFamily = TextAppearancePanel.FONTS[0];
    }

    public static synchronized MVersion getMVersionInternal() {
        if (mVersionInternal == null) {
            mVersionInternal = new MVersionInternal();
        }
        return mVersionInternal;
    }

    public static synchronized InternalDb getDb() {
        if (db == null) {
            db = new InternalDb(BaseManager.getContext());
        }
        return db;
    }

    /**
     * Colours follow the night-mode preference (the reader's panel colours); text size, line
     * spacing and font follow what TextAppearancePanel stored.
     */
    public static void calculateAppliedValuesBasedOnPreferences() {
        Context context = BaseManager.getContext();
        boolean night = Preferences.getBoolean(Prefkey.is_night_mode, false);
        AppliedValues values = new AppliedValues();
        values.backgroundColor = ContextCompat.getColor(context, night ? R.color.kjv_main_bg_color_night : R.color.kjv_main_bg_color);
        values.fontColor = ContextCompat.getColor(context, night ? R.color.kjv_main_title_color_night : R.color.kjv_main_title_color);
        values.fontSizeSp = Preferences.getInt(Prefkey.text_size_sp, TextAppearancePanel.TEXT_SIZE_DEFAULT);
        values.lineSpacingMult = Preferences.getInt(Prefkey.line_spacing_percent, TextAppearancePanel.LINE_SPACING_DEFAULT) / 100f;
        values.fontFamily = Preferences.getString(Prefkey.font_family, TextAppearancePanel.FONTS[0]);
        applied = values;
    }
}
