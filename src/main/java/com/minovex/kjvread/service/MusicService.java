/*
 * Plays one audio file at a time in a started service, driven by Intents whose "option" extra
 * selects play, pause, stop, continue or seekTo. It reports back through a Messenger taken from
 * the first Intent that supplies one. State is shared with other code through the static
 * MediaUtils.CURSTATE, which play reads and which pause, stop, continuePlay and onPrepared write.
 * A play request resets the player, sends message 504 and prepares asynchronously; onPrepared then
 * starts playback and a Timer that sends position and duration every second. Completion and errors
 * are sent back as messages 507 and 508.
 */
package com.minovex.kjvread.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.minovex.kjvread.utils.MediaUtils;
import com.socks.library.KLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 后台音频播放
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {


    /**
     * Reply channel to the caller, read from the "messager" extra only while it is still null, so
     * a different Messenger in a later Intent is ignored.
     */
    Messenger messenger;

    private MediaPlayer mediaPlayer;

    /**
     * Last values read by the progress timer and sent as arg1 and arg2 of message 506, in
     * milliseconds as MediaPlayer reports them.
     */
    int currentPosition = 0;
    int totalDuration = 0;

    /**
     * A cancelled java.util.Timer cannot be scheduled again, which is why onPrepared creates a
     * fresh one for each prepared track.
     */
    Timer mTimer;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding gives no interface, so clients can only drive this service through startService
        // Intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent, as on a sticky restart, skips all handling and only returns the default
        // start mode.
        if(intent !=null){
            String option = intent.getStringExtra("option");

            if(messenger == null){
                messenger = (Messenger) intent.getExtras().get("messager");
            }

            // A missing or unknown option matches no branch and does nothing.
            if("play".equals(option)){
                String path = intent.getStringExtra("path");
                play(path);
            }else if("pause".equals(option)){
                pause();
            }else if("stop".equals(option)){
                stop();
            }else if("continue".equals(option)){
                continuePlay();
            }else if("seekTo".equals(option)){
                // A missing "progress" extra yields -1, which is passed to seekTo unchanged.
                int progress = intent.getIntExtra("progress",-1);
                seekTo(progress);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 服务创建时建立媒体回调
     */
    @Override
    public void onCreate() {
        // One player serves the whole service lifetime and is reused for every track; play resets
        // it before each new source.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        if(mTimer == null){
            mTimer = new Timer();
        }
        super.onCreate();
    }

    /**
     * 播放指定路径的音频，准备完成后开始计时
     */
    private void play(String path) {
        try {
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            // While CURSTATE is 502 nothing in this block runs, so a play request with a new path
            // leaves the paused track in place; continuePlay is the way to resume it.
            if (MediaUtils.CURSTATE != 502) {// 暂停状态
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                Message msg = Message.obtain();
                // 准备播放
                msg.what = 504;
                // Cancelling here stops progress messages for the previous track before the new
                // one is prepared; onPrepared starts a new timer.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                messenger.send(msg);
                // Preparation is asynchronous, so playback begins later in onPrepared rather than
                // here.
                mediaPlayer.prepareAsync();
            }
        }catch(Exception e){
            // Any failure from stop, reset, setDataSource or send ends here and is reported as
            // message 508 when a Messenger is set.
            e.printStackTrace();
            if (messenger != null) {
                Message err = Message.obtain();
                // 播放出错
                err.what = 508;
                try {
                    messenger.send(err);
                } catch (RemoteException re) {
                    re.printStackTrace();
                }
            }
        }
    }

    /**
     * 暂停
     */
    private void pause() {
        // Pausing when nothing is playing leaves CURSTATE unchanged.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // 暂停状态
            MediaUtils.CURSTATE = 502;
        }
    }

    /**
     * 停止
     */
    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // 停止状态
            MediaUtils.CURSTATE = 503;
        }
    }

    /**
     * 继续播放
     */
    private void continuePlay() {
        // Resuming is skipped while already playing, so repeated continue requests are harmless.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            // 播放状态
            MediaUtils.CURSTATE = 501;
        }
    }

    /**
     * 拖到指定位置
     */
    private void seekTo(int progress) {
        // Seeks are ignored while paused or stopped, so the position can only move during
        // playback.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(progress);
        }
    }

    /**
     * 播放完毕处理
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only message 507 is sent; the progress timer is not cancelled and keeps sending 506
        // until the next play or onDestroy.
        Message msg = Message.obtain();
        // 播放完毕
        msg.what = 507;
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 出错处理
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Message msg = Message.obtain();
        // 播放出错
        msg.what = 508;
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Returning false makes MediaPlayer call onCompletion afterwards, so message 508 is
        // followed by 507.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        KLog.d("zhoulang","is ready");
        // CURSTATE becomes 501 only here and in continuePlay, so it stays unchanged until
        // preparation has finished.
        mediaPlayer.start();
        // 播放状态
        MediaUtils.CURSTATE = 501;
        mTimer = new Timer();
        // Delay 0 and period 1000 ms: the first progress message goes out at once, then one per
        // second, all sent from the Timer thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                currentPosition = mediaPlayer.getCurrentPosition();
                totalDuration = mediaPlayer.getDuration();
                Message msg = Message.obtain();
                // 每秒更新播放进度
                msg.what = 506;
                msg.arg1 = currentPosition;
                msg.arg2 = totalDuration;
                try {
                    messenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {
        //释放定时器
        if (mTimer != null) {
            // Cancelling before the player is released stops further timer runs from reading a
            // released MediaPlayer.
            mTimer.cancel();
            mTimer = null;
        }
        //释放媒体对象
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

}
