/*
 * Callbacks a client registers to hear about player preparation, completion and errors.
 */
package com.minovex.kjvread.service;

public interface IPlayPauseListener {
    void onCompletion();

    void onError(int what);

    void onPrepared();
}
