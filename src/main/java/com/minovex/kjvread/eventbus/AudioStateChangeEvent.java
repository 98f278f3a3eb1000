/*
 * Event carrying an integer audio state; the constructor replaces the default of 0.
 */
package com.minovex.kjvread.eventbus;

public class AudioStateChangeEvent {
    public int state = 0;

    public AudioStateChangeEvent(int state) {
        this.state = state;
    }
}
