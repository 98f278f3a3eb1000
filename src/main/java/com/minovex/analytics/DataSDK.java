/*
 * Static facade that records analytics events and uploads them to the server in repeating cycles.
 * The public static calls queue an event through EventManager and then call weakUpIfNeed, which
 * starts a cycle after the server-configured interval when none is running. Each cycle first sends
 * the base device parameters while the persisted flag asks for it, then sends one batch of stored
 * events. A full remaining backlog is sent at once; otherwise, or after a failure, the next cycle
 * waits an interval unless stopSendEvent was called. init must run before anything needs the
 * context, and install-source callbacks reach the listener only on the first-install check.
 */
package com.minovex.analytics;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.minovex.analytics.bean.Events;
import com.minovex.analytics.bean.Parameter;
import com.minovex.analytics.bean.event.BaseEvent;
import com.minovex.analytics.bean.neetwork.CommonResponse;
import com.minovex.analytics.bean.neetwork.ServerConfig;
import com.minovex.analytics.database.db.DBHelper;
import com.minovex.analytics.database.db.GreenDaoManager;
import com.minovex.analytics.install.InstallReferrerManager;
import com.minovex.analytics.listener.InstallFromListener;
import com.minovex.analytics.network.ClientConfigManager;
import com.minovex.analytics.network.Network;
import com.minovex.analytics.network.rx.subscriber.CommonSubscriber;
import com.minovex.library.base.AppUtil;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.ExecutorUtil;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.Preferences;
import com.minovex.library.common.network.rx.RxHelper;
import com.socks.library.KLog;

import java.util.ArrayList;

@SuppressLint("StaticFieldLeak")
public class DataSDK {

    /**
     * Singleton created lazily by getInstance with double-checked locking; volatile so other
     * threads see it only after it is fully constructed.
     */
    private static volatile DataSDK mDataSDK;
    /**
     * Shared by every caller of getParameter, which creates it on first use, possibly before init.
     */
    private static Parameter mParameter;
    public boolean mIsInit = false;
    /**
     * Held statically so getContext can be static; the StaticFieldLeak suppression on the class
     * covers this field, and it is null until init.
     */
    private static Application mContext;
    private boolean sIsRelease;
    /**
     * True means the next cycle sends the base parameters before any events; mirrored in the
     * preference "minovexAnalyticsIsNeedSendBaseParameter", which is written false only after a
     * successful send.
     */
    private boolean isNeedSendBaseParameter = true;
    /**
     * When true, a failed send ends the cycle instead of rescheduling it; every new send resets it
     * to false.
     */
    private boolean mIsStopSendEvent = false;
    /**
     * True while a cycle is waiting or in flight, so weakUpIfNeed does not schedule a second one;
     * false only after a stop on failure or an empty queue.
     */
    private boolean isSending;
    private boolean mIsShowLog;
    private InstallFromListener mInstallFromListener;//安装回调
    /**
     * When true, isShouldCallBackInstall skips the version comparison and always allows the
     * install callbacks.
     */
    private boolean mIsAlwaysCallBackInstallFromListener;
    /**
     * Integer.MAX_VALUE until init reads the real version code; isShouldCallBackInstall compares
     * it with the stored install version.
     */
    private int mReallyInstallVersionCode = Integer.MAX_VALUE;


    private DataSDK() {
        // An existing preference wins, so a pending parameter send survives a restart; on first
        // run the flag is written true so a fresh install sends the base parameters first.
        if (Preferences.contains("minovexAnalyticsIsNeedSendBaseParameter")) {
            isNeedSendBaseParameter = Preferences.getBoolean("minovexAnalyticsIsNeedSendBaseParameter", true);
        } else {
            Preferences.setBoolean("minovexAnalyticsIsNeedSendBaseParameter", true);
        }
    }

    public static DataSDK getInstance() {
        if (mDataSDK == null) {
            synchronized (DataSDK.class) {
                if (mDataSDK == null) {
                    // Opens the writable database before the instance exists, so storage is ready
                    // before any send logic runs.
                    DBHelper.getInstance().getWritableDatabase();
                    mDataSDK = new DataSDK();
                }
            }
        }
        return mDataSDK;
    }

