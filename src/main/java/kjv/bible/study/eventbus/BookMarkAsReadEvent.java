/*
 * Marker class with no fields; only its type identifies it.
 */
package kjv.bible.study.eventbus;

public class BookMarkAsReadEvent {

    public BookMarkAsReadEvent() {
    }
}
