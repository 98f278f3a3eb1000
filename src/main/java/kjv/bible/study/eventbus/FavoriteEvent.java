/*
 * No-data marker class; its type is the whole message.
 */
package kjv.bible.study.eventbus;

public class FavoriteEvent {

    public FavoriteEvent() {

    }
}
