/*
 * Event with a selection flag from the constructor and a highlightColor that defaults to 0 unless
 * set later.
 */
package com.minovex.kjvread.eventbus;

public class VerseSelectedEvent {
    public boolean isSelect = false;
    public int highlightColor = 0;

    public VerseSelectedEvent(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
