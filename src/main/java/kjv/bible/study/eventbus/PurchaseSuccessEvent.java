/*
 * No payload; the class type alone is the message.
 */
package kjv.bible.study.eventbus;

public class PurchaseSuccessEvent {
    public PurchaseSuccessEvent() {
    }
}
