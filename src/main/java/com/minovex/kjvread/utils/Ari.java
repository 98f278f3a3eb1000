package com.minovex.kjvread.utils;

/**
 * A verse address packed into one int: book id in bits 16-23, chapter in bits 8-15, verse in
 * bits 0-7. Verse 0 stands for the whole chapter, and 0 for no position at all.
 */
public class Ari {

    public static int encode(int bookId, int chapter_1, int verse_1) {
        return (bookId & 0xff) << 16 | (chapter_1 & 0xff) << 8 | (verse_1 & 0xff);
    }

    /**
     * @param ari_cv chapter and verse only, as made by encode(0, chapter, verse)
     */
    public static int encode(int bookId, int ari_cv) {
        return (bookId & 0xff) << 16 | (ari_cv & 0xffff);
    }

    /**
     * @param ari_bc book and chapter; its verse bits are ignored
     */
    public static int encodeWithBc(int ari_bc, int verse_1) {
        return (ari_bc & 0xffff00) | (verse_1 & 0xff);
    }

    public static int toBook(int ari) {
        return (ari >> 16) & 0xff;
    }

    public static int toChapter(int ari) {
        return (ari >> 8) & 0xff;
    }

    public static int toVerse(int ari) {
        return ari & 0xff;
    }
}
