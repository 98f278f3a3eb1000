/*
 * Holds only the ControllerState enum, which lists the playback states a media player controller
 * moves through.
 */
package com.minovex.kjvread.bean;

public class MediaPlayerController {

    public static enum ControllerState {
        reset,
        reset_media_known_to_exist,
        preparing,
        playing,
        paused,
        complete,
        error,
    }
}
