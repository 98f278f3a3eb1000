/*
 * Event bundling a ReadBook, an ari value and a selected verse count. The constructor sets all
 * three, and they stay public and mutable.
 */
package com.minovex.kjvread.eventbus;

import com.minovex.kjvread.bean.ReadBook;

public class VerseCallAttentionEvent {
    public ReadBook readBook;
    public int ari;
    public int selectVerseCount;

    public VerseCallAttentionEvent(ReadBook readBook, int ari, int selectVerseCount) {
        this.readBook = readBook;
        this.ari = ari;
        this.selectVerseCount = selectVerseCount;
    }
}
