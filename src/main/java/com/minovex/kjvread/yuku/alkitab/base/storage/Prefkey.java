package com.minovex.kjvread.yuku.alkitab.base.storage;

/**
 * Preference keys of the reader.
 */
public class Prefkey {
    public static final String is_night_mode = "is_night_mode";
    public static final String lastBookId = "lastBookId";
    public static final String lastChapter = "lastChapter";
    public static final String lastVerse = "lastVerse";
    public static final String history_button_understood = "history_button_understood";
    /**
     * Verse text size in sp, and line spacing in percent of the normal line height; set by
     * TextAppearancePanel, read by S.calculateAppliedValuesBasedOnPreferences.
     */
    public static final String text_size_sp = "text_size_sp";
    public static final String line_spacing_percent = "line_spacing_percent";
    /**
     * Font family of the verse text, one of TextAppearancePanel.FONTS.
     */
    public static final String font_family = "font_family";
}
