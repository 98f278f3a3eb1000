/*
 * Holds one calendar marker: an int color and an epoch-millisecond time, both fixed at
 * construction and read through getters. Equality and hashing cover color, time and the data field
 * together.
 */
package kjv.bible.study.study.calendar.domain;

public class Event {

    private int color;
    private long timeInMillis;
    private Object data;

    public Event(int color, long timeInMillis) {
        this.color = color;
        this.timeInMillis = timeInMillis;
    }

    public int getColor() {
        return color;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        if (color != event.color) return false;
        if (timeInMillis != event.timeInMillis) return false;
        // data is compared null-safely, so this part matches only when both sides are null or
        // data.equals accepts the other value.
        return data != null ? data.equals(event.data) : event.data == null;

    }

    @Override
    public int hashCode() {
        int result = color;
        // Uses the same 31-multiplier scheme, with the time's upper 32 bits XORed into the lower
        // ones so that times differing only in high bits still tend to hash apart.
        result = 31 * result + (int) (timeInMillis ^ (timeInMillis >>> 32));
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Event{" +
                "color=" + color +
                ", timeInMillis=" + timeInMillis +
                ", data=" + data +
                '}';
    }

}
