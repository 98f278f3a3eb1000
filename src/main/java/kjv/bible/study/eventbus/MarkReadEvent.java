/*
 * Holds one date string, set once and readable only through the getter.
 */
package kjv.bible.study.eventbus;

public class MarkReadEvent {

    private String mDate;

    public MarkReadEvent(String date) {
        mDate = date;
    }

    public String getDate() {
        return mDate;
    }
}
