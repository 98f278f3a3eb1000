/*
 * Shows one of four overlay banners (morning study, night study, morning audio, night audio) on
 * top of other apps when the service is started with a matching action, and posts the matching
 * notification alongside it. onStartCommand first removes any banner already attached.
 * showFloatWindow(int) then inflates the chosen layout, wires its close and open handlers, and
 * passes it to showFloatWindow(View, ...), which adds it through the WindowManager fetched in
 * onCreate. The four view fields and isFloatWindowShowing are the shared state that removeView
 * clears. Closing a banner raises a stored count of closes in a row that can open a guide screen,
 * while tapping it resets that count, opens the splash screen and stops the service.
 */
package kjv.bible.study.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.analytics.DataSDK;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.V;
import com.socks.library.KLog;
import com.tencent.bugly.crashreport.CrashReport;

import kjv.bible.study.activity.SplashActivity;
import kjv.bible.study.audio.AudioManager;
import kjv.bible.study.audio.model.AudioInfo;
import kjv.bible.study.charge.utils.TimeUtils;
import kjv.bible.study.notification.activity.FloatWindowCloseGuideActivity;
import kjv.bible.study.notification.receiver.StudyMorningNotificationReceiver;
import kjv.bible.study.notification.receiver.StudyNightNotificationReceiver;
import kjv.bible.study.utils.AppUtil;
import com.minovex.library.base.DevicesUtil;

/**
 * 悬浮窗的逻辑
 */

public class FloatWindowService extends Service {
    /**
     * Fetched once in onCreate; both the add path and the remove path check it for null before
     * using it.
     */
    private WindowManager mWindowManager;
    /**
     * Set only after a view is really attached and cleared by removeView; it keeps
     * showFloatWindow(int) from stacking a second banner.
     */
    private boolean isFloatWindowShowing = false;

    /**
     * Holds the last inflated view for each banner kind; windowManagerRemoveViews detaches
     * whichever of them is still attached, so each field must keep pointing at its view until that
     * view is removed.
     */
    private View mStudyMorningView;
    private View mStudyNightRootView;

    private View mMorningAudioView;
    private View mNightAudioView;


    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is returned unchanged as the restart mode.
        int commandID = super.onStartCommand(intent, flags, startId);
        // A null intent or an empty action, such as a restart with no intent, does nothing: no
        // banner, no notification and no active event.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            // Old banners are detached before new inflation overwrites the fields; otherwise a
            // still-attached view would lose its only reference and could no longer be removed.
            // This call also clears isFloatWindowShowing, so the guard in showFloatWindow(int)
            // lets the new banner through.
            removeView();
            switch (intent.getAction()) {
                case "notification_study_morning":
                    // Codes 1001 to 1004 select the layout in showFloatWindow(int); an unknown
                    // action matches no case, shows no banner, but still reaches the active event
                    // below.
                    showFloatWindow(1001);
                    StudyMorningNotificationReceiver.doShowNotification(this);
                    break;
                case "notification_study_night":
                    showFloatWindow(1002);
                    StudyNightNotificationReceiver.doShowNotification(this);
                    break;
                case "action_notify_study_morning_audio":
                    showFloatWindow(1003);
                    StudyMorningNotificationReceiver.doShowAudioNotification(this);
                    break;
                case "action_notify_study_night_audio":
                    showFloatWindow(1004);
                    StudyNightNotificationReceiver.doShowAudioNotification(this);
                    break;
            }

