/*
 * Marker class carrying nothing beyond its own type.
 */
package kjv.bible.study.eventbus;

public class LoginSuccessEvent {

    public LoginSuccessEvent() {

    }
}
