/*
 * Holds one public int page, defaulting to 0 before construction assigns it.
 */
package kjv.bible.study.eventbus;

public class ScrollGivenPageEvent {
    public int page = 0;

    public ScrollGivenPageEvent(int page) {
        this.page = page;
    }
}
