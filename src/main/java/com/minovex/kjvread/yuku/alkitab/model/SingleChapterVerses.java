package com.minovex.kjvread.yuku.alkitab.model;

/**
 * The verses of one chapter, by 0-based index.
 */
public abstract class SingleChapterVerses {
    public abstract int getVerseCount();

    public abstract String getVerse(int verse_0);

    /**
     * The number shown beside the verse; the 1-based verse number.
     */
    public String getVerseNumberText(int verse_0) {
        return String.valueOf(verse_0 + 1);
    }
}
