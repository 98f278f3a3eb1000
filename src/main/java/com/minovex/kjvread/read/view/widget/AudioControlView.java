/*
 * Runs an on-screen audio player for one Bible chapter. It starts and binds a player service,
 * downloads the chapter's audio when no local copy is found, and keeps the play/pause button, seek
 * bar and time labels in step with the service's position. init must be called with the host
 * activity before anything else, because it inflates the layout, wires the buttons and builds the
 * download dialog that startPlayAudio and downloadAudio rely on. Playback starts in
 * startPlayAudio, which either loads an existing file or queues a download whose completion loads
 * it; onPrepared then fills the labels and starts playing. State is shared through
 * mIPlayerService, mPlayingUrl and the download id collections, and a Handler re-posts a runnable
 * each second while audio plays.
 */
package com.minovex.kjvread.read.view.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.eventbus.AudioStateChangeEvent;
import com.minovex.kjvread.read.manager.AudioAboutManager;
import com.minovex.kjvread.read.model.BibleAudioInfo;
import com.minovex.kjvread.service.IPlayPauseListener;
import com.minovex.kjvread.service.IPlayerService;
import com.minovex.kjvread.service.PlayerService;
import com.minovex.library.base.NetWorkUtil;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.ArrayList;

import kjv.bible.study.charge.utils.FontUtils;
import kjv.bible.study.eventbus.EventProvider;

/**
 * Registered as a listener twice in onServiceConnected: once through the binder and once through
 * the static service instance.
 */
