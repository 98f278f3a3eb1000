/*
 * Exposes the library's default EventBus through static helpers, so callers share one bus. post
 * delivers the event to current subscribers. postSticky also keeps the latest event of each type
 * for subscribers that register later.
 */
package kjv.bible.study.eventbus;

import org.greenrobot.eventbus.EventBus;

public final class EventProvider {
    public static final String TAG = "EventProvider";
    private static EventBus sEventBus = EventBus.getDefault();

    private EventProvider() {
    }

    public static EventBus getInstance() {
        return sEventBus;
    }

    public static void post(Object event) {
        sEventBus.post(event);
    }

    public static void postSticky(Object event) {
        sEventBus.postSticky(event);
    }

}
