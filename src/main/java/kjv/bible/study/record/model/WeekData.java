/*
 * Holds one week entry: a checked flag, a minutes count, a maximum minutes value and a date stored
 * as a long. Only the checked flag and maxMinutes can change after construction; minutes and
 * weekDate stay as the constructor set them.
 */
package kjv.bible.study.record.model;

public class WeekData {
    private boolean isChecked = false;
    private long minutes;
    private long maxMinutes;
    private long weekDate;

    public WeekData(boolean isChecked, long minutes, long maxMinutes, long weekDate) {
        this.isChecked = isChecked;
        this.minutes = minutes;
        this.maxMinutes = maxMinutes;
        this.weekDate = weekDate;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getMinutes() {
        return minutes;
    }

    public long getMaxMinutes() {
        return maxMinutes;
    }

    public void setMaxMinutes(long maxMinutes) {
        this.maxMinutes = maxMinutes;
    }

    public long getWeekDate() {
        return weekDate;
    }
}