public class AudioControlView extends RelativeLayout implements IPlayPauseListener,
        PlayerService.OnAudioStateChangeListener {

    private TextView mAudioName;
    private ImageView mFastPreImg;
    private ImageView mPlayControlImg;
    private SeekBar   mSeekBar;
    private TextView  mLeftTime;
    private TextView  mRightTime;
    private ImageView mFastNextImg;
    private ImageView mAudioCancel;
    private int       mBookId;
    private int       mChapterId;
    /**
     * Holds either a local file path found by findExistAudio or a remote URL from
     * getAudioFilePath's counterpart getAudioUrl while downloading; an empty string means nothing
     * is selected. Download callbacks compare their stored URL against it to tell whether they
     * belong to the current chapter.
     */
    private String mPlayingUrl = "";
    /**
     * Null until the service connects, and null again after unbindService or a disconnect; most
     * controls check it and do nothing while it is null.
     */
    private IPlayerService mIPlayerService;
    private MaterialDialog mLoadDialog;
    private BibleAudioInfo mBibleAudioInfo;
    private DonutProgress  mDonutProgress;
    private Activity       mActivity;
    private View           playerControlView;
    private boolean        isNightMode = false;
    private MaterialDialog mDownloadDialog;
    private ThinDownloadManager mDownloadManager;
    /**
     * Maps each download id to the URL and chapter info it was queued for, so callbacks from an
     * older download can be told apart from the current one.
     */
    private SparseArray<DownloadAudioInfo> mDownloadBibleInfo = new SparseArray<>();
    /**
     * Ids of queued downloads; every occurrence of an id is removed when that download completes
     * or fails for a reason other than cancelling.
     */
    private ArrayList<Integer> mDownloadIds = new ArrayList<>();
    /**
     * Id of the most recently queued download; cancelDownload cancels only this one.
     */
    private int mDownId;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIPlayerService = (IPlayerService) service;
            mIPlayerService.setPlayPauseListener(AudioControlView.this);
            if (!isPlaying()) {
                File file = new File(mPlayingUrl);
                if (file.exists()) {
                    mIPlayerService.resetResource(mPlayingUrl);
                }
            }
            // Relies on the static PlayerService.getService() returning the instance by the time
            // the binding succeeds.
            PlayerService.getService().setListener(AudioControlView.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference turns every guarded control into a no-op until the next bind.
            mIPlayerService = null;
        }
    };

    public AudioControlView(Context context) {
        super(context);
    }

    public AudioControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Every view field, the download manager and the download dialog are assigned here, so
     * startPlayAudio, setNightMode and the callbacks must not run before it. Calling it again
     * would add a second copy of the layout.
     */
    public void init(Activity activity) {
        mActivity = activity;
        View view = ViewUtil.getViewFromLayoutId(getContext(), this,
                R.layout.view_player_controller);
        addView(view);
        // This lookup uses the inflated view while the rest use this; both work because the
        // inflated view is added as a child first.
        playerControlView = V.get(view, R.id.playerControlView);
        mAudioName = V.get(this, R.id.bookName);
        mFastPreImg = V.get(this, R.id.movePre);
        mFastPreImg.setOnClickListener(v -> fastMovePre());

        mFastNextImg = V.get(this, R.id.moveNext);
        mFastNextImg.setOnClickListener(v -> fastMoveNext());
        mPlayControlImg = V.get(this, R.id.playControl);
        // The analytics label is chosen from the state before the toggle, so a tap while playing
        // records "pause".
        mPlayControlImg.setOnClickListener(v -> {
            if (isPlaying()) {
                Analyze.trackUI("bible_audio_item_click", "pause", "");
            } else {
                Analyze.trackUI("bible_audio_item_click", "play", "");
            }
            playPauseVerse();
        });
        mSeekBar = V.get(this, R.id.seekBar);

        createSeekBarListener();
        mLeftTime = V.get(this, R.id.leftTime);
        mRightTime = V.get(this, R.id.rightTime);
        mAudioCancel = V.get(this, R.id.audioCancel);
        // Same teardown as releaseAudio and closeAudio: release the player, unbind and stop the
        // service, hide the view and post the state event with value 3.
        mAudioCancel.setOnClickListener(v -> {
            Analyze.trackUI("bible_audio_item_click", "close", "");
            if (mIPlayerService != null) {
                mIPlayerService.release();
            }
            unbindService();
            setVisibility(GONE);
            EventProvider.getInstance().post(new AudioStateChangeEvent(3));
        });
        mDownloadManager = new ThinDownloadManager();
        initDownloadDialog();
    }

    @Override
    public void onPrepared() {
        setPreparedData();
        playPauseVerse();
        hideLoadDialog();
        EventProvider.getInstance().post(new AudioStateChangeEvent(1));
    }

    @Override
    public void onCompletion() {
        if (!TextUtil.isEmpty(mPlayingUrl)) {
            AudioAboutManager.getInstance().updateRemoteView(false);
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
        }
        if (mLeftTime != null) {
            mLeftTime.setText("00:00");
        }
        updatePlayOrPauseState(101);
    }

    public void releaseAudio() {
        if (mIPlayerService != null) {
            mIPlayerService.release();
        }
        unbindService();
        setVisibility(GONE);
        EventProvider.getInstance().post(new AudioStateChangeEvent(3));
    }

    @Override
    public void onError(int what) {
        if (mActivity != null) {
            hideLoadDialog();
        }
    }
    private void createSeekBarListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // isTrack is true only between touch start and stop, so setProgress calls from the
            // updater runnable or the fast-move methods do not feed back into seekTo.
            boolean isTrack = false;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!isTrack) {
                    return;
                }
                if (mIPlayerService != null) {
                    // Progress is in milliseconds because setPreparedData sets the bar's max to
                    // the duration.
                    mIPlayerService.seekTo(progress);
                    mLeftTime.setText(
                            AudioAboutManager.getInstance().milliSecondsToTimer(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTrack = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTrack = false;
            }
        });
    }

    /**
     * Clears the previous URL and progress ring, records book and chapter, then binds. A non-empty
     * result from findExistAudio is played directly; an empty one leads to a network download. The
     * binder arrives asynchronously, so on a first bind resetResource is skipped here and
     * onServiceConnected loads the file instead. Needs init first, since mDonutProgress is created
     * there.
     */
    public void startPlayAudio(BibleAudioInfo bibleAudioInfo) {
        mPlayingUrl = "";
        mDonutProgress.setProgress(0);
        mBibleAudioInfo = bibleAudioInfo;
        mBookId = bibleAudioInfo.mAudioBookId;
        mChapterId = bibleAudioInfo.mAudioChapterId;
        bindService();
        String existFile = AudioAboutManager.getInstance().findExistAudio(bibleAudioInfo);
        if (existFile.isEmpty()) {
            askAudioIndexData();
        } else {
            mPlayingUrl = existFile;
            if (mIPlayerService != null) {
                mIPlayerService.resetResource(mPlayingUrl);
            }
        }
    }

    /**
     * Only switches chapters while audio is playing; otherwise the call does nothing. The current
     * playback is released and the service stopped before startPlayAudio binds again for the new
     * chapter.
     */
    public void prepareNextAudioData(BibleAudioInfo bibleAudioInfo) {
        if (isPlaying()) {
            cancelPlay();
            unbindService();
            setVisibility(GONE);
            startPlayAudio(bibleAudioInfo);
        }
    }

    /**
     * mPlayingUrl becomes the remote URL here, and the download callbacks compare their stored URL
     * against it.
     */
    private void askAudioIndexData() {
        if (NetWorkUtil.isNetWorkConnected(mActivity)) {
            mPlayingUrl = AudioAboutManager.getInstance().getAudioUrl(mBookId, mChapterId);
            downloadAudio();
        } else {
            ToastHelper.showShort("network error");
            hideLoadDialog();
        }
    }

    /**
     * Shows the progress dialog and queues one download of mPlayingUrl to the path from
     * getAudioFilePath, recording the returned id in mDownloadIds and mDownloadBibleInfo. The
     * retry policy allows a 10000 ms timeout, 0 retries and a backoff multiplier of 1; a failed
     * download deletes its partial file. Returns early, hiding only the load dialog, when the
     * activity is gone or finishing or the dialog was never built.
     */
    public void downloadAudio() {
        if (mActivity == null || mActivity.isFinishing() || mDownloadDialog == null) {
            hideLoadDialog();
            return;
        }
        hideLoadDialog();
        mDownloadDialog.show();
        File downloadAudioDir = new File(AudioAboutManager.getInstance().getAudioDirPath());
        // The download manager writes into this directory, so it is created before the request is
        // queued.
        if (!downloadAudioDir.exists()) {
            downloadAudioDir.mkdirs();
        }
        Uri downloadUri = Uri.parse(mPlayingUrl);
        Uri         destinationUri = Uri.parse(AudioAboutManager.getInstance().getAudioFilePath());
        try {
            DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                    .setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f))
                    .setDeleteDestinationFileOnFailure(true)
                    .setDestinationURI(destinationUri)
                    .setPriority(DownloadRequest.Priority.HIGH)
                    .setDownloadListener(new DownloadStatusListener() {
                        @Override
                        public void onDownloadComplete(int downId) {
                            Analyze.trackUI("audio_load_result", "success", "");
                            if (mDownloadDialog != null) {
                                mDownloadDialog.dismiss();
                            }
                            showLoadDialog();
                            if (mIPlayerService != null) {
                                // Loads from the same getAudioFilePath call that supplied the
                                // request's destination.
                                mIPlayerService.resetResource(AudioAboutManager.getInstance()
                                        .getAudioFilePath());
                                if (mDownloadBibleInfo.get(downId) != null) {
                                    for (int i = 0; i < mDownloadIds.size(); i++) {
                                        int aid = mDownloadIds.get(i);
                                        if (aid == downId) {
                                            mDownloadIds.remove(i);
                                            i--;
                                        }
                                    }
                                    String downUrl = mDownloadBibleInfo.get(downId).mUrl;
                                    if (downUrl == null || downUrl.equals(mPlayingUrl)) {
                                        mDownloadBibleInfo.remove(downId);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDownloadFailed(int downId, int errorCode,
                                                     String errorMessage) {
                            if (errorCode == ThinDownloadManager.ERROR_DOWNLOAD_CANCELLED){
                                //下载中断叫
                                return;
                            }
                            Analyze.trackUI("audio_load_result", "failed", "");
                            mDownloadDialog.dismiss();
                            for (int i = 0; i < mDownloadIds.size(); i++) {
                                int aid = mDownloadIds.get(i);
                                if (aid == downId) {
                                    mDownloadIds.remove(i);
                                    mDownloadBibleInfo.remove(downId);
                                    i--;
                                }
                            }
                            mPlayingUrl = "";
                            ToastHelper.showLong("download failed");
                        }

                        @Override
                        public void onProgress(int downId, long totalBytes,
                                               long downlaodedBytes, int progress) {
                            DownloadAudioInfo downloadAudioInfo = mDownloadBibleInfo.get(downId);
                            if (downloadAudioInfo != null) {
                                String downUrl = downloadAudioInfo.mUrl;
                                if (downUrl == null || downUrl.equals(mPlayingUrl)) {
                                    mDonutProgress.setProgress(progress);
                                }
                            }
                        }
                    });
            if (mDownloadManager != null) {
                mDownId = mDownloadManager.add(downloadRequest);
            }
            // Keying by the returned id lets each callback find the URL it was queued for.
            // Example: chapter A is queued as id 1, then chapter B as id 2; a late progress
            // callback for id 1 finds A's URL, which no longer equals mPlayingUrl, so the ring
            // keeps showing B.
            mDownloadIds.add(mDownId);
            mDownloadBibleInfo.put(mDownId, new DownloadAudioInfo(mPlayingUrl, mBibleAudioInfo));
        } catch (Exception e) {
            // Exceptions from building or queuing the request are reported to the crash reporter
            // instead of being thrown.
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Toggles from the current state. The icon update runs first because it also starts or stops
     * the seek updater, then the service is told to play or pause, and the notification is
     * refreshed from the service's new isPlaying. Does nothing before the binder connects.
     */
    public void playPauseVerse() {
        if (mIPlayerService != null) {
            if (isPlaying()) {
                updatePlayOrPauseState(101);
                mIPlayerService.pause();
            } else {
                updatePlayOrPauseState(100);
                mIPlayerService.play();
            }
            updateAudioNotification();
        }
    }

    /**
     * Stops the one-second updater before releasing the player so it does not read a released
     * service.
     */
    public void cancelPlay() {
        stopUpdateSeekBar();
        if (mIPlayerService != null) {
            mIPlayerService.release();
        }
    }

    public void stopUpdateSeekBar() {
        // Removes every pending post of the updater; has no effect when none is pending.
        mSeekHandler.removeCallbacks(mUpdateSeekBar);
    }

    public void updateSeekBar() {
        // Schedules one run a second later; the runnable then re-posts itself, so each call starts
        // another chain and stopUpdateSeekBar removes all of them.
        mSeekHandler.postDelayed(mUpdateSeekBar, 1000);
    }

    // 100 = playing, 101 = paused
    public void updatePlayOrPauseState(int state) {
        // Each icon is picked from isNightMode, so the button keeps the current theme after a
        // toggle.
        if (state == 100) {
            mPlayControlImg.setImageResource(
                    isNightMode ? R.drawable.ic_start_night : R.drawable.ic_start);
            updateSeekBar();
        } else if (state == 101) {
            mPlayControlImg.setImageResource(
                    isNightMode ? R.drawable.ic_stop_night : R.drawable.ic_stop);
            stopUpdateSeekBar();
        }
    }

    /**
     * Created on the thread that builds the view, normally the main thread, so the runnable can
     * touch the views.
     */
    private Handler  mSeekHandler = new Handler();
    /**
     * Treats playback as finished when the position rounded to the nearest second equals the
     * duration cut down to whole seconds. With duration 125400 ms and position 124900 ms, (124900
     * + 500) / 1000 = 125 and 125400 / 1000 = 125, so the bar resets and the chain ends by not
     * re-posting. Otherwise both labels and the progress are refreshed and the runnable posts
     * itself again.
     */
    private Runnable mUpdateSeekBar = new Runnable() {
        public void run() {
            if (mIPlayerService == null) {
                return;
            }
            long totalDuration = mIPlayerService.getDuration();
            long currentDuration = mIPlayerService.getCurrentPosition();
            if ((int) ((currentDuration + 500) / 1000) == (int) (totalDuration / 1000)) {
                mSeekBar.setProgress(0);
                mLeftTime.setText(AudioAboutManager.getInstance().milliSecondsToTimer(0));
                mPlayControlImg.setImageResource(
                        isNightMode ? R.drawable.ic_stop_night : R.drawable.ic_stop);
            } else {
                mRightTime.setText(AudioAboutManager.getInstance().milliSecondsToTimer(totalDuration));
                mLeftTime.setText(AudioAboutManager.getInstance().milliSecondsToTimer(currentDuration));
                mSeekBar.setProgress((int) currentDuration);
                // Run again after 1000 milliseconds
                mSeekHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Asks the service to jump 5000 ms ahead, then checks the bar's old position plus 5000 against
     * the duration. With duration 60000 and progress 57000, 62000 exceeds it, so the bar resets to
     * 0 and the service is rewound by 0, paused if playing, and told playback finished.
     */
    private void fastMoveNext() {
        if (mIPlayerService != null) {
            Analyze.trackUI("bible_audio_item_click", "next", "");
            mIPlayerService.fastNext(5 * 1000);
            if (mSeekBar.getProgress() + 5 * 1000 > mIPlayerService.getDuration()) {
                mSeekBar.setProgress(0);
                if (mIPlayerService != null) {
                    if (mIPlayerService.isPlaying()) {
                        mIPlayerService.fastPre(0);
                        mIPlayerService.pause();
                    }
                    mIPlayerService.playFinish();
                }
            } else {
                mSeekBar.setProgress(mSeekBar.getProgress());
            }
            mLeftTime.setText(
                    AudioAboutManager.getInstance().milliSecondsToTimer(mSeekBar.getProgress()));
        }
    }

    /**
     * The service makes the 5000 ms jump; here the bar is only clamped to 0 when its old progress
     * is under 5000 ms, for example 3000 gives -2000 and resets to 0.
     */
    private void fastMovePre() {
        if (mIPlayerService != null) {
            Analyze.trackUI("bible_audio_item_click", "previous", "");
            mIPlayerService.fastPre(5 * 1000);
            if (mSeekBar.getProgress() - 5 * 1000 < 0) {
                mSeekBar.setProgress(0);
            } else {
                mSeekBar.setProgress(mSeekBar.getProgress());
            }
            mLeftTime.setText(
                    AudioAboutManager.getInstance().milliSecondsToTimer(mSeekBar.getProgress()));
        }
    }

    /**
     * Builds the indeterminate progress dialog on first use and reuses it afterwards.
     */
    private void showLoadDialog() {
        if (mLoadDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            builder.progress(true, 0);
            builder.canceledOnTouchOutside(false);
            builder.content(R.string.prepare);
            mLoadDialog = builder.build();
        }
        mLoadDialog.show();
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    public void hideLoadDialog() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * Inflates the download layout into the audioDownload view and keeps the progress ring for
     * onProgress. Cancelling the dialog cancels the latest download, and onDownloadFailed ignores
     * the cancelled error code that follows.
     */
    private void initDownloadDialog() {
        View downloadView = LayoutInflater.from(mActivity)
                .inflate(R.layout.audio_download_dialog, V.get(this, R.id.audioDownload));
        TextView loadingView = V.get(downloadView, R.id.loading);
        loadingView.setTypeface(FontUtils.sanfranciscodisplayBoldWebfont());
        mDonutProgress = V.get(downloadView, R.id.donutProgress);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.theme(Theme.LIGHT).customView(downloadView,false).canceledOnTouchOutside(false);
        mDownloadDialog = builder.build();
        mDownloadDialog.setOnCancelListener(dialog -> cancelDownload());
    }

    /**
     * Requires a connected binder and a non-null mBibleAudioInfo. The bar's max becomes the
     * duration in milliseconds, so progress, seekTo and the time labels share that unit. The title
     * joins book name and chapter, for example "John 3".
     */
    private void setPreparedData() {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        mAudioName.setText(mBibleAudioInfo.mBookName + " " + mBibleAudioInfo.mAudioChapterId);
        long totalDuration = mIPlayerService.getDuration();
        long currentDuration = mIPlayerService.getCurrentPosition();
        mLeftTime.setText(AudioAboutManager.getInstance().milliSecondsToTimer(currentDuration));
        mRightTime.setText(AudioAboutManager.getInstance().milliSecondsToTimer(totalDuration));
        mSeekBar.setProgress(0);
        mSeekBar.setMax(mIPlayerService.getDuration());
    }

    /**
     * Starting as well as binding keeps the service alive after an unbind until stopService is
     * called; BIND_AUTO_CREATE creates it when needed. The binder arrives later in
     * onServiceConnected.
     */
    public void bindService() {
        Intent startIntent = new Intent(mActivity, PlayerService.class);
        mActivity.startService(startIntent);
        mActivity.bindService(startIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds only when the bindService call reports success, then stops the service and drops the
     * binder, so guarded controls do nothing until the next bindService.
     */
    public void unbindService() {
        Intent startIntent = new Intent(mActivity, PlayerService.class);
        if (mServiceConnection != null) {
            if (mActivity.bindService(startIntent, mServiceConnection, Context.BIND_AUTO_CREATE)){
                mActivity.unbindService(mServiceConnection);
            }
        }
        mActivity.stopService(startIntent);
        mIPlayerService = null;
    }

    private void updateAudioNotification() {
        // Needs both the chapter info and the binder, since the title and the playing flag come
        // from them.
        if (mBibleAudioInfo == null || mIPlayerService == null) {
            return;
        }
        AudioAboutManager.getInstance()
                .updateRemoteView(mBibleAudioInfo.mBookName + " " + mBibleAudioInfo.mAudioChapterId,
                        mBibleAudioInfo.mAudioVersion, mIPlayerService.isPlaying());
    }

    /**
     * Rebuilds the controls for audio that is still playing in the service; returns early when
     * nothing plays or no info is given. Times are read from the static service instance because
     * the binder requested by bindService may not be connected yet.
     */
    public void recoverPlayingState(BibleAudioInfo bibleAudioInfo) {
        if (!isPlaying() || bibleAudioInfo == null) {
            return;
        }
        bindService();
        mBibleAudioInfo = bibleAudioInfo;
        mBookId = bibleAudioInfo.mAudioBookId;
        mChapterId = bibleAudioInfo.mAudioChapterId;
        if (this.getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }
        if (PlayerService.getService() != null) {
            long totalDuration = PlayerService.getService().duration;
            long currentDuration = PlayerService.getService().getPosition();
            mLeftTime.setText(
                    AudioAboutManager.getInstance().milliSecondsToTimer(currentDuration));
            mRightTime.setText(AudioAboutManager.getInstance().milliSecondsToTimer(totalDuration));
            mSeekBar.setProgress((int) currentDuration);
            mSeekBar.setMax((int) totalDuration);
            String title = mBibleAudioInfo.mBookName + " " + mBibleAudioInfo.mAudioChapterId;
            mAudioName.setText(title);
            // Starts the seek updater again when audio plays, since any earlier chain was not
            // started by this view.
            if (isPlaying()) {
                updatePlayOrPauseState(100);
            } else {
                updatePlayOrPauseState(101);
            }
        }
    }

    @Override
    public void playPauseUpdate() {
        if (mIPlayerService == null) {
            return;
        }
        if (mIPlayerService.isPlaying()) {
            updatePlayOrPauseState(100);
        } else {
            updatePlayOrPauseState(101);
        }
        updateAudioNotification();
    }

    @Override
    public void fastPreUpdate() {
        if (mSeekBar.getProgress() - 5 * 1000 < 0) {
            mSeekBar.setProgress(0);
        } else {
            mSeekBar.setProgress(mSeekBar.getProgress() - 5 * 1000);
        }
        mLeftTime.setText(
                AudioAboutManager.getInstance().milliSecondsToTimer(mSeekBar.getProgress()));
    }

    @Override
    public void fastNextUpdate() {
        if (mSeekBar.getProgress() + 5 * 1000 > mIPlayerService.getDuration()) {
            mSeekBar.setProgress(mIPlayerService.getDuration());
        } else {
            mSeekBar.setProgress(mSeekBar.getProgress() + 5 * 1000);
        }
        mLeftTime.setText(
                AudioAboutManager.getInstance().milliSecondsToTimer(mSeekBar.getProgress()));
    }

    @Override
    public void closeAudio() {
        if (mIPlayerService != null) {
            mIPlayerService.release();
        }
        unbindService();
        setVisibility(GONE);
        EventProvider.getInstance().post(new AudioStateChangeEvent(3));
    }

    @Override
    public void playFinish() {
        updatePlayOrPauseState(101);
        if (mIPlayerService != null) {
            mIPlayerService.pause();
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
        }
    }

    /**
     * True when either the bound binder or the static service instance reports playing, so it can
     * answer from the static instance before the binder connects or after it is cleared.
     */
    public boolean isPlaying() {
        return (mIPlayerService != null && mIPlayerService.isPlaying())
                || (PlayerService.getService() != null
                && PlayerService.getService().isPlaying());
    }

    /**
     * Swaps colors, icons and seek bar drawables for the chosen theme. isNightMode is stored first
     * so later updatePlayOrPauseState calls and the play icon chosen here from isPlaying keep this
     * theme.
     */
    public void setNightMode(boolean isSetNightMode) {
        isNightMode = isSetNightMode;
        playerControlView.setBackgroundResource(
                isSetNightMode ? R.color.kjv_main_bg_color_night : R.color.kjv_main_bg_color);
        mAudioName.setTextColor(getResources().getColor(isSetNightMode ? R.color.kjv_main_btn_color_night : R.color.nav_bottom_text_color));
        mLeftTime.setTextColor(getResources().getColor(!isSetNightMode ? R.color.nav_bottom_text_color : R.color.kjv_main_btn_color_night));
        mRightTime.setTextColor(getResources().getColor(isSetNightMode ? R.color.kjv_audio_right_color_night : R.color.kjv_audio_right_color));
        mFastPreImg.setImageResource(
                isSetNightMode ? R.drawable.ic_advance_night : R.drawable.ic_advance);
        if (isPlaying()) {
            mPlayControlImg.setImageResource(isNightMode ? R.drawable.ic_start_night : R.drawable.ic_start);
        } else {
            mPlayControlImg.setImageResource(
                    isNightMode ? R.drawable.ic_stop_night : R.drawable.ic_stop);
        }
        mFastNextImg.setImageResource(
                isSetNightMode ? R.drawable.ic_retreat_night : R.drawable.ic_retreat);
        mAudioCancel.setImageResource(
                isSetNightMode ? R.drawable.minovex_ic_read_close_night : R.drawable.minovex_ic_read_close);
        mSeekBar.setProgressDrawable(
                getResources().getDrawable(isSetNightMode ? R.drawable.minovex_seek_bar_drawable_night : R.drawable.minovex_seek_bar_drawable));
        mSeekBar.setThumb(getResources().getDrawable(
                isSetNightMode ? R.drawable.ic_seek_bar_audio_normal_night : R.drawable.ic_seek_bar_audio_normal));
    }

    public void cancelDownload() {
        // Only the id in mDownId is cancelled; older downloads still listed in mDownloadIds keep
        // running.
        if (mDownloadManager != null) {
            mDownloadManager.cancel(mDownId);
        }
    }

    /**
     * Records the URL and chapter info a download was queued for; download callbacks compare mUrl
     * against mPlayingUrl.
     */
    private static class DownloadAudioInfo{
        String mUrl = "";
        BibleAudioInfo bibleAudioInfo;

        DownloadAudioInfo(String url, BibleAudioInfo bibleAudioInfo){
            this.mUrl = url;
            this.bibleAudioInfo = bibleAudioInfo;
        }
    }
}
