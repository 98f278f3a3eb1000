/*
 * Builds and posts one ongoing audio-control notification and provides helpers for chapter audio
 * files. One shared instance keeps two RemoteViews, a collapsed and an expanded layout, that are
 * changed in place and reused on every post. Callers set the text and the play-button icon through
 * updateRemoteView, which then rebuilds and reposts the notification. cancelNotification removes
 * it using the same id. The other methods turn a millisecond count into clock text, look for an
 * already saved chapter mp3 under external storage, and build the remote address for a chapter's
 * audio.
 */
package com.minovex.kjvread.read.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.KJVReadManager;
import com.minovex.kjvread.read.model.BibleAudioInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import kjv.bible.study.exception.CrashExceptionKnow;

public class AudioAboutManager extends Notification {
    /**
     * Created lazily by getInstance on first use and reused by every later caller.
     */
    private static AudioAboutManager mAudioInstance = null;

    public static AudioAboutManager getInstance() {
        if (mAudioInstance == null) {
            mAudioInstance = new AudioAboutManager();
        }
        return mAudioInstance;
    }

    private NotificationManager mNotificationManager;
    private String mAudioAbs = "";
    private String mAudioDirPath = "";
    private String mAudioFilePath = "";

    /**
     * Must stay declared above the RemoteViews fields: fields are initialised in source order, and
     * both layouts read the package name from this context.
     */
    private Context mContext = KJVReadManager.getInstance().getApplication();

    /**
     * The four actions differ, so the four broadcast PendingIntents stay distinct even though they
     * share request code 0.
     */
    private Intent mPlay = new Intent("com.kjv.audio.action.PLAY");
    private Intent mFastPre = new Intent("com.kjv.audio.action.FASTPRE");
    private Intent mFastNext = new Intent("com.kjv.audio.action.FASTNEXT");
    private Intent mClose = new Intent("com.kjv.audio.action.Close");


