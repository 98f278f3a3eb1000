/*
 * Event with one public flag, isFromMainActivity, set through the constructor.
 */
package com.minovex.kjvread.eventbus;

public class ReadNextEvent {
    public boolean isFromMainActivity = false;

    public ReadNextEvent(boolean isFromMainActivity) {
        this.isFromMainActivity = isFromMainActivity;
    }

}
