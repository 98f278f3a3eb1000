/*
 * Event pairing a ReadBook with a final study-main-activity flag; the ReadBook field stays
 * reassignable after construction.
 */
package com.minovex.kjvread.eventbus;

import com.minovex.kjvread.bean.ReadBook;

public class SearchResultEvent {
    public ReadBook read;
    public final boolean isInStudyMainActivity;

    public SearchResultEvent(ReadBook read, boolean isInStudyMainActivity) {
        this.read = read;
        this.isInStudyMainActivity = isInStudyMainActivity;
    }
}
