/*
 * Runs one MediaPlayer inside a bound service and exposes it through ServiceBinder, the
 * IPlayerService returned by onBind, to clients and to notification broadcasts. onCreate fetches
 * the AudioManager and registers the receiver; each onBind swaps in a fresh player, resetResource
 * then loads a path and prepares it asynchronously, and onPrepared records the duration and tells
 * the IPlayPauseListener. Play, pause, seek and focus changes are reported to the
 * OnAudioStateChangeListener and mirrored in the notification through AudioAboutManager. A static
 * field set in the constructor lets other code reach the instance through getService.
 */
package com.minovex.kjvread.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.minovex.kjvread.eventbus.AudioStateChangeEvent;
import com.minovex.kjvread.read.manager.AudioAboutManager;
import com.minovex.library.base.TextUtil;
import com.socks.library.KLog;

import java.io.IOException;

import kjv.bible.study.eventbus.EventProvider;

public class PlayerService extends Service implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener
        {
    /**
     * One binder for the service's lifetime; onBind returns this same instance each time, and the
     * broadcast receiver drives playback through it too.
     */
    public ServiceBinder mServiceBinder = new ServiceBinder();
    private MediaPlayer mediaPlayer;
    private IPlayPauseListener playPauseListener;
    /**
     * Duration in milliseconds, written only in onPrepared, so after reset or release it still
     * holds the last prepared track's value.
     */
    public int duration;
    private AudioManager mAudioManager;
    /**
     * When false, updateNotification does nothing, while removeNotification still cancels the
     * notification.
     */
    private boolean isShowNotify = true;

    /**
     * Passing null detaches the UI listener, after which the Close broadcast makes the service
     * stop itself.
     */
    public void setListener(OnAudioStateChangeListener audioStateChangeListener){
        this.audioStateChangeListener = audioStateChangeListener;
    }

    private OnAudioStateChangeListener audioStateChangeListener;
    private AudioBroadcastReceiver mReceiver;

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // When the task is removed, the notification is cancelled and playback stopped, but the
        // player is kept rather than released.
        removeNotification();
        // Exceptions are swallowed because the player may be null after release, or in a state
        // where stop throws IllegalStateException.
        try{
            mediaPlayer.stop();
            mediaPlayer.reset();
        }catch (Exception e){
        }

    }

    /**
     * Set by the constructor, so getService returns null until the system creates the service and
     * the latest instance afterwards.
     */
    private static PlayerService mPlayerService;

    /**
     * Registered by every requestAudioFocus call and removed by abandonAudioFocus in pause and
     * onDestroy.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Regaining focus only restores full volume after ducking; playback paused by
                    // an earlier loss is not resumed.
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Permanent and transient losses are handled alike: pause, show the paused
                    // notification and tell the UI listener.
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        updateNotification(false);
                        if(audioStateChangeListener != null){
                            audioStateChangeListener.playPauseUpdate();
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        updateNotification(false);
                        if(audioStateChangeListener != null){
                            audioStateChangeListener.playPauseUpdate();
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Ducking halves both channels; AUDIOFOCUS_GAIN sets them back to 1.0.
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(0.5f, 0.5f);
                    }
                    break;
            }
        }
    };

    public static PlayerService getService() {
        return mPlayerService;
    }

    public PlayerService() {
        mPlayerService = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        //绑定服务时初始化player
        if (mediaPlayer != null) {
            // Releasing any earlier player means each bind starts with an idle player and no
            // source, so resetResource must run again before play.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        // Callbacks are attached before any source is set, so the first onPrepared for a new track
        // reaches this service.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.reset();
        return mServiceBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The default false return means a later bind goes through onBind again, which recreates
        // the player.
        KLog.d();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The UI listener is dropped first so no later callback from this service reaches the UI.
        if(audioStateChangeListener != null){
            audioStateChangeListener = null;
        }
        if (mAudioManager != null){
            mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        }
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        removeNotification();
        unRegisterReceiver();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, before any bind, so binder calls normally find the AudioManager non-null.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        registerReceiver();
    }

    private void registerReceiver(){
        mReceiver = new AudioBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Each action must have a matching case in AudioBroadcastReceiver.onReceive; an action
        // added here without one is received and ignored.
        filter.addAction("com.kjv.audio.action.FASTPRE");
        filter.addAction("com.kjv.audio.action.FASTNEXT");
        filter.addAction("com.kjv.audio.action.PLAY");
        filter.addAction("com.kjv.audio.action.Close");
        registerReceiver(mReceiver, filter);
    }

    private void unRegisterReceiver(){
        try{
            // Wrapped because unregisterReceiver throws IllegalArgumentException when the receiver
            // is not registered.
            unregisterReceiver(mReceiver);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public class AudioBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "com.kjv.audio.action.FASTNEXT":
                    // Steps are fixed at 5000 ms; fastNext and fastPre handle running past either
                    // end.
                    mServiceBinder.fastNext(5000);
                    break;
                case "com.kjv.audio.action.FASTPRE":
                    mServiceBinder.fastPre(5000);
                    break;
                case "com.kjv.audio.action.PLAY":
                    // Toggles playback; AudioStateChangeEvent(1) is posted only when starting, not
                    // when pausing.
                    if (mServiceBinder.isPlaying()){
                        mServiceBinder.pause();
                    } else {
                        mServiceBinder.play();
                        EventProvider.getInstance().post(new AudioStateChangeEvent(1));

                    }
                    break;
                case "com.kjv.audio.action.Close":
                    // With no UI listener the service cancels its notification and stops itself;
                    // otherwise closing is left to the listener.
                    if(audioStateChangeListener == null){
                        removeNotification();
                        stopSelf();
                    }else {
                        audioStateChangeListener.closeAudio();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Only the IPlayPauseListener hears of completion; the notification and audio focus are
        // left as they are.
        if(playPauseListener != null){
            playPauseListener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The listener is told first; the log lines below cover only three known codes, other
        // codes reach the listener alone.
        if(playPauseListener != null){
            playPauseListener.onError(what);
        }
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                KLog.i("binder", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK"+extra);
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                KLog.i("binder", "MEDIA_ERROR_SERVER_DIED"+extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                KLog.i("binder", "MEDIA_ERROR_UNKNOWN"+extra);
                break;
            default:
        }
        // Returning false makes MediaPlayer call onCompletion next, so the listener receives
        // onError followed by onCompletion.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Stored before notifying, so a listener reading the public duration field in its
        // onPrepared sees the new value; playback starts only when play is called.
        duration = mediaPlayer.getDuration();
        if(playPauseListener != null){
            playPauseListener.onPrepared();
        }
    }

    private void updateNotification(boolean isPlay){
        // Every notification refresh goes through this flag check.
        if(isShowNotify){
            AudioAboutManager.getInstance().updateRemoteView(isPlay);
        }
    }

    private void removeNotification(){
        AudioAboutManager.getInstance().cancelNotification();
    }

    /**
     * UI-side callbacks: playPauseUpdate after any play or pause including focus loss,
     * fastPreUpdate or fastNextUpdate after each jump, closeAudio for the Close broadcast, and
     * playFinish when fastNext runs past the end.
     */
    public interface OnAudioStateChangeListener{
        public void playPauseUpdate();
        public void fastPreUpdate();
        public void fastNextUpdate();
        public void closeAudio();
        public void playFinish();
    }

    /**
     * Every method tolerates a null mediaPlayer, which is the state after release().
     */
    private class ServiceBinder extends Binder implements IPlayerService {

        @Override
        public void setPlayPauseListener(IPlayPauseListener l) {
            // Null clears the listener; each callback site checks for null before calling it.
            playPauseListener = l;
        }


        @Override
        public void resetResource(String path) {
            // An empty path or a released player makes this call do nothing.
            if (!TextUtil.isEmpty(path) && mediaPlayer != null){
                try {
                    // reset returns the player to idle, the state setDataSource requires.
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(path);
                    // Focus is claimed as soon as a track is loaded, not only when play is called.
                    mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                    // Only IOException is caught here; other exceptions from setDataSource reach
                    // the caller.
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    KLog.v("binder", e.getMessage());
                }
            }

        }

        @Override
        public void play() {
            if (mAudioManager != null){
                // Focus is requested and the UI listener notified even when there is no player.
                mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
            if (mediaPlayer != null){
                mediaPlayer.start();
                updateNotification(true);
            }
            if(audioStateChangeListener != null){
                audioStateChangeListener.playPauseUpdate();
            }
        }

        @Override
        public void pause() {
            if (mAudioManager != null){
                // With focus abandoned, no AUDIOFOCUS_GAIN callback follows this pause.
                mAudioManager.abandonAudioFocus(audioFocusChangeListener);
            }
            if (mediaPlayer != null){
                mediaPlayer.pause();
                updateNotification(false);
            }
            if(audioStateChangeListener != null){
                audioStateChangeListener.playPauseUpdate();
            }
        }

        @Override
        public void seekTo(int position) {
            if (mediaPlayer != null){
                // Position is in milliseconds and is not clamped here, unlike fastPre and
                // fastNext.
                mediaPlayer.seekTo(position);
            }
        }

        @Override
        public void release() {
            // Afterwards every binder call does nothing until onBind creates a new player.
            if (mediaPlayer != null){
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void fastPre(int distance) {
            if (mediaPlayer != null){
                // Example: at 3000 ms a 5000 ms step gives -2000, so the player rewinds to 0 and
                // pauses; at 12000 ms it seeks to 7000. The pause() here is the binder's, so the
                // UI listener gets playPauseUpdate before fastPreUpdate.
                if (mediaPlayer.getCurrentPosition() - distance <= 0){
                    mediaPlayer.seekTo(0);
                    pause();
                    updateNotification(false);
                } else {
                    seekTo(mediaPlayer.getCurrentPosition() - distance);
                }

            }
            if(audioStateChangeListener != null){
                audioStateChangeListener.fastPreUpdate();
            }
        }

        @Override
        public void fastNext(int distance) {
            boolean isFinish = false;
            if (mediaPlayer != null){
                // Example with a 60000 ms track: at 57000 ms a 5000 ms step reaches 62000, so it
                // rewinds to 0, pauses and flags the finish; at 40000 ms it seeks to 45000.
                // getDuration is the binder's own method.
                if (mediaPlayer.getCurrentPosition() + distance >= getDuration()){
                    mediaPlayer.seekTo(0);
                    pause();
                    updateNotification(false);
                    isFinish = true;
                } else {
                    seekTo(mediaPlayer.getCurrentPosition() + distance);
                }
            }
            if(audioStateChangeListener != null){
                audioStateChangeListener.fastNextUpdate();
                // playFinish is sent only when the jump reached the end, and always after
                // fastNextUpdate.
                if(isFinish){
                    audioStateChangeListener.playFinish();
                }
            }
        }

        @Override
        public int getDuration() {
            // With no player both getters return 0, so callers cannot tell a released player from
            // a track at its start.
            return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
        }

        @Override
        public int getCurrentPosition() {
            return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
        }

        @Override
        public boolean isPlaying() {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        }

        @Override
        public void setIsShowNotify(boolean isShowNotify) {
            // Takes effect from the next updateNotification call; an existing notification is left
            // unchanged.
            PlayerService.this.isShowNotify = isShowNotify;
        }

        @Override
        public void playFinish() {
            // Rewinds and pauses without calling the UI listener's playFinish; through pause the
            // listener gets only playPauseUpdate.
            if (mediaPlayer != null){
                mediaPlayer.seekTo(0);
            }
            pause();
            updateNotification(false);
        }
    }

    /**
     * Same value as the binder's getCurrentPosition, for code that reaches the service through
     * getService.
     */
    public int getPosition(){
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying(){
        // Delegates to the binder, which reports false once the player has been released.
        return mServiceBinder != null && mServiceBinder.isPlaying();
    }
}
