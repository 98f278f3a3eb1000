/*
 * Holds one stored analytics event: its name, a parameter, a numeric or text value, and the time
 * both as a local string and as UTC. The constructor that takes an id describes an existing row,
 * while the one without an id leaves it null. convertToBaseEvent turns the row into a
 * LongValueEvent or a StringValueEvent, depending on which value field is set.
 */
package com.minovex.analytics.database.entity;

import com.minovex.analytics.bean.event.BaseEvent;
import com.minovex.analytics.bean.event.LongValueEvent;
import com.minovex.analytics.bean.event.StringValueEvent;

import java.io.Serializable;

public class Event implements Serializable {

    private Long id;

    private String event;

    private String param;

    /**
     * 数字型值
     */
    private Long valueLong;

    /**
     * 文字型值
     */
    private String valueString;

    /**
     * 时区时间
     */
    private String timeLocal;

    /**
     * UTC时间
     */
    private Long timeUTC;


    public Event() {
    }

    public Event(Long id) {
        this.id = id;
    }


    /**
     * Takes all seven columns, id included, in the same order as the Event table's columns.
     */
    public Event(Long id, String event, String param, Long valueLong,
                 String valueString, String timeLocal, Long timeUTC) {
        this.id = id;
        this.event = event;
        this.param = param;
        this.valueLong = valueLong;
        this.valueString = valueString;
        this.timeLocal = timeLocal;
        this.timeUTC = timeUTC;
    }

    public Event(String event, String param, Long valueLong, String valueString,
                 String timeLocal, Long timeUTC) {
        this.event = event;
        this.param = param;
        this.valueLong = valueLong;
        this.valueString = valueString;
        this.timeLocal = timeLocal;
        this.timeUTC = timeUTC;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEvent() {
        return this.event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getParam() {
        return this.param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public Long getValueLong() {
        return this.valueLong;
    }

    public void setValueLong(Long valueLong) {
        this.valueLong = valueLong;
    }

    public String getValueString() {
        return this.valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public String getTimeLocal() {
        return this.timeLocal;
    }

    public void setTimeLocal(String timeLocal) {
        this.timeLocal = timeLocal;
    }

    public Long getTimeUTC() {
        return this.timeUTC;
    }

    public void setTimeUTC(Long timeUTC) {
        this.timeUTC = timeUTC;
    }


    /**
     * The text value wins, so a row with both values set becomes a StringValueEvent and its
     * valueLong is dropped.
     */
    public BaseEvent convertToBaseEvent() {
        BaseEvent baseEvent;
        // With no value at all, the row still becomes a StringValueEvent, carrying an empty
        // string.
        if (valueLong == null && valueString == null) {
            baseEvent = new StringValueEvent(id, event, param, timeLocal, timeUTC, "");
        } else if (valueString == null) {
            // Reached only when valueLong is set and valueString is null; for example, valueLong
            // 42 gives a LongValueEvent with 42.
            baseEvent = new LongValueEvent(id, event, param, timeLocal, timeUTC, valueLong);
        }else {
            baseEvent = new StringValueEvent(id,event,param,timeLocal,timeUTC,valueString);
        }
        return baseEvent;
    }
}
