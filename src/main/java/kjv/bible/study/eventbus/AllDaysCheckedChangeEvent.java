/*
 * Holds a day number plus an out flag. The one-argument constructor leaves the flag false.
 */
package kjv.bible.study.eventbus;

public class AllDaysCheckedChangeEvent {
    public int checkedDay = 0;
    public boolean isFromOut = false;

    public AllDaysCheckedChangeEvent(int day) {
        checkedDay = day;
    }

    public AllDaysCheckedChangeEvent(int day, boolean out) {
        checkedDay = day;
        isFromOut = out;
    }
}
