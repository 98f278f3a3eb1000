/*
 * Holds one string naming what happened, meant to be one of the three constants.
 */
package kjv.bible.study.eventbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FollowStateChangeEvent {

    /**
     * The annotation is empty and source-retained, so it marks the parameter without checking
     * anything. Any string, including null, is accepted at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }

    public static final String SHOW_TIP = "show_tip";

    public static final String DISMISS_TIP = "dismiss_tip";

    public static final String REFRESH = "refresh";


    public String event;

    public FollowStateChangeEvent(@EventType String type) {
        event = type;
    }
}
