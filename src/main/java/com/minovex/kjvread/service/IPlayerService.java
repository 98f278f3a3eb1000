/*
 * Control contract for the bound audio player, implemented by ServiceBinder: a client sets a
 * source with resetResource, then plays, pauses, seeks and reads timing.
 */
package com.minovex.kjvread.service;

public interface IPlayerService {
    void setIsShowNotify(boolean isShowNotification);
    void setPlayPauseListener(IPlayPauseListener l);
    void resetResource(String absolutePath);
    void play();
    void pause();
    boolean isPlaying();
    void seekTo(int position);
    void release();
    void fastPre(int distance);
    void fastNext(int distance);
    int getDuration();
    int getCurrentPosition();
    void playFinish();

}
