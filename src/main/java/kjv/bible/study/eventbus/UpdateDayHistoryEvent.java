/*
 * Holds either a long array or a day string. Each constructor sets only one, leaving the other
 * null.
 */
package kjv.bible.study.eventbus;

public class UpdateDayHistoryEvent {
    public long[] startEndDay;
    public String selectDay;

    public UpdateDayHistoryEvent(long[] startAndEnd) {
        startEndDay = startAndEnd;
    }

    public UpdateDayHistoryEvent(String day) {
        selectDay = day;
    }
}