    /**
     * Order matters here: mContext must be set before anything calls getContext, and
     * GreenDaoManager before any event or parameter storage. weakUpIfNeed starts the upload loop
     * unless the parameter check already did, and the first send happens only after the
     * configured interval.
     */
    public void init(Application application, boolean isRelease, boolean isShowLog) {
        mContext = application;
        sIsRelease = isRelease;
        mIsInit = true;
        mIsShowLog = isShowLog;
        // Captured for isShouldCallBackInstall; until this line the field stays at
        // Integer.MAX_VALUE.
        mReallyInstallVersionCode = AppUtil.getVersionCode();
        KLog.init(mIsShowLog);

        GreenDaoManager.init(application);
        mParameter = getParameter();

        mParameter.sendBaseParameterIfTheDeviceInfoNotSameWithLaseTime();
        KLog.d("DataSDK", "DataSDK init success :)");
        // The token is read 10 seconds later on the main thread, and the advertising id on a
        // background executor, so neither blocks init.
        initFirebase();
        initGAdId();
        ClientConfigManager.getInstance().init();

        weakUpIfNeed();

        // google install Referrer
        InstallReferrerManager installReferrerManager = new InstallReferrerManager();
        // Runs last, after storage and the upload loop are set up.
        installReferrerManager.getInstallReferrerIfNeed();
    }

    /**
     * use to init sdk
     */
    public void init(Application application, boolean isRelease, boolean isShowLog, InstallFromListener installFromListener) {
        // Set before init so any install callback triggered during init already sees the listener.
        this.mInstallFromListener = installFromListener;
        init(application, isRelease, isShowLog);
    }

    public static void active(int level) {
        // Goes through getInstance so the send decision uses the current base-parameter flag.
        getInstance().doSendActiveEventImmediately(level);
    }

    public static void report(String eventName, String key, String value) {
        // The insert happens on an executor, so the event may not be stored yet when weakUpIfNeed
        // runs; the delayed first send gives it time.
        EventManager.getInstance().addNewReportEvent(eventName, key, value);
        weakUpIfNeed();
    }

    public static void show(String pageName) {
        EventManager.getInstance().addNewShowEvent(pageName);
        weakUpIfNeed();
    }

    /**
     * 页面显示时长事件
     *
     * @param pageName
     * @param showInterval 页面显示的时长
     */
    public static void showTime(String pageName, long showInterval) {
        EventManager.getInstance().addNewShowEvent(pageName, showInterval);
        weakUpIfNeed();
    }

    /**
     * 广告展示
     */
    public static void adShow(String adUnitPlatform, String adUnitType) {
        // The ad platform becomes the event key and the ad type its string value.
        report("ad_display", adUnitPlatform, adUnitType);
    }

    /**
     * 广告被点击，上报给后台
     */
    public static void adClick(String adUnitPlatform, String adUnitType) {
        report("ad_click", adUnitPlatform, adUnitType);
    }

    /**
     * 设置 Firebase 的 Token
     */
    public static void setFcmToken(String fcmToken) {
        // Works before init because getParameter creates the Parameter on demand.
        DataSDK.getParameter().setFcmTokenAndSendToServerIfNeed(fcmToken);
    }

    /**
     * 设置 Google 广告 id
     */
    public static void setGoogleAdvertiserId(String googleAdvertiserId) {
        DataSDK.getParameter().setGoogleAdvertiserIdAndSendToServerIfNeed(googleAdvertiserId);
    }

    public static Parameter getParameter() {
        // Not synchronized, so two first calls on different threads could each create an instance.
        if (mParameter == null) {
            mParameter = new Parameter();
        }
        return mParameter;
    }


    /**
     * 强制再次发送基础参数
     */
    public void sendBaseParameter() {
        // Set in memory and in preferences so the request survives a restart; if a cycle is in
        // flight, doSendParameter's success handler sees the flag and does not clear it.
        isNeedSendBaseParameter = true;
        Preferences.setBoolean("minovexAnalyticsIsNeedSendBaseParameter", true);
        weakUpIfNeed();
    }

