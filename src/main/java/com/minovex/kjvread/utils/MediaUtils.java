package com.minovex.kjvread.utils;

/**
 * Player state shared with MusicService: 501 playing, 502 paused, 503 stopped.
 */
public class MediaUtils {
    public static int CURSTATE = 503;
}
