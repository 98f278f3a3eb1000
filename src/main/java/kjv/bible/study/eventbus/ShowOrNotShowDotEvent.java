/*
 * Empty marker class; nothing to read but its type.
 */
package kjv.bible.study.eventbus;

public class ShowOrNotShowDotEvent {

    public ShowOrNotShowDotEvent() {

    }
}
