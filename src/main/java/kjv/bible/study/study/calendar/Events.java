/*
 * Pairs a moment in epoch milliseconds with the list of Event objects for it, as a value object
 * whose equality and hash both depend on the time and the list together.
 */
package kjv.bible.study.study.calendar;

import java.util.List;

import kjv.bible.study.study.calendar.domain.Event;

class Events {
    private final long timeInMillis;
    private final List<Event> events;

    Events(long timeInMillis, List<Event> events) {
        this.timeInMillis = timeInMillis;
        this.events = events;
    }

    long getTimeInMillis() {
        return timeInMillis;
    }

    List<Event> getEvents() {
        return events;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Events events1 = (Events) o;

        if (timeInMillis != events1.timeInMillis) return false;
        return events != null ? events.equals(events1.events) : events1.events == null;

    }

    @Override
    public int hashCode() {
        int result;
        result = (events != null ? events.hashCode() : 0);
        // Folds the 64-bit time into an int by XORing its high and low 32 bits: for 4294967301
        // (2^32 + 5) the high half is 1 and the low half is 5, so 1 XOR 5 gives 4 after the cast.
        result = 31 * result + (int) (timeInMillis ^ (timeInMillis >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Events{" +
                "events=" + events +
                ", timeInMillis=" + timeInMillis +
                '}';
    }
}
