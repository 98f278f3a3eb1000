package com.minovex.kjvread.yuku.alkitab.model;

/**
 * A loaded Bible text: its books, and the verses, section headings and footnotes of a chapter.
 * Book ids, chapters and verses are those of Ari.
 */
public interface Version {
    String getShortName();

    Book getBook(int bookId);

    /**
     * The books the version has, in canonical order.
     */
    Book[] getConsecutiveBooks();

    Book getFirstBook();

    int getMaxBookIdPlusOne();

    /**
     * @return null when the version has no text for that chapter
     */
    SingleChapterVerses loadChapterText(Book book, int chapter_1);

    /**
     * Fills the section headings of a chapter, each with the ari of the verse it stands before.
     *
     * @return how many were filled, at most max
     */
    int loadPericope(int bookId, int chapter_1, int[] aris_out, PericopeBlock[] blocks_out, int max);

    /**
     * @return null when the version has no text for that verse
     */
    String loadVerseText(int ari);

    String reference(int ari);

    String referenceWithVerseCount(int ari, int verseCount);

    /**
     * @param arif the verse's ari shifted left by 8, with the footnote's number in the low byte
     */
    FootnoteEntry getFootnoteEntry(int arif);
}
