/*
 * Holds a single history flag for a record header, which stays true until set otherwise.
 */
package kjv.bible.study.record.model;

public class RecordHeader {
    private boolean isHasHistory = true;

    public boolean isHasHistory() {
        return isHasHistory;
    }

    public void setHasHistory(boolean hasHistory) {
        isHasHistory = hasHistory;
    }
}
