/*
 * Data-free marker class identified purely by its type.
 */
package kjv.bible.study.eventbus;

public class NewAvatarEvent {
    public NewAvatarEvent() {
    }
}
