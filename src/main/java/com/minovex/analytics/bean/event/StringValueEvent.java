/*
 * Event that carries a string value; a null value is stored as an empty string.
 */
package com.minovex.analytics.bean.event;

public class StringValueEvent extends BaseEvent {
    public String value = "";

    public StringValueEvent(Long id, String event, String param, String timeLocal, Long timeUTC, String value) {
        super(id, event, param, timeLocal, timeUTC);
        this.value = value == null ? "" : value;
    }

    public StringValueEvent(String event, String timeLocal, Long timeUTC) {
        super(event, timeLocal, timeUTC);
        // This constructor has no value argument, so the field keeps its initializer "".
        this.value = value == null ? "" : value;
    }
}
