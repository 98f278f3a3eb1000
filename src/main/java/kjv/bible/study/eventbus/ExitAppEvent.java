/*
 * Field-less marker class; only its type carries meaning to receivers.
 */
package kjv.bible.study.eventbus;

public class ExitAppEvent {
    public ExitAppEvent() {
    }
}
