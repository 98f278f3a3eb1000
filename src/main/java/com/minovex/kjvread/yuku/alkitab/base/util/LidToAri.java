package com.minovex.kjvread.yuku.alkitab.base.util;

import com.minovex.kjvread.utils.Ari;
import com.minovex.kjvread.yuku.alkitab.base.model.VersionImpl;
import com.minovex.kjvread.yuku.alkitab.model.Book;

/**
 * A lid is the 1-based position of a verse in the whole Bible: Genesis 1:1 is 1, Genesis 2:1 is
 * 32, Revelation 22:21 is 31102.
 */
public class LidToAri {
    /**
     * @return the ari, or 0 when lid is outside the Bible
     */
    public static int lidToAri(int lid) {
        if (lid < 1) return 0;
        int rest = lid;
        for (Book book : VersionImpl.getInternalVersion().getConsecutiveBooks()) {
            for (int c = 0; c < book.verse_counts.length; c++) {
                if (rest <= book.verse_counts[c]) {
                    return Ari.encode(book.bookId, c + 1, rest);
                }
                rest -= book.verse_counts[c];
            }
        }
        return 0;
    }
}