    // 这个接口只能在 init 接口之后调用，否则抛出异常
    public static Context getContext() {
        if (mContext == null) {
            // Records an sdk_error event before throwing, so the misuse is reported once the SDK
            // later uploads.
            EventManager.getInstance().addNewSdkErrorEvent("data_sdk_not_init_context");
            throw new RuntimeException("Analytics library not init exception");
        }
        return mContext;
    }

    public Application getApplication() {
        if (mContext == null) {
            EventManager.getInstance().addNewSdkErrorEvent("data_sdk_not_init_application");
            throw new RuntimeException("Analytics library not init exception");
        }
        return mContext;
    }

    public boolean isRelease() {
        return sIsRelease;
    }

    public boolean isShowLog() {
        return mIsShowLog;
    }

    public void reSendInitBecauseServerNoThisDeviceToken() {
        // Setting the flag makes the next cycle resend the base parameters before any events.
        sendBaseParameter();
    }

    public void stopSendEvent() {
        // Takes effect only in failure handlers; a send already scheduled still runs, and the next
        // send resets the flag.
        mIsStopSendEvent = true;
    }


    // region 私有接口

    /**
     * 等待一段时间发送
     */
    private void waitToSend() {
        // Set before posting so weakUpIfNeed calls during the wait do not post again. The interval
        // is in milliseconds, as postDelayed expects; for example 30000 waits 30 s, which the logs
        // show as 30000 / 1000 = 30.
        isSending = true;
        KLog.d("DataSDK", "I am weak up but lazy, send event later");
        MainHandler.getInstance().postDelayed(() -> {
            KLog.d("DataSDK", "weak up, and try to send to server");
            tryToSendImmediately();
        }, ServerConfig.getInstance().getSendEventInterval());
    }

