package com.minovex.analytics.database.entity;

import java.io.Serializable;

/**
 * One row of the EveryDayOneTimeEvent table: an event with the day it belongs to. The id is null
 * until the row has been stored.
 */
public class EveryDayOneTimeEvent implements Serializable {

    private Long id;

    private String event;

    private String param;

    private Long valueLong;

    private String valueString;

    private String day;

    public EveryDayOneTimeEvent(Long id, String event, String param, Long valueLong,
                                String valueString, String day) {
        this.id = id;
        this.event = event;
        this.param = param;
        this.valueLong = valueLong;
        this.valueString = valueString;
        this.day = day;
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

    public String getDay() {
        return this.day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
