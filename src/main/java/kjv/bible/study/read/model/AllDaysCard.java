/*
 * Immutable row data for one plan day: its zero-based index and whether it is the current day.
 */
package kjv.bible.study.read.model;

public class AllDaysCard {
    private int theDay;

    public int getTheDay() {
        return theDay;
    }

    private boolean isChecked;



    public AllDaysCard(int theDay, boolean isChecked) {
        this.theDay = theDay;
        this.isChecked = isChecked;
    }
}