    /**
     * 发送基础参数
     */
    private void doSendParameter() {
        // 发送之前设置 false 当然就表示不需要再次发送了，
        // 但是发送失败时候一定要记住再次设置 true 表示需要发送
        isNeedSendBaseParameter = false;
        isSending = true;
        mIsStopSendEvent = false;

        Network.sendEventApi()
                .init(getParameter())
                .compose(RxHelper.applyIoSchedulers())
                .subscribe(new CommonSubscriber<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse commonResponse) {
                        // 发送期间又被要求重新发送基础参数时，这里就不能进行 清空 NeedSend 的操作了
                        if (!isNeedSendBaseParameter) {
                            clearNeedSendBase();
                        }
                        // Continues the cycle; it sends events next, or the parameters again if
                        // they were requested during the request.
                        tryToSendImmediately();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (!isRelease()) {
                            KLog.d("DataSDK", "there is not so many data, wait " + ServerConfig.getInstance().getSendEventInterval() / 1000 + "s to the next send :)");
                        }
                        // Only the in-memory flag needs restoring; the preference is still true
                        // because it is cleared only on success.
                        isNeedSendBaseParameter = true;
                        if (!mIsStopSendEvent) {
                            waitToSend();
                        } else {
                            // Ends the cycle so that a later weakUpIfNeed can start a new one.
                            isSending = false;
                        }
                    }
                });


    }

    /**
     * 发送 normal 的事件
     */
    private void doSendNormalEvent() {
        isSending = true;
        // Returns at most getEverySendEventCount events, oldest first in the cached list.
        ArrayList<BaseEvent> event = EventManager.getInstance().getEventListToSend();
        if (CollectionUtil.isEmpty(event)) {
            // With nothing to send the loop stops; the next report, show or active call restarts
            // it through weakUpIfNeed.
            isSending = false;
            KLog.d("DataSDK", "there is no date to send, sleep :)");
            // A parameter send requested while this cycle ran is still carried out even though the
            // queue is empty.
            if (isNeedSendBaseParameter) {
                tryToSendImmediately();
            }
            return;
        } else {
            mIsStopSendEvent = false;
            final Events events = new Events(event);
            Network.sendEventApi()
                    .sendEvent(events)
                    .compose(RxHelper.applyIoSchedulers())
                    .subscribe(new CommonSubscriber<CommonResponse>() {
                        @Override
                        public void onSuccess(CommonResponse commonResponse) {
                            KLog.d("DataSDK", "send events success, the server is ok");
                            // Deletes every stored event whose id is at most the last id in this
                            // batch, from both the database and the cache.
                            EventManager.getInstance().sendToServerSuccess(events);
                            // For example, with a batch size of 30 and 65 queued, 35 remain after
                            // the delete, so the next batch goes at once; with 29 remaining it
                            // waits an interval.
                            if (EventManager.getInstance().hasMoreThanOneTimeToSendEvents()) {
                                // 剩余事件数已达到每次发送的上限，立即发送
                                KLog.d("DataSDK", "this user has too many data, and just send success, send this next 30 data immediately :)");
                                tryToSendImmediately();
                            } else {
                                if (!isRelease()) {
                                    KLog.d("DataSDK", "there is not so many data, wait " + ServerConfig.getInstance().getSendEventInterval() / 1000 + "s to the next send :)");
                                }
                                waitToSend();
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // The batch stays stored, so the retry resends the same events.
                            KLog.e("DataSDK", "Send Normal Event Failed, resend later :(");
                            logException(e);
                            if (!mIsStopSendEvent) {
                                waitToSend();
                            } else {
                                isSending = false;
                            }
                        }
                    });
        }
    }

    /**
     * 需要发送基础参数时，活跃事件转为普通事件等待发送，否则立即发送
     */
    private void doSendActiveEventImmediately(final int activeLevel) {
        // The active event is only sent directly once the base parameters are on the server; until
        // then it is queued as a normal "active_user_N" event.
        if (isNeedSendBaseParameter) {
            KLog.d("DataSDK", "now need to send base parameter, can not send active event, change active event to normal event and wait to send");
            EventManager.getInstance().addNewActiveLevelEvent(activeLevel);
            weakUpIfNeed();
        } else {
            // Built in memory and never stored, so it leaves the queue and isSending untouched and
            // runs alongside any cycle.
            ArrayList<BaseEvent> event = EventManager.getInstance().getActiveEvent(activeLevel);
            final Events events = new Events(event);
            mIsStopSendEvent = false;
            Network.sendEventApi()
                    .sendEvent(events)
                    .compose(RxHelper.applyIoSchedulers())
                    .subscribe(new CommonSubscriber<CommonResponse>() {
                        @Override
                        public void onSuccess(CommonResponse commonResponse) {
                            KLog.d("DataSDK", "Send Active Event success, the server is ok, do nothings about send Active event next");
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            KLog.e("DataSDK", "Send Active Event Failed, add this event to the normal event, and send later :(");
                            logException(e);
                            // 当 Active 发送失败时，需要重新添加这个事件到普通事件队列中
                            EventManager.getInstance().addNewActiveLevelEvent(activeLevel);
                            if (!mIsStopSendEvent) {
                                weakUpIfNeed();
                            }
                        }
                    });
        }
    }


    /**
     * 延时 10 秒获取 Firebase Token
     */
    private void initFirebase() {
        // Posted to the main handler with a 10000 ms delay; any failure is only logged, and the
        // token can still be set later through setFcmToken.
        MainHandler.getInstance().postDelayed(() -> {
            try {
                String token = FirebaseInstanceId.getInstance().getToken();
                setFcmToken(token);
            } catch (Exception e) {
                logException(e);
                KLog.e("DataSDK", "\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193");
                KLog.e("DataSDK", "firebase get token error, maybe you should set token by yourself, not bug");
                KLog.e("DataSDK", "\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191\u2191");
            }
        }, 10000);
    }


    private void initGAdId() {
        // Runs on the executor because getAdvertisingIdInfo must not be called on the main thread.
        ExecutorUtil.submitNormal(new Runnable() {
            @Override
            public void run() {
                // Stays null if Play Services is missing, needs repair, or the lookup throws.
                AdvertisingIdClient.Info info = null;
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                } catch (GooglePlayServicesNotAvailableException e) {
                    logException(e);
                } catch (GooglePlayServicesRepairableException e) {
                    logException(e);
                } catch (Exception e) {
                    logException(e);
                }

                try {
                    String adid = null;
                    try {
                        // With a null info this throws, which is caught, so setGoogleAdvertiserId
                        // receives null.
                        adid = info.getId();
                    } catch (Exception e) {
                        logException(e);
                    }
                    // Any failure in the setter is swallowed by the outer catch.
                    setGoogleAdvertiserId(adid);
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }


    /**
     * 需要时先发送基础参数，否则发送事件
     */
    private void tryToSendImmediately() {
        // Marks the cycle running whether it is entered from a delayed post or directly from a
        // success handler.
        isSending = true;
        // Parameters always go before events; doSendParameter's success handler calls back here to
        // continue with the events.
        if (isNeedSendBaseParameter) {
            // 需要先发送基础参数，再发送事件
            KLog.d("DataSDK", "need to send base parameter, begin to send base parameter");
            doSendParameter();
        } else {
            KLog.d("DataSDK", "need not to send base parameter, begin to send events");
            doSendNormalEvent();
        }
    }

    /**
     * 用户每次发送事件时都需要先检查
     */
    private static void weakUpIfNeed() {
        // The check and the later set of isSending are separate steps with no lock between them.
        if (!DataSDK.getInstance().isSending) {
            DataSDK.getInstance().waitToSend();
        }
    }

    /**
     * 清除首次初始化标志，做相应的缓存工作
     */
    private void clearNeedSendBase() {
        isNeedSendBaseParameter = false;
        // Persisting false stops the parameters being resent on the next launch.
        Preferences.setBoolean("minovexAnalyticsIsNeedSendBaseParameter", false);
    }

    private void logException(Throwable e) {
        // Traces are printed only in non-release builds, and a null throwable is ignored.
        if (e == null || isRelease()) {
            return;
        }
        e.printStackTrace();
    }

    //endregion

    /**
     * 安装来源未设置时回调
     */
    public void onGetNotSetInstallSource(String eventName, String notSetKey, String notSetValue) {
        // Each install-source callback needs a registered listener and a positive
        // isShouldCallBackInstall result.
        if (mInstallFromListener != null && isShouldCallBackInstall()) {
            mInstallFromListener.onGetNotSetInstallSource(eventName, notSetKey, notSetValue);
        }
    }

    /**
     * Facebook 广告安装来源回调
     */
    public void onGetFbInstallSource(String eventName, String key, String value) {
        if (mInstallFromListener != null && isShouldCallBackInstall()) {
            mInstallFromListener.onGetFbInstallSource(eventName, key, value);
        }
    }

    /**
     * facebook 非广告入口的安装来源回调
     */
    public void onGetFbOtherInstallSource(String eventName, String key, String value) {
        if (mInstallFromListener != null && isShouldCallBackInstall()) {
            mInstallFromListener.onGetFbOtherInstallSource(eventName, key, value);
        }
    }

    /**
     * utm_source 安装来源回调
     */
    public void onGetUtmSourceInstallSource(String eventName, String key, String value) {
        if (mInstallFromListener != null && isShouldCallBackInstall()) {
            mInstallFromListener.onGetUtmSourceInstallSource(eventName, key, value);
        }
    }

    /**
     * 查询到 google 广告安装时回调
     */
    public void onGoogleAdInstall(String eventName, String key, String campaignId) {
        if (mInstallFromListener != null && isShouldCallBackInstall()) {
            mInstallFromListener.onGoogleAdInstall(eventName, key, campaignId);
        }
    }

    /**
     * 是否应该回调安装
     */
    private boolean isShouldCallBackInstall() {
        // Compares the stored "greenDaoInstallVersionCode" (default 0) with the version read in
        // init. For example, stored 12 and app 12 allows the callback; stored 10 with app 12,
        // meaning an update, blocks it; before init the MAX_VALUE default blocks it unless the
        // stored value matches.
        boolean shouldCallBackInstall = true;
        if (this.mIsAlwaysCallBackInstallFromListener) {
            KLog.d("DataSDK", "always should call back install");
        } else {
            int sdkInstallVersionCode = Preferences.getInt("greenDaoInstallVersionCode", 0);
            if (sdkInstallVersionCode == this.mReallyInstallVersionCode) {
                KLog.d("DataSDK", "first install, should call back install install listener");
                shouldCallBackInstall = true;
            } else {
                KLog.e("DataSDK", "not first install, should not call back install install listener");
                shouldCallBackInstall = false;
            }
        }
        return shouldCallBackInstall;
    }

}
