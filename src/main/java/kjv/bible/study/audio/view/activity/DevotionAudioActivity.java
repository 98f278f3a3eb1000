/*
 * Shows one pushed devotional (title, date, verse, reference and text) and plays its audio, first
 * downloading the mp3 to external storage if it is absent. onCreate reads the intent extras, init
 * fills the views, and initAudioView wires the controls before startPlayAudio binds PlayerService
 * and either downloads the file or hands its path to the service. The service connection, download
 * completion and play click can each set the path on the service, and isHasSetPath records that
 * this was done. The onPrepared callback fills the times and toggles playback, and a
 * Handler-posted runnable refreshes the seek bar each second while audio plays.
 */
package kjv.bible.study.audio.view.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.read.manager.AudioAboutManager;
import com.minovex.kjvread.service.IPlayPauseListener;
import com.minovex.kjvread.service.IPlayerService;
import com.minovex.kjvread.service.PlayerService;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.SimpleAdListener;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.V;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.Calendar;

import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.ads.AppAdsManager;
import kjv.bible.study.audio.AudioManager;
import kjv.bible.study.audio.model.AudioInfo;
import kjv.bible.study.audio.model.AudioCard;
import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.StopMusicEvent;

/**
 * Receives play/pause updates through IPlayPauseListener and prepared/completion/error callbacks
 * through OnAudioStateChangeListener, both from PlayerService.
 */
