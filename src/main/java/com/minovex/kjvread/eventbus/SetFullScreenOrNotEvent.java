/*
 * Immutable event carrying one final isFullScreen flag set at construction.
 */
package com.minovex.kjvread.eventbus;

public class SetFullScreenOrNotEvent {

    public final boolean isFullScreen;

    public SetFullScreenOrNotEvent(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }
}