    /**
     * Expanded layout; its widgets carry the plain ids, while the collapsed layout uses the same
     * ids ending in S.
     */
    private  RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.audio_notificaiton_controller);
    private final RemoteViews smallRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.audio_notificaiton_controller2);

    private AudioAboutManager() {
    }

    /**
     * Wires each button in both layouts to its broadcast, builds the notification and posts it
     * under id 4100, replacing any earlier post with that id.
     */
    private void createAudioNotification() {
        try {
            // FLAG_UPDATE_CURRENT lets a repeat call reuse the existing PendingIntent for the same
            // action and refresh its extras.
            PendingIntent mPlayPendingIntent = PendingIntent.getBroadcast(mContext, 0, mPlay, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent mFastNextPendingIntent = PendingIntent.getBroadcast(mContext, 0, mFastNext, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent mFastPrePendingIntent = PendingIntent.getBroadcast(mContext, 0, mFastPre, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent mClosePendingIntent = PendingIntent.getBroadcast(mContext, 0, mClose, PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.notificationMoveNext, mFastNextPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.notificationClose, mClosePendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.notificationPlayControl, mPlayPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.notificationMovePre, mFastPrePendingIntent);

            smallRemoteViews.setOnClickPendingIntent(R.id.notificationMovePreS, mFastPrePendingIntent);
            smallRemoteViews.setOnClickPendingIntent(R.id.notificationMoveNextS, mFastNextPendingIntent);
            smallRemoteViews.setOnClickPendingIntent(R.id.notificationCloseS, mClosePendingIntent);
            smallRemoteViews.setOnClickPendingIntent(R.id.notificationPlayControlS, mPlayPendingIntent);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
            // Collapsed view goes to both setContent and setCustomContentView; the expanded layout
            // is shown when the user expands the notification.
            mBuilder.setContent(smallRemoteViews).setCustomContentView(smallRemoteViews).setCustomBigContentView(remoteViews).setSmallIcon(R.drawable.ic_notification);
            android.app.Notification mNoti = mBuilder.build();
            // FLAG_NO_CLEAR keeps the user's clear-all action from removing the notification, so
            // cancelNotification is how it goes away.
            mNoti.flags = Notification.FLAG_NO_CLEAR;
            // Cached here so cancelNotification can reuse it.
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                // The id must match the one in cancelNotification, or the cancel would miss this
                // notification.
                mNotificationManager.notify(4100, mNoti);
            }
        }catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new CrashExceptionKnow("AudioAboutManager"));
        }

    }

    /**
     * Writes the book name and the locale text into both layouts, then sets the button icon and
     * reposts through the single-argument overload.
     */
    public void updateRemoteView(String bookName, String locale, boolean state) {
        remoteViews.setTextViewText(R.id.notificationBookName, bookName);
        remoteViews.setTextViewText(R.id.notificationVersionName,  locale);
        smallRemoteViews.setTextViewText(R.id.notificationBookNameS, bookName);
        smallRemoteViews.setTextViewText(R.id.notificationVersionNameS, locale);
        updateRemoteView(state);
    }

    /**
     * true puts ic_start on the play button and false puts ic_stop, in both layouts; every call
     * reposts the notification.
     */
    public void updateRemoteView(boolean state) {
        if(state) {
            remoteViews.setImageViewResource(R.id.notificationPlayControl, R.drawable.ic_start);
            smallRemoteViews.setImageViewResource(R.id.notificationPlayControlS, R.drawable.ic_start);
        }else {
            remoteViews.setImageViewResource(R.id.notificationPlayControl, R.drawable.ic_stop);
            smallRemoteViews.setImageViewResource(R.id.notificationPlayControlS, R.drawable.ic_stop);
        }
        createAudioNotification();
    }

    public void cancelNotification() {
           // Fetches the service here when nothing was posted first; any exception is printed and
           // reported to Bugly.
           try{
               if(mNotificationManager == null) {
                   mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
               }
               mNotificationManager.cancel(4100);
           }catch (Exception e) {
               e.printStackTrace();
               CrashReport.postCatchedException(new CrashExceptionKnow("AudioAboutManager"));
           }
    }
    /**
     * Formats as m:ss padded to mm:ss, with an unpadded hours part when hours > 0. Example:
     * 3725000 gives hours 1, remainder 125000, minutes 2, seconds 5, so "1:02:05"; 65000 gives
     * "01:05".
     */
    public String milliSecondsToTimer(long milliseconds){
        String timerString = "";

        String secondsString;
        String minutesString;
        // Anything over 24 hours (86400000 ms) returns "00:00" without formatting.
        if(milliseconds > 86400000) {
            timerString = "00:00";
            return timerString;
        }
        int hours = (int)(milliseconds / (1000*60*60));
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int)((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            timerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;
        }

        // Prepending 0 to minutes if it is one digit
        if(minutes < 10){
            minutesString = "0" + minutes;
        }else{
            minutesString = "" + minutes;
        }

        timerString = timerString + minutesString + ":" + secondsString;
        return timerString;
    }

    /**
     * Builds "<locale>-<version>-<bookId>-<chapterId>.mp3" under the external storage root in
     * bible/audio, for example en-KJV-1-3.mp3 for book 1, chapter 3. Returns the full path if that
     * file exists and "" if not.
     */
    public String findExistAudio(BibleAudioInfo audioInfo) {
        if (mAudioAbs != null) {
            mAudioAbs = Environment.getExternalStorageDirectory().getAbsolutePath();
            mAudioDirPath = String.format("%s/%s", mAudioAbs, "bible/audio");
        }
        String fileName = String.format("%s-%s-%s-%s.mp3", audioInfo.mAudioLocale, audioInfo.mAudioVersion, audioInfo.mAudioBookId ,audioInfo.mAudioChapterId);
        String path = String.format("%s/%s/%s",mAudioAbs ,"bible/audio", fileName);
        // Kept even when the file is missing, so getAudioFilePath still gives the place where this
        // chapter's audio is expected.
        mAudioFilePath = path;
        File file = new File(path);
        boolean isExist = file.exists();
        if (!isExist) {
            path = "";
        }
        return path;
    }

    /**
     * Only the book and chapter ids vary the address; book 1, chapter 3 gives a path ending in
     * 1/3.mp3.
     */
    public String getAudioUrl(int mBookId, int mChapterId) {
        return "https://bible-audio.example/audio/narrated_kjv/" +mBookId+"/"+mChapterId+".mp3";
    }

    /**
     * Holds the path from the latest findExistAudio call, and "" before the first call.
     */
    public String getAudioFilePath() {
        return mAudioFilePath;
    }

    /**
     * Stays "" until findExistAudio has run.
     */
    public String getAudioDirPath() {
        return mAudioDirPath;
    }

}
