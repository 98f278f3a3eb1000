/*
 * Holds one boolean outcome, fixed at construction and publicly mutable afterwards.
 */
package kjv.bible.study.eventbus;

public class ActiveProSuccessFromMainActivityEvent {
    public boolean success = false;

    public ActiveProSuccessFromMainActivityEvent(boolean isSuccess) {
        success = isSuccess;
    }
}
