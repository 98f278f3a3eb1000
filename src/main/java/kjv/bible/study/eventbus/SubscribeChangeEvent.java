/*
 * Holds a subscription state code and a series id. Both are fixed at construction and exposed only
 * through getters.
 */
package kjv.bible.study.eventbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SubscribeChangeEvent {

    /**
     * The annotation is empty and source-retained, so any int passes at runtime, not just 1
     * through 4.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATE {
    }

    public static final int SUBSCRIBED = 1;
    public static final int UN_SUBSCRIBE = 2;
    public static final int SYNC_TO_SERVER = 3;
    public static final int UPDATE_SERIES = 4;

    /**
     * Both fields lack setters, so a receiver cannot change what a poster sent.
     */
    private int state;
    private String seriesId;

    public SubscribeChangeEvent(@STATE int state, String seriesId) {
        this.state = state;
        this.seriesId = seriesId;
    }

    public int getState() {
        return state;
    }

    public String getSeriesId() {
        return seriesId;
    }
}
