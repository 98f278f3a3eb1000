/*
 * Empty marker class; receivers recognise it by type alone.
 */
package kjv.bible.study.eventbus;

public class InviteFriendShareEvent {
    public InviteFriendShareEvent() {

    }
}
