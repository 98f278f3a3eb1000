/*
 * Event that carries a numeric value; a null value is stored as -1.
 */
package com.minovex.analytics.bean.event;

public class LongValueEvent extends BaseEvent {

    public long value = -1;

    public LongValueEvent(Long id, String event, String param, String timeLocal, Long timeUTC, Long value) {
        super(id, event, param, timeLocal, timeUTC);
        this.value = value == null ? -1 : value;
    }
}