public class DevotionAudioActivity extends BaseActivity implements IPlayPauseListener,
        PlayerService.OnAudioStateChangeListener {

    /**
     * Compared with AudioCard.AUDIO_ID_MORNING and AUDIO_ID_NIGHT to pick the analytics event and
     * the notification to cancel.
     */
    private int audioCardId;
    private AudioInfo audioInfo;
    private RelativeLayout bottomContainer;
    private ThinDownloadManager mDownloadManager;
    private IPlayerService mIPlayerService;
    /**
     * Absolute path of the local mp3, assigned in startPlayAudio; the service connection and the
     * play click read it, so startPlayAudio must run before either.
     */
    private String audioPath;
    String audioInfoId;
    /**
     * 72dp in pixels, set in init; the bottom bar never translates further than this.
     */
    private int bottomHeight;
    private DonutProgress mDonutProgress;
    private MaterialDialog mDownloadDialog;
    private RelativeLayout adContainer;
    private ImageView imgv_PlayControl;
    private TextView txtv_DevotionTitle;
    private TextView txtv_DevotionDate;
    private TextView txtv_DevotionVerse;
    private TextView txtv_DevotionRefer;
    private TextView txtv_DevotionContent;
    private TextView txtv_MessageTitle;
    private TextView txtv_RightTime;
    private TextView txtv_LeftTime;
    private SeekBar seb_AudioSeek;
    /**
     * Set by a downward scroll, so that the next upward scroll knows the bar was moved and
     * animates it back.
     */
    private boolean isSetTop = false;
    /**
     * Stops the play click from calling resetResource again once a path has been handed to the
     * service.
     */
    private boolean isHasSetPath = false;
    private LinearLayout lienl_DevotionAudio;
    /**
     * Built while the activity is constructed on the main thread, so mUpdateSeekBar runs on the UI
     * thread.
     */
    private Handler mSeekHandler = new Handler();

    private String fromWhere;

    /**
     * Reposts itself every second while playing and stops by itself near the end of the track.
     */
    private Runnable mUpdateSeekBar = new Runnable() {
        @Override
        public void run() {
            if (mIPlayerService != null) {
                long totalDuration = mIPlayerService.getDuration();
                long currentDuration = mIPlayerService.getCurrentPosition();
                // Treat the audio as finished once it is within half a second of the end
                if ((int) ((500 + currentDuration) / 1000) == (int) (totalDuration / 1000)) {
                    // With a 30000 ms track, position 29600 gives (29600+500)/1000 = 30, which
                    // equals 30000/1000 = 30, so the bar resets; at 29400 the result is 29 and the
                    // display updates instead.
                    seb_AudioSeek.setProgress(0);
                    txtv_LeftTime.setText(AudioAboutManager.getInstance().milliSecondsToTimer(0));

                    // This is the same icon updatePlayOrPauseState uses for the not-playing state.
                    imgv_PlayControl.setImageResource(R.drawable.ic_stop);
                } else {
                    txtv_RightTime.setText(AudioAboutManager.getInstance().milliSecondsToTimer(totalDuration));
                    txtv_LeftTime.setText(AudioAboutManager.getInstance().milliSecondsToTimer(currentDuration));
                    seb_AudioSeek.setProgress((int) currentDuration);
                    // Only this branch reposts, so the loop ends when the finished branch is
                    // taken.
                    mSeekHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires PlayerService's binder to implement IPlayerService.
            mIPlayerService = (IPlayerService) service;

            mIPlayerService.setIsShowNotify(false);//不让显示通知栏
            mIPlayerService.setPlayPauseListener(DevotionAudioActivity.this);

            // An already playing source is left as it is.
            if (!mIPlayerService.isPlaying()) {
                File file = new File(audioPath);
                // Until the download has finished the file is missing; then onDownloadComplete or
                // the play click sets the path instead.
                if (file.isFile() && file.exists() && !isFinishing()) {
                    if (isFinishing()) {
                        return;
                    }
                    try {

                        RxPermissions permissions = new RxPermissions(DevotionAudioActivity.this);
                        // The permission result arrives asynchronously, so the source is set only
                        // after the user grants it.
                        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                            if (granted) {
                                mIPlayerService.resetResource(audioPath);
                                isHasSetPath = true;
                            }
                        });
                    } catch (Exception e) {
                    }

                }
            }

            // The state listener is registered through the service's static accessor, not through
            // the binder.
            PlayerService.getService().setListener(DevotionAudioActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Every use of the service is null-checked except the play click's resetResource, so
            // after a disconnect most calls become no-ops.
            mIPlayerService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranStatusBarWindow(getWindow());
        setContentView(R.layout.activity_devotion_audio);
        // Must come before init, which uses audioCardId and audioInfoId.
        getIntentData();
        init();
    }

    /**
     * Reads the extras written by open(). The card id defaults to 0, which matches neither card
     * branch; card 1 is the morning and card 2 the evening (AudioCard). This method only sends
     * analytics, and an unknown fromWhere sends nothing.
     */
    private void getIntentData() {
        audioInfoId = getIntent().getStringExtra("devotion_audio_info_id");
        audioCardId = getIntent().getIntExtra("devotion_audio_card_id", 0);
        fromWhere = getIntent().getStringExtra("devotion_audio_from_where");

        if ("from_message_list".equals(fromWhere)) {
            if (audioCardId == AudioCard.AUDIO_ID_NIGHT) {
                Analyze.trackUI("evening_devotional_detail_show",
                        "from", "message");
            } else if (audioCardId == AudioCard.AUDIO_ID_MORNING) {
                Analyze.trackUI("morning_devotional_detail_show",
                        "from", "message");
            }
        } else if ("from_float_window_morning".equals(fromWhere)) {
            Analyze.trackUI("morning_devotional_detail_show",
                    "from", "float_window");
        } else if ("from_float_window_night".equals(fromWhere)) {
            Analyze.trackUI("evening_devotional_detail_show",
                    "from", "float_window");
        } else if ("from_notification_night".equals(fromWhere)) {
            Analyze.trackUI("evening_devotional_detail_show",
                    "from", "notification");

            // The hour of the click is sent as a string, for example "7" for a click at 7:15.
            Calendar c = Calendar.getInstance();
            Analyze.trackService("notification_evening_devotion_action", "click",
                    String.valueOf(c.get(Calendar.HOUR_OF_DAY)));
        } else if ("from_notification_morning".equals(fromWhere)) {
            Analyze.trackUI("morning_devotional_detail_show",
                    "from", "notification");
            Calendar c = Calendar.getInstance();
            Analyze.trackService("notification_morning_devotion_action", "click",
                    String.valueOf(c.get(Calendar.HOUR_OF_DAY)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding explicitly does not call onServiceDisconnected, so mIPlayerService is still
        // set and cancelPlay below can release it.
        unbindService();
        if (mDownloadManager != null) {
            // Cancelling reports each pending download as failed with the cancelled code, which
            // shows no toast.
            mDownloadManager.cancelAll();
            mDownloadManager = null;
        }

        cancelPlay();

        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
            mDownloadDialog = null;
        }
        // The slot is cleared and attached again with the application context instead of this
        // activity, which is being destroyed.
        AdsManager.clearAdView("morningNight");
        AdsManager.attachAdView(App.mContext, "morningNight");
    }

    @Override
    public void onBackPressed() {
        // Entries from a float window or a notification open MainActivity before finishing; a
        // message-list entry or a null fromWhere only finishes.
        if ("from_float_window_morning".equals(fromWhere)
                || "from_float_window_night".equals(fromWhere)
                || "from_notification_night".equals(fromWhere)
                || "from_notification_morning".equals(fromWhere)) {
            MainActivity.open(this);
        }
        finish();
    }

    private void init() {
        // Repeats the rule in onBackPressed; both must be changed together.
        V.get(this, R.id.imgb_Back).setOnClickListener(view -> {
            if ("from_float_window_morning".equals(fromWhere)
                    || "from_float_window_night".equals(fromWhere)
                    || "from_notification_night".equals(fromWhere)
                    || "from_notification_morning".equals(fromWhere)) {
                MainActivity.open(this);
            }
            finish();
        });

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the two known card ids cancel a notification; any other id leaves notifications
        // alone.
        if (audioCardId == AudioCard.AUDIO_ID_MORNING) {
            notificationManager.cancel(1003);
        } else if (audioCardId == AudioCard.AUDIO_ID_NIGHT) {
            notificationManager.cancel(1004);
        }

        // If no pushed audio matches, the activity finishes before any view or the player is set
        // up; onDestroy then finds the download manager and dialog still null and skips them.
        audioInfo = AudioManager.getInstance().getPushedAudioInfo(audioCardId, audioInfoId);
        if (audioInfo == null) {
            finish();
            return;
        }
        AudioManager.getInstance().saveHasReadPushAudio(audioInfoId);

        txtv_DevotionTitle = V.get(DevotionAudioActivity.this, R.id.txtv_DevotionTitle);
        txtv_DevotionDate = V.get(DevotionAudioActivity.this, R.id.txtv_DevotionDate);
        txtv_DevotionVerse = V.get(DevotionAudioActivity.this, R.id.txtv_DevotionVerse);
        txtv_DevotionRefer = V.get(DevotionAudioActivity.this, R.id.txtv_DevotionRefer);
        txtv_DevotionContent = V.get(DevotionAudioActivity.this, R.id.txtv_DevotionContent);
        txtv_MessageTitle = V.get(DevotionAudioActivity.this, R.id.txtv_MessageTitle);

        final TextView copyRight = V.get(DevotionAudioActivity.this, R.id.vodDisclaimTv);
        copyRight.setText(String.format(getString(R.string.vod_copyright), DateUtil.getTodayWithFormat("yyyy")));

        txtv_DevotionTitle.setText(audioInfo.getAudioTitle());
        // The push date is in milliseconds; zero or a negative value falls back to today's date.
        if (audioInfo.getPushDate() > 0) {
            txtv_DevotionDate.setText(DateUtil.getDateStringWithTimeMillis(audioInfo.getPushDate(),
                    "yyyy-MM-dd"));
        } else {
            txtv_DevotionDate.setText(DateUtil.getTodayString());
        }

        txtv_DevotionVerse.setText("“" + audioInfo.getVerse() + "”");
        txtv_DevotionRefer.setText("--" + audioInfo.getReference());
        txtv_DevotionContent.setText(audioInfo.getContent());
        txtv_MessageTitle.setText(audioInfo.getAudioTitle());

        adContainer = V.get(this, R.id.adContainer);
        initAudioView();

        lienl_DevotionAudio = V.get(this, R.id.lienl_DevotionAudio);
        // At a display density of 3.0 this gives 216 px.
        bottomHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
        bottomContainer = V.get(this, R.id.bottomContainer);
        NestedScrollView nes_ScrollView = V.get(DevotionAudioActivity.this, R.id.nes_ScrollView);

        // The cast picks NestedScrollView's own listener type for the lambda.
        nes_ScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> showOrHideAnimal(oldScrollY, scrollY));

        AdsManager.attachAdView(this, "morningNight", adContainer,
                AppAdsManager.isShowAdImmediately(), new SimpleAdListener() {
                    @Override
                    public void onAdDisplayed(AbsAd ad) {
                        super.onAdDisplayed(ad);
                        Analyze.trackService("ad_morningNight_show",
                                AppAdsManager.getAdType(ad.adUnitId), ad.adUnitId);
                    }

                    @Override
                    public void onAdClicked(AbsAd ad) {
                        super.onAdClicked(ad);
                        Analyze.trackService("ad_morningNight_clicked",
                                AppAdsManager.getAdType(ad.adUnitId), ad.adUnitId);
                    }
                });

    }

    /**
     * Slides the bottom bar down as the content scrolls down and back up on an upward scroll. With
     * bottomHeight 216, a scroll from 100 to 150 animates 100→150, and a scroll from 300 to 320
     * animates 216→216, so the bar stays hidden. An upward scroll animates from 216 to 0 only if
     * isSetTop was set. Each scroll event starts a new 500 ms animator.
     */
    private void showOrHideAnimal(int oldScrollY, int scrollY) {
        ObjectAnimator greatAnimator = null;
        // A positive difference means the content moved up, that is, an upward scroll.
        if (oldScrollY - scrollY > 0) {
            if (isSetTop) {
                greatAnimator = ObjectAnimator.ofFloat(bottomContainer, View.TRANSLATION_Y, bottomHeight, 0);
            }
            isSetTop = false;
        } else {
            isSetTop = true;
            // Both ends are capped at bottomHeight so the bar never moves further than its own
            // height.
            greatAnimator = ObjectAnimator.ofFloat(bottomContainer, View.TRANSLATION_Y, oldScrollY > bottomHeight ? bottomHeight : oldScrollY, scrollY > bottomHeight ? bottomHeight : scrollY);
        }

        if (greatAnimator != null) {
            greatAnimator.setRepeatCount(0);
            greatAnimator.setDuration(500);
            greatAnimator.setInterpolator(new DecelerateInterpolator());
            greatAnimator.setStartDelay(0);
            greatAnimator.start();
        }
    }

    private void initAudioView() {
        imgv_PlayControl = V.get(this, R.id.imgv_PlayControl);
        txtv_LeftTime = V.get(this, R.id.txtv_LeftTime);
        txtv_RightTime = V.get(this, R.id.txtv_RightTime);
        seb_AudioSeek = V.get(this, R.id.seb_AudioSeek);

        // A play click asks for storage permission, then toggles playback if the mp3 is present
        // and otherwise starts a download.
        imgv_PlayControl.setOnClickListener(view -> {
            RxPermissions permissions = new RxPermissions(DevotionAudioActivity.this);
            permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    File file = new File(audioPath);
                    if (file.exists() && file.isFile()) {
                        // The path is handed to the service only once; after that, clicks only
                        // toggle playback.
                        if (!isHasSetPath) {
                            isHasSetPath = true;
                            mIPlayerService.resetResource(audioPath);
                        }
                        playPauseAudio();
                    } else {
                        downloadAudio();
                    }
                }
            });
        });

        seb_AudioSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The runnable's setProgress calls arrive with fromUser false, so only drags by
                // the user seek the player.
                if (fromUser && mIPlayerService != null) {
                    mIPlayerService.seekTo(progress);
                    txtv_LeftTime.setText(AudioAboutManager.getInstance().milliSecondsToTimer(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The download manager and dialog must exist before startPlayAudio, which resets
        // mDonutProgress and may call downloadAudio.
        mDownloadManager = new ThinDownloadManager();
        initDownloadDialog();

        startPlayAudio();
    }

    private void initDownloadDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.audio_download_dialog,
                V.get(this, R.id.audioDownload));
        mDonutProgress = V.get(view, R.id.donutProgress);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // A tap outside does not dismiss the dialog, but the back key cancels it and triggers the
        // cancel listener below.
        builder.theme(Theme.LIGHT).customView(view, false).canceledOnTouchOutside(false);
        mDownloadDialog = builder.build();
        mDownloadDialog.setOnCancelListener(dialog -> {
            if (mDownloadManager != null) {
                // Cancelling the dialog aborts the download; the failure callback then sees the
                // cancelled code and shows no toast.
                mDownloadManager.cancelAll();
            }
        });
    }

    public void startPlayAudio() {
        EventProvider.getInstance().post(new StopMusicEvent(StopMusicEvent.UNBIND_SERVICE));

        // The file is named by audioInfo's own id, for example <external
        // storage>/bible/audio/abc.mp3 for id "abc".
        audioPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/bible/audio/"
                + audioInfo.getAudioInfoId() + ".mp3";

        // Clears the progress ring left over from any earlier download.
        mDonutProgress.setProgress(0);
        bindService();
        File file = new File(audioPath);
        if (!file.exists() || !file.isFile()) {
            RxPermissions permissions = new RxPermissions(this);
            permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    downloadAudio();
                }
            });
        } else {
            // Binding completes asynchronously, so the service is usually still null here on the
            // first start; onServiceConnected then sets the path.
            if (mIPlayerService != null) {
                mIPlayerService.resetResource(audioPath);
                isHasSetPath = true;
            }
        }
    }

    public void downloadAudio() {
        // The early returns leave the dialog hidden, so nothing is shown for a finishing activity
        // or missing data.
        if (isFinishing()){
            return;
        }

        if (audioInfo == null) {
            return;
        }

        if (mDownloadDialog == null) {
            return;
        }

        mDownloadDialog.show();

        File audioDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/bible/audio/");
        if (!audioDir.exists()) {
            // The directory has to exist before the download manager writes into it.
            audioDir.mkdirs();
        }

        Uri downloadUri = Uri.parse(audioInfo.getAudioUrl());
        Uri destinationUri = Uri.parse(audioPath);

        try {
            DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                    .setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F))
                    .setDeleteDestinationFileOnFailure(true)
                    .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                    .setDownloadListener(new DownloadStatusListener() {
                        @Override
                        public void onDownloadComplete(int id) {
                            Analyze.trackUI("morning_evening_audio_load_result",
                                    "success", "");
                            if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                                mDownloadDialog.dismiss();
                            }
                            // If the service is not yet bound the path is not set here; the
                            // connection callback or the play click sets it later.
                            if (mIPlayerService != null) {
                                mIPlayerService.resetResource(audioPath);
                                isHasSetPath = true;
                            }
                        }

                        @Override
                        public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                            Analyze.trackUI("morning_evening_audio_load_result",
                                    "failed", errorMessage);
                            if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                                mDownloadDialog.dismiss();
                            }

                            // Cancellations from the dialog or onDestroy stay silent; only real
                            // failures show the toast.
                            if (errorCode != ThinDownloadManager.ERROR_DOWNLOAD_CANCELLED) {
                                ToastHelper.showLong("download failed");
                            }
                        }

                        @Override
                        public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                            // The progress value is a percentage from 0 to 100, used as the ring's
                            // value.
                            mDonutProgress.setProgress(progress);
                        }
                    });
            mDownloadManager.add(downloadRequest);
        } catch (Exception e) {
            // Exceptions from building or queueing the request are reported to the crash service,
            // not rethrown.
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * The seek bar's maximum is the duration in milliseconds, so progress values are positions in
     * milliseconds that seekTo can take directly.
     */
    private void setPreparedData() {
        long totalDuration = mIPlayerService.getDuration();
        long currentDuration = mIPlayerService.getCurrentPosition();

        txtv_LeftTime.setText(AudioAboutManager.getInstance().milliSecondsToTimer(currentDuration));
        txtv_RightTime.setText(AudioAboutManager.getInstance().milliSecondsToTimer(totalDuration));
        seb_AudioSeek.setProgress(0);
        seb_AudioSeek.setMax(mIPlayerService.getDuration());
    }

    /**
     * Toggles playback and syncs the icon and seek-bar loop with the new state.
     */
    public void playPauseAudio() {
        if (mIPlayerService != null) {
            if (mIPlayerService.isPlaying()) {
                mIPlayerService.pause();
                updatePlayOrPauseState();
            } else {
                mIPlayerService.play();
                updatePlayOrPauseState();
            }
        }
    }

    /**
     * Stops the refresh loop before releasing the player, so the runnable does not query a
     * released player.
     */
    public void cancelPlay() {
        stopUpdateSeekBar();
        if (mIPlayerService != null) {
            mIPlayerService.release();
        }
    }

    public void stopUpdateSeekBar() {
        mSeekHandler.removeCallbacks(mUpdateSeekBar);
    }

    public void updateSeekBar() {
        // The first refresh comes after one second; the runnable then reposts itself.
        mSeekHandler.postDelayed(mUpdateSeekBar, 1000);
    }

    /**
     * ic_start is shown while playing and ic_stop while paused, and the refresh loop runs only
     * while playing.
     */
    public void updatePlayOrPauseState() {
        if (mIPlayerService != null) {
            if (mIPlayerService.isPlaying()) {
                imgv_PlayControl.setImageResource(R.drawable.ic_start);
                updateSeekBar();
            } else {
                imgv_PlayControl.setImageResource(R.drawable.ic_stop);
                stopUpdateSeekBar();
            }
        }
    }

    @Override
    public void onPrepared() {
        setPreparedData();
        playPauseAudio();
    }

    @Override
    public void onCompletion() {
        KLog.a("onCompletion", "onCompletion");
    }


    @Override
    public void onError(int what) {

    }

    @Override
    public void playPauseUpdate() {
        if (mIPlayerService != null) {
            updatePlayOrPauseState();
        }
    }

    @Override
    public void fastPreUpdate() {

    }

    @Override
    public void fastNextUpdate() {

    }

    @Override
    public void closeAudio() {
        if (mIPlayerService != null) {
            mIPlayerService.release();
        }

        unbindService();
    }

    @Override
    public void playFinish() {

    }

    private void bindService() {
        // Starting the service as well as binding it keeps it alive apart from this binding;
        // BIND_AUTO_CREATE creates it if needed.
        Intent intent = new Intent(DevotionAudioActivity.this, PlayerService.class);
        startService(intent);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        // A true result from binding again is taken as the sign that the service is reachable
        // before unbinding; stopService runs either way to end the started service.
        Intent intent = new Intent(DevotionAudioActivity.this, PlayerService.class);
        if (mServiceConnection != null) {
            if (bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                unbindService(mServiceConnection);
            }
        }
        stopService(intent);
    }

    /**
     * The extra keys must match those read in getIntentData; fromWhere takes the from_* values
     * checked there, and any other value only affects analytics and back navigation.
     */
    public static void open(Context context, int audioCardId, String audioInfoId, String fromWhere) {
        Intent intent = new Intent(context, DevotionAudioActivity.class);
        intent.putExtra("devotion_audio_card_id", audioCardId);
        intent.putExtra("devotion_audio_info_id", audioInfoId);
        intent.putExtra("devotion_audio_from_where", fromWhere);
        context.startActivity(intent);
    }

}
