/*
 * Holds one public int position set by the constructor.
 */
package kjv.bible.study.eventbus;

public class UserRecordCheckDayEvent {
    public int position;

    public UserRecordCheckDayEvent(int position) {
        this.position = position;
    }
}
