/*
 * Event that reports whether auto scroll is on (isAuoScroll), together with the ReadBook it
 * applies to.
 */
package com.minovex.kjvread.eventbus;

import com.minovex.kjvread.bean.ReadBook;

public class AutoScrollChangeEvent {
    public boolean isAuoScroll;
    public ReadBook read;

    public AutoScrollChangeEvent(boolean isAuoScroll, ReadBook read) {
        this.isAuoScroll = isAuoScroll;
        this.read = read;
    }
}
