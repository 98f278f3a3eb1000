/*
 * Carries no data at all; receivers tell it apart by class.
 */
package kjv.bible.study.eventbus;

public class CheckInEvent {
    public CheckInEvent() {

    }
}
