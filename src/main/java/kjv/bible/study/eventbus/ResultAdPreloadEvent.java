/*
 * Carries nothing; only its class identifies it to receivers.
 */
package kjv.bible.study.eventbus;

public class ResultAdPreloadEvent {
    public ResultAdPreloadEvent() {
    }
}
