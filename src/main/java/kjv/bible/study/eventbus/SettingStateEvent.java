/*
 * Payload-free marker class recognised by its type alone.
 */
package kjv.bible.study.eventbus;

public class SettingStateEvent {

    public SettingStateEvent() {

    }
}
