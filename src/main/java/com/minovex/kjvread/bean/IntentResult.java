/*
 * Mutable holder for an ari value plus a select-verse flag and a selected verse count.
 */
package com.minovex.kjvread.bean;

public class IntentResult {

    public int ari;
    public int selectVerseCount;
    public boolean selectVerse;

    public IntentResult(int ari) {
        this.ari = ari;
    }
}