            DataSDK.active(2);
        }
        return commandID;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches any banner still on screen so that no overlay outlives the service.
        removeView();
    }

    /**
     * Returns early when a banner is already flagged as showing or the user has turned floating
     * windows off. The setting defaults to true, so a setting that was never saved still allows
     * the banner.
     */
    private void showFloatWindow(int type) {
        if (isFloatWindowShowing) {
            KLog.d("Float window is showing");

            return;
        }

        // 悬浮窗可能被关闭，故需要判断
        boolean floatWindowSetting = Preferences.getBoolean("key_float_window_notification", true);
        if (!floatWindowSetting) {
            return;
        }

        // Converts dp to pixels through the display density; at density 2.0 this gives 344px, and
        // the int cast drops any fraction.
        int windowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 172f, getResources().getDisplayMetrics());

        int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, getResources().getDisplayMetrics());

        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置悬浮窗类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and above use the application overlay type. API 20 to 23 (above KitKat and
            // below N) use the toast type. Everything else, meaning API 19 and below or 24 and 25,
            // falls through to the system alert type.
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // The window is not focusable, so key input keeps going to the app underneath.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.gravity = Gravity.TOP | Gravity.START;
        mLayoutParams.height = windowHeight;
        // With top gravity, this requests a y offset of minus one window height; the toast
        // animation plays when the window is shown and hidden.
        mLayoutParams.y = -windowHeight;
        mLayoutParams.windowAnimations = android.R.style.Animation_Toast;

        switch (type) {
            case 1001:
                // The morning and night study cases share one pattern. Close posts the regular
                // notification, detaches the banner, runs the close counter and stops the service.
                // The button and the content area both go to the click handler, which resets the
                // counter.
                mStudyMorningView = LayoutInflater.from(this).inflate(R.layout.float_window_study_morning_big, null);

                ViewGroup rl_content =  (ViewGroup) V.get(mStudyMorningView, R.id.rl_content);

                ImageView img_close = (ImageView) V.get(mStudyMorningView, R.id.img_close);
                Button startBtn = (Button) V.get(mStudyMorningView, R.id.startBtn);

                img_close.setOnClickListener(v -> {
                    Analyze.trackService("float_window_morning_close");
                    StudyMorningNotificationReceiver.doShowNotification(FloatWindowService.this);
                    removeView();
                    doCloseFloatGuide();
                    stopSelf();
                });

                startBtn.setOnClickListener(v -> {
                    clickStudyMorningNotification();
                });

                rl_content.setOnClickListener(v -> clickStudyMorningNotification());

                showFloatWindow(mStudyMorningView, mLayoutParams, "float_window_morning_show");
                break;
            case 1002:
                mStudyNightRootView = LayoutInflater.from(this).inflate(R.layout.float_window_study_night_big, null);

                ViewGroup rl_content1 =  (ViewGroup) V.get(mStudyNightRootView, R.id.rl_content);

                ImageView img_close1 = (ImageView) V.get(mStudyNightRootView, R.id.img_close);

                Button startBtnNight = (Button) V.get(mStudyNightRootView, R.id.startBtn);

                img_close1.setOnClickListener(v -> {
                    Analyze.trackService("float_window_night_close");
                    StudyNightNotificationReceiver.doShowNotification(FloatWindowService.this);
                    removeView();
                    doCloseFloatGuide();
                    stopSelf();
                });

                startBtnNight.setOnClickListener(v ->{
                    clickStudyNightNotification();
                });

                rl_content1.setOnClickListener(v -> clickStudyNightNotification());

                showFloatWindow(mStudyNightRootView, mLayoutParams, "float_window_night_show");
                break;
            case 1003:

                // The audio cases differ from the study ones in three ways. They show the current
                // hour from TimeUtils and shrink the content text on narrow screens. Their close
                // button posts no notification and sends no analytics event.
                mMorningAudioView = LayoutInflater.from(this).inflate(R.layout.float_window_morning_audio_big,null);

                ViewGroup ralal_Content = (ViewGroup)V.get(mMorningAudioView, R.id.ralal_Content);

                ImageView imgv_CloseFloat = (ImageView) V.get(mMorningAudioView, R.id.imgv_CloseFloat);

                TextView btn_Start = (TextView)V.get(mMorningAudioView, R.id.btn_Start);

                TextView txtv_FloatTime = (TextView) V.get(mMorningAudioView, R.id.txtv_FloatTime);

                String crrTime =  TimeUtils.getHourString(System.currentTimeMillis());

                txtv_FloatTime.setText(crrTime);

                //小尺寸设备设置字体大小
                if(DevicesUtil.getScreenWidth(getBaseContext()) <= 800){
                    TextView txtv_FloatContent = (TextView) V.get(mMorningAudioView, R.id.txtv_FloatContent);
                    txtv_FloatContent.setTextSize(  14);
                }

                imgv_CloseFloat.setOnClickListener(v ->{
                    removeView();
                    doCloseFloatGuide();
                    stopSelf();
                });

                ralal_Content.setOnClickListener(v -> clickMorningAudioNotification());
                btn_Start.setOnClickListener(v -> clickMorningAudioNotification());

                showFloatWindow(mMorningAudioView, mLayoutParams, "float_window_morning_devotion_action");

                break;


            case 1004:

                // Mirrors case 1003, with the night audio layout, event name and click handler.
                mNightAudioView = LayoutInflater.from(this).inflate(R.layout.float_window_night_audio_big,null);

                ViewGroup ralal_Content1 = (ViewGroup)V.get(mNightAudioView, R.id.ralal_Content);

                ImageView imgv_CloseFloat1 = (ImageView) V.get(mNightAudioView, R.id.imgv_CloseFloat);

                TextView btn_Start1 = (TextView)V.get(mNightAudioView, R.id.btn_Start);

                TextView txtv_FloatTime1 = (TextView) V.get(mNightAudioView, R.id.txtv_FloatTime);

                String crrTime1 =  TimeUtils.getHourString(System.currentTimeMillis());

                txtv_FloatTime1.setText(crrTime1);

                //小尺寸设备设置字体大小
                if(DevicesUtil.getScreenWidth(getBaseContext()) <= 800){
                    TextView txtv_FloatContent1 = (TextView) V.get(mNightAudioView, R.id.txtv_FloatContent);
                    txtv_FloatContent1.setTextSize(  14);
                }

                imgv_CloseFloat1.setOnClickListener(v ->{
                    removeView();
                    doCloseFloatGuide();
                    stopSelf();
                });

                ralal_Content1.setOnClickListener(v -> clickNightAudioNotification());

                btn_Start1.setOnClickListener(v -> clickNightAudioNotification());

                showFloatWindow(mNightAudioView, mLayoutParams, "float_window_evening_devotion_action");
                break;
        }

    }

    /**
     * Attaches the view only if a window manager exists and the view has no parent, so a view
     * already on screen is never added twice. Other banners are cleared first. On API 23 and up,
     * nothing is added without the draw-over-apps permission, and add failures are logged and
     * reported instead of thrown. Success is judged by whether the view has a parent afterwards,
     * which covers both the missing permission and a caught exception.
     */
    private void showFloatWindow(View view, WindowManager.LayoutParams layoutParams, String whereFrom) {
        if (mWindowManager != null && view != null && view.getParent() == null) {
            removeView();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0以上
                    if (Settings.canDrawOverlays(this)) {  // Android 6.0以上该判断才可用
                        mWindowManager.addView(view, layoutParams);
                    }
                } else {
                    mWindowManager.addView(view, layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
            // No parent means the add was skipped or failed, so the showing flag and the show
            // event are left untouched.
            if (view.getParent() == null) {
                return;
            }
            isFloatWindowShowing = true;

            // The two audio event names are logged with a "show" action and an empty label; the
            // study event names are logged as bare events.
            if(whereFrom.equals("float_window_morning_devotion_action")
                ||whereFrom.equals("float_window_evening_devotion_action")){
                Analyze.trackService(whereFrom, "show", "");
            } else{
                Analyze.trackService(whereFrom);
            }
        }
    }

    /**
     * 连续关闭悬浮窗达到一定次数时，打开关闭悬浮窗引导页
     */
    private void doCloseFloatGuide() {

        // Nothing is counted once the guided flag is set, and that flag is not written here. The
        // count includes the current close, and the guide opens only when the count equals the
        // threshold exactly: 5 for a new user who has tapped a banner before, 4 for a new user who
        // has not, and 3 otherwise. For example, an existing user's third close in a row moves the
        // count from 2 to 3 and opens the guide; a fourth close makes 4 and opens nothing. Any
        // banner tap resets the count to 0.
        if (!Preferences.getBoolean("key_is_has_guide_user_float_window", false)) {
            int times = Preferences.getInt("key_uer_serial_close_float_times", 0);
            ++times; // 算上当前这次关闭
            Preferences.setInt("key_uer_serial_close_float_times", times);

            if (AppUtil.isNewUser()) {
                if (Preferences.getBoolean("key_is_user_has_click_float_window", false)) {
                    // 第5次关闭，打开引导页
                    if (times == 5) {
                        FloatWindowCloseGuideActivity.open(getBaseContext());
                    }
                } else {
                    // 第4次关闭，打开引导页
                    if (times == 4) {
                        FloatWindowCloseGuideActivity.open(getBaseContext());
                    }
                }
            } else {
                // 老用户第3次关闭，打开引导页
                if (times == 3) {
                    FloatWindowCloseGuideActivity.open(getBaseContext());
                }
            }
        }
    }

    /**
     * Removal errors are swallowed and reported. The showing flag is reset whenever a window
     * manager exists, even if removal threw.
     */
    private void removeView() {
        if (mWindowManager != null) {
            try {
                windowManagerRemoveViews();
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);

            }
            isFloatWindowShowing = false;
        }
    }

    /**
     * Each of the four views is checked for a parent before removal, because removing a view the
     * window manager does not hold would throw. Views never inflated are still null and are
     * skipped.
     */
    private void windowManagerRemoveViews() {
        if (mStudyMorningView != null && mStudyMorningView.getParent() != null) {
            mWindowManager.removeView(mStudyMorningView);
        }

        if (mStudyNightRootView != null && mStudyNightRootView.getParent() != null) {
            mWindowManager.removeView(mStudyNightRootView);
        }

        if(mMorningAudioView != null && mMorningAudioView.getParent() != null){
            mWindowManager.removeView(mMorningAudioView);
        }

        if(mNightAudioView != null && mNightAudioView.getParent() != null){
            mWindowManager.removeView(mNightAudioView);
        }
    }

    /**
     * A tap on the morning study banner resets the close streak, logs the click and opens the
     * splash screen. The new-task flag is needed to start an activity from a service context. The
     * service then stops, and its onDestroy removes the banner.
     */
    private void clickStudyMorningNotification(){
        Preferences.setInt("key_uer_serial_close_float_times", 0);
        Analyze.trackService("float_window_morning_click");
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopSelf();
    }

    /**
     * Same as the morning handler, but with the night event name.
     */
    private void clickStudyNightNotification(){
        Preferences.setInt("key_uer_serial_close_float_times", 0);
        Analyze.trackService("float_window_night_click");
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopSelf();
    }

    /**
     * A tap on the morning audio banner logs the click and resets the close streak. It then takes
     * the next morning audio item from AudioManager and passes its card id, info id and source
     * tags to the splash screen as extras. The splash screen starts in a new task that clears any
     * existing task.
     */
    private void clickMorningAudioNotification(){

        Analyze.trackService("float_window_morning_devotion_action","click","");
        Preferences.setInt("key_uer_serial_close_float_times", 0);
        AudioInfo audioInfo = AudioManager.getInstance().getNextMorningAudioInfo();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("splash_from_where", "from_audio_float_window");

        intent.putExtra("devotion_audio_card_id", audioInfo.getAudioId());
        intent.putExtra("devotion_audio_info_id", audioInfo.getAudioInfoId());
        intent.putExtra("devotion_audio_from_where","from_float_window_morning");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        stopSelf();
    }

    /**
     * Night counterpart of the morning audio handler, using the next night audio item and the
     * night source tag.
     */
    private void clickNightAudioNotification(){
        Analyze.trackService("float_window_evening_devotion_action","click","");
        Preferences.setInt("key_uer_serial_close_float_times", 0);
        AudioInfo audioInfo = AudioManager.getInstance().getNextNightAudioInfo();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("splash_from_where", "from_audio_float_window");

        intent.putExtra("devotion_audio_card_id", audioInfo.getAudioId());
        intent.putExtra("devotion_audio_info_id", audioInfo.getAudioInfoId());
        intent.putExtra("devotion_audio_from_where","from_float_window_night");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        stopSelf();
    }

    /**
     * Static helper that stops the service from any context; onDestroy then detaches the banner.
     */
    public static void stopService(Context context) {
        context.stopService(new Intent(context, FloatWindowService.class));
    }


}
