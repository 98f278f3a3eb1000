/*
 * Event with one public eventType integer, set directly on the field because only the default
 * constructor exists.
 */
package com.minovex.kjvread.eventbus;

public class ReadGuideEvent {
    public int eventType;
}
