/*
 * Abstract base for analytics events that holds an id, an event name, a param string, and local
 * and UTC timestamps. Null constructor arguments are replaced with "" or -1.
 */
package com.minovex.analytics.bean.event;

import java.io.Serializable;

public abstract class BaseEvent implements Serializable {
    private Long id;
    private String event = "defaultEventName";
    private String param = "";
    private String timeLocal;
    private Long timeUTC;

    public BaseEvent(Long id, String event, String param, String timeLocal, Long timeUTC) {
        this.id = id;
        this.event = event == null ? "" :event;
        this.param = param == null ? "" : param;
        this.timeLocal = timeLocal == null? "" : timeLocal;
        this.timeUTC = timeUTC == null ? -1 : timeUTC;
    }

    public BaseEvent(String event, String timeLocal, Long timeUTC) {
        this.event = event == null ? "" :event;
        // Here param is the field itself, so it keeps its initializer value "", and id stays null.
        this.param = param == null ? "" : param;
        this.timeLocal = timeLocal == null? "" : timeLocal;
        this.timeUTC = timeUTC == null ? -1 : timeUTC;
    }

    /**
     * A null id, as the three-argument constructor leaves it, is reported as 0.
     */
    public long getId() {
        return id == null ? 0 : id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

}
