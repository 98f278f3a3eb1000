/*
 * Event carrying one flag, disableMark, which is taken from the constructor argument.
 */
package com.minovex.kjvread.eventbus;

public class DisableMarkNoteEvent {
    public boolean disableMark = false;

    public DisableMarkNoteEvent(boolean disable) {
        disableMark = disable;
    }
}
