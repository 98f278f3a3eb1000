/*
 * Central static entry point for the ad library. init copies InitConfig values into static fields,
 * loads the local ad config through ConfigManager and schedules a delayed server refresh whose
 * response may replace the stored config. Display calls such as showSplashAds, attachAdView and
 * requestAdBackground first pass the same gates: first-run suppression, the persisted no-ad test
 * group and subscription. They then walk a placement's optionAdUnit list from AdsConfig in order,
 * wrapping the caller's AdListener so a failed unit can hand over to the next one. Analytics,
 * crash and LTV events go to listeners taken from InitConfig. init must run first, since many
 * methods read the static fields it fills.
 */
package com.minovex.library.ads;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.bean.AbsBannerAd;
import com.minovex.library.ads.bean.AbsInterAd;
import com.minovex.library.ads.bean.minovex.BaseMinovexPromote;
import com.minovex.library.ads.config.AdPlacementInfo;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.ads.config.JAdConfig;
import com.minovex.library.ads.config.JAdUnitConfig;
import com.minovex.library.ads.config.JMainConfig;
import com.minovex.library.ads.listener.AdListener;
import com.minovex.library.ads.listener.AnalyzeListener;
import com.minovex.library.ads.listener.CrashReportListener;
import com.minovex.library.ads.listener.LTVListener;
import com.minovex.library.ads.network.AdApi;
import com.minovex.library.ads.network.rx.subscriber.CommonSubscriber;
import com.minovex.library.base.AppUtil;
import com.minovex.library.base.BaseManager;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.Preferences;
import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.rx.RxHelper;
import com.minovex.promotion.Promoter;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Random;

import okhttp3.Request;

/**
 * Used both through the singleton (init and config loading) and through static methods that share
 * the static state below, so instance and static calls see the same values.
 */
public class AdsManager {

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile AdsManager sAdsManager;
    private static InitConfig sInitConfig;
    private static CrashReportListener sCrashReportListener;
    private static AnalyzeListener sAnalyzeListener;
    private static LTVListener sLtvListener;
    private static Application sApplication;
    /**
     * These four arrays start as null and are only filled by initConfigFromInitConfig; they list
     * placement keys that the gating methods compare with String.equals.
     */
    private static String[] SUPPORTED_POSITIONS;
    private static String[] WHITE_LIST;
    private static String[] TEST_NO_ADS_BUT_SHOW_THESE_POSITION;
    private static String[] NOT_AUTO_SEND_LTV_SHOW_EVENT;

    /**
     * Defaults to "splash" but is replaced by InitConfig.getPositionSplashAd during init;
     * showSplashAds and destroyInterAdsNotIncludeSplash both use this value.
     */
    private static String POSITION_SPLASH_AD = "splash";

    /**
     * Minimum time in milliseconds between server config loads; the value -1 makes
     * shouldLoadServerConfig load on every start.
     */
    private static long sLoadServerConfigInterval;
    private static String sTestDevice;
    private static String sFbTestDevice;
    /**
     * Stays true for the whole process run in which init first reads the preference; later runs
     * read false.
     */
    private static boolean sFirstTimeForNewUser = true;
    private static boolean sIsNeedConfigB;
    private static boolean sIsOnlyUseConfigA;
    private static boolean isHasSubscription = false;
    /**
     * Preference key holding the version of the last server config that was applied; it is sent
     * with each request and compared with the response.
     */
    private static String ADS_CONFIG_VERSION = "adsConfigVersion";

    /**
     * Only honoured in non-release builds; see isOnlyUseDefaultConfig.
     */
    private static boolean isOnlyUseDefaultConfig;
    /**
     * Stays false until disableAdForTestIfNeed runs, so ads are not suppressed for the test group
     * before that call.
     */
    private static boolean sTestNoAds = false;
    /**
     * When true, getLoadAdDelayTime skips the random delay before a server config load.
     */
    private static boolean sIsCloseRandom;

    private AdsManager() {

    }

    /**
     * Lazy singleton using double-checked locking; the inner null check stops two threads that
     * both passed the outer check from creating two instances.
     */
    public static AdsManager getInstance() {
        if (sAdsManager == null) {
            synchronized (AdsManager.class) {
                if (sAdsManager == null) {
                    sAdsManager = new AdsManager();
                }
            }
        }
        return sAdsManager;
    }

    /**
     * Throws if application or initConfig is null. Returns this so calls can be chained.
     */
    public AdsManager init(Application application, InitConfig initConfig) {
        if (application == null) {
            KLog.e("application is null");
            throw new RuntimeException("you must init AdsManager with application");
        }
        sApplication = application;

        // The base library and Promoter are set up before any Preferences access in this method.
        BaseManager.init(application);
        Promoter.getInstance().init(application, application.getPackageName(), AppUtil.getVersionName(),
            AppUtil.getVersionCode(), true);

        // Must run before the checks below, because isOnlyUseDefaultConfig, isRelease and the
        // delay logic all read the static fields this call fills.
        initConfigFromInitConfig(initConfig);

        final String IS_FIRST_TIME_FOR_USER = "isFirstTimeForUser";
        // The stored flag is read and then set to false straight away, so only the first init
        // after the preference is created sees true.
        sFirstTimeForNewUser = Preferences.getBoolean(IS_FIRST_TIME_FOR_USER, true);
        Preferences.setBoolean(IS_FIRST_TIME_FOR_USER, false);

        // The local config is loaded synchronously, so ads can be served from it before any server
        // response arrives.
        ConfigManager.getInstance().readLocalConfigAndInitAdsConfig();
        if (!isOnlyUseDefaultConfig()) {
            // Debug builds and a newer version code skip the throttle: a load is queued after 10 s
            // without checking shouldLoadServerConfig. Otherwise, after a possibly random delay,
            // loadServerConfigIfShould checks the interval and adds its own 10 s delay.
            if (isShouldLoadAdConfigImmediately()) {
                MainHandler.getInstance().postDelayed(AdsManager.this::reallyLoadServerConfig, 10000);
            } else {
                MainHandler.getInstance().postDelayed(AdsManager.this::loadServerConfigIfShould, getLoadAdDelayTime());
            }
        }

        return this;
    }

    /**
     * Returns the Application stored by init, so callers get an application context, not an
     * Activity.
     */
    public static Context getContext() {
        return getApplication();
    }

    /**
     * Throws a RuntimeException when init has not run yet.
     */
    public static Application getApplication() {
        if (sApplication == null) {
            throw new RuntimeException("");
        }
        return sApplication;
    }

    /**
     * Returns an empty string rather than null when init has not run; ConfigManager reads it
     * through this package-private method.
     */
    String getConfigFileName() {
        String configFileName = "";
        if (sInitConfig != null) {
            configFileName = sInitConfig.getConfigFileName();
        } else {
            KLog.d("ads", "sInitConfig is null, may be this is a but because you not init the adslibrary");
        }
        return configFileName;
    }

    String getAssetConfigFileName() {
        String assetConfigFileName = "";
        if (sInitConfig != null) {
            assetConfigFileName = sInitConfig.getAssetConfigFileNameWithPath();
        } else {
            KLog.d("ads", "sInitConfig is null, may be this is a but because you not init the adslibrary");
        }
        return assetConfigFileName;
    }

    /**
     * Each event forwarder returns true only when a listener was set and the call was handed to
     * it; false means the event was dropped.
     */
    public static boolean postException(Throwable throwable) {
        boolean success = false;
        if (sCrashReportListener != null) {
            sCrashReportListener.postException(throwable);
            success = true;
        }

        return success;
    }

    /**
     * Clicks are forwarded for any non-null ad, whatever its placement.
     */
    public static boolean sendLTVAdClick(AbsAd absAd) {
        boolean success = false;
        if (sLtvListener != null && absAd != null) {
            sLtvListener.adClick(absAd);
            success = true;
        }

        return success;
    }

    public static boolean sendLTVAdImpression(AbsAd absAd) {
        boolean success = false;
        // Impressions from positions in NOT_AUTO_SEND_LTV_SHOW_EVENT are not sent. Clicks above
        // are not filtered by that list.
        if (sLtvListener != null && absAd != null && !notAutoSendLtvShowEvent(absAd)) {
            sLtvListener.adShow(absAd);
            success = true;
        }

        return success;
    }

    public static boolean sendAdsEvent(String event, String supplyId, String placementId) {
        boolean success = false;
        if (sAnalyzeListener != null) {
            sAnalyzeListener.sendAdsEvent(event, supplyId, placementId);
            success = true;
        }

        return success;
    }

    /**
     * A null event is dropped, but a null absAd is passed through to the listener.
     */
    public static boolean sendAdsFaildEvent(AbsAd absAd, String event) {
        boolean success = false;
        if (sAnalyzeListener != null && event != null) {
            sAnalyzeListener.sendAdFaildEvent(absAd, event);
            success = true;
        }

        return success;
    }

    public static boolean sendAdsEvent(AbsAd absAd, String event) {
        boolean success = false;
        if (sAnalyzeListener != null) {
            sAnalyzeListener.sendAdsEvent(absAd, event);
            success = true;
        }

        return success;
    }

    /**
     * Lets the public display methods work even when init's local config load has not populated
     * AdsConfig yet.
     */
    private static void initAdsConfigIfNeed() {
        if (!AdsConfig.isInited()) {
            ConfigManager.getInstance().readLocalConfigAndInitAdsConfig();
        }
    }

    /**
     * 按配置的百分比随机决定当前用户是否进入无广告测试组，结果保存在本地，
     * 配置的百分比为 -1 时清除该结果。
     */
    public static void disableAdForTestIfNeed() {
        // Once stored, the group decision persists across runs. A configured percentage of -1
        // clears it for this run only; the next call will draw again.
        if (Preferences.contains("adTestNoAd")) {
            if (AdsConfig.getInstance().testNoAdPercentage == -1) {
                Preferences.remove("adTestNoAd");
                sTestNoAds = false;
            } else {
                sTestNoAds = Preferences.getBoolean("adTestNoAd", false);
            }
        } else {
            // The low digits of the clock act as a 0–99 bucket. With testNoAdPercentage 10, a time
            // ending in ...07 gives 7 < 10, so the user joins the no-ad group; ...42 does not.
            // With no stored value and a percentage of -1, no bucket is below -1, so false is
            // stored.
            long temp = System.currentTimeMillis() % 100;
            sTestNoAds = temp < AdsConfig.getInstance().testNoAdPercentage;
            Preferences.setBoolean("adTestNoAd", sTestNoAds);
        }
        if (sTestNoAds) {
            KLog.d("ads", "i am test no ad");
        }
    }

    private static boolean isTestNoAds() {
        return sTestNoAds;
    }

    /**
     * True only in the first run after install and only when the config sets donotShowAdFirstTime.
     */
    public static boolean shouldDisableAdsForFirstTime() {
        return sFirstTimeForNewUser && AdsConfig.getInstance().donotShowAdFirstTime;
    }

    public static boolean isFirstTimeForNewUser() {
        return sFirstTimeForNewUser;
    }

    public static boolean isHasSubscription() {
        return isHasSubscription;
    }

    /**
     * Exact, case-sensitive match against the positions from InitConfig.
     */
    public static boolean isSupportedPosition(String position) {
        boolean supportedPosition = false;
        for (String p : SUPPORTED_POSITIONS) {
            if (position.equals(p)) {
                supportedPosition = true;
                break;
            }
        }
        return supportedPosition;
    }

    /**
     * Returns false for a null key. Users outside the test group get true for any key. Users in
     * the test group get true only for keys listed in TEST_NO_ADS_BUT_SHOW_THESE_POSITION; an
     * empty or missing list blocks every position.
     */
    private static boolean testNoAdsShowThisPosition(String placementKey) {
        boolean testNoAdsShowThisPosition = false;
        if (placementKey != null) {
            if (!isTestNoAds()) {
                testNoAdsShowThisPosition = true;
            } else {
                if (TEST_NO_ADS_BUT_SHOW_THESE_POSITION == null
                    || TEST_NO_ADS_BUT_SHOW_THESE_POSITION.length == 0) {
                    return testNoAdsShowThisPosition;
                }
                for (String p : TEST_NO_ADS_BUT_SHOW_THESE_POSITION) {
                    if (placementKey.equals(p)) {
                        testNoAdsShowThisPosition = true;
                        break;
                    }
                }
            }
        }
        return testNoAdsShowThisPosition;
    }

    /**
     * Preloads every unit of each enabled placement whose key matches, without showing anything:
     * interstitials are requested and banners load with no parent view. Returns true once the
     * gates pass, even if no placement matched the key.
     */
    public static boolean requestAdBackground(Context context, String placementKey) {
        boolean success = false;
        initAdsConfigIfNeed();
        if (testNoAdsShowThisPosition(placementKey)) {
            if (shouldDisableAdsForFirstTime()) {
                KLog.a("ads", "requestAdBackground, ads disabled for first time");
            } else if (isHasSubscription()) {
                KLog.a("ads", "the user has subscription, not show ads");
            } else {
                // Matching is done over adsInfo directly, so duplicate entries with the same key
                // are all preloaded.
                for (AdPlacementInfo info : AdsConfig.getInstance().adsInfo) {
                    if (info.placementEnable && info.placementKey.equals(placementKey)) {
                        for (AbsAd ad : info.optionAdUnit) {
                            if (ad instanceof AbsInterAd) {
                                AbsInterAd interAd = (AbsInterAd) ad;
                                interAd.request(context);
                            } else if (ad instanceof AbsBannerAd) {
                                ((AbsBannerAd) ad).showAds(context, null);
                            }
                        }
                    }
                }
                success = true;
            }
        }

        return success;
    }

    /**
     * Unlike attachAdView, this path does not consult the no-ad test group. It shows the first
     * unit of the splash placement that is ready and preloads the others.
     */
    public static boolean showSplashAds(Context context, ViewGroup parentView, final AdListener listener) {
        boolean success = false;
        initAdsConfigIfNeed();
        if (shouldDisableAdsForFirstTime()) {
            KLog.a("ads", "showSplashAds, ads disabled for first time");
        } else if (isHasSubscription()) {
            KLog.a("ads", "the user has subscription, not show ads");
        } else {
            AdPlacementInfo info = AdsConfig.getInstance().getAdPositionInfo(POSITION_SPLASH_AD);
            if (info == null) {
                KLog.a("ads", "show ads, placementKey info is null:" + POSITION_SPLASH_AD);
            } else if (!info.placementEnable) {
                KLog.a("ads", "show ads, placementKey disabled");
            } else {
                // Forwards callbacks to the caller's listener, which may be null. Load failures of
                // single units are not forwarded here; the caller only gets the single
                // onAdLoadFailed(null) below.
                AdListener commonListener = new AdListener() {
                    @Override
                    public void onAdLoaded(AbsAd ad) {
                        if (listener != null) {
                            listener.onAdLoaded(ad);
                        }
                    }

                    @Override
                    public void onAdDisplayed(AbsAd ad) {
                        if (listener != null) {
                            listener.onAdDisplayed(ad);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(AbsAd ad) {

                    }

                    @Override
                    public void onAdClicked(AbsAd ad) {
                        if (listener != null) {
                            listener.onAdClicked(ad);
                        }
                    }

                    @Override
                    public void onAdClosed(AbsAd ad) {
                        if (listener != null) {
                            listener.onAdClosed(ad);
                        }
                    }

                    @Override
                    public boolean shouldShow(AbsAd ad) {
                        if (listener != null) {
                            return listener.shouldShow(ad);
                        }
                        // With no caller listener, every ad is allowed to show.
                        return true;
                    }
                };

                // Units are tried in list order. For units [A, B] where A's show() returns false,
                // A is requested for a later start and B is tried; the loop stops at the first
                // unit that displays.
                for (AbsAd ad : info.optionAdUnit) {
                    if (ad instanceof AbsInterAd) {
                        AbsInterAd interAd = (AbsInterAd) ad;
                        interAd.setAdListener(commonListener);
                        if (interAd.show()) {
                            success = true;
                            break;
                        } else {
                            interAd.request(context);
                        }
                    } else if (ad instanceof AbsBannerAd) {
                        AbsBannerAd bannerAd = (AbsBannerAd) ad;
                        bannerAd.setAdListener(commonListener);
                        // A ready banner reports onAdLoaded at once, because its load already
                        // happened earlier. It is then shown in parentView; a banner that is not
                        // ready only starts loading with a null parent.
                        if (bannerAd.isReady()) {
                            if (listener != null) {
                                listener.onAdLoaded(ad);
                            }
                            success = true;
                            bannerAd.showAds(context, parentView);
                            break;
                        } else {
                            bannerAd.showAds(context, null);
                        }
                    }
                }

                // Reached when no unit could display now, including an empty optionAdUnit list.
                if (!success) {
                    if (listener != null) {
                        listener.onAdLoadFailed(null);
                    }
                }
            }
        }

        return success;
    }

    /**
     * Each overload forwards to the five-argument version, with null for a missing parent view or
     * listener and false for the force flag.
     */
    public static boolean attachAdView(Context context, String placementKey) {
        return attachAdView(context, placementKey, null, null, false);
    }

    public static boolean attachAdView(Context context, String placementKey, ViewGroup parentView) {
        return attachAdView(context, placementKey, parentView, null, false);
    }

    public static boolean attachAdView(Context context, String placementKey, ViewGroup parentView, AdListener adListener) {
        return attachAdView(context, placementKey, parentView, adListener, false);
    }

    public static boolean attachAdView(Context context, String placementKey, ViewGroup parentView, boolean isShowAdsImmediatelyAndNotCarePriority) {
        return attachAdView(context, placementKey, parentView, null, isShowAdsImmediatelyAndNotCarePriority);
    }

    public static boolean attachAdView(Context context, String placementKey, ViewGroup parentView, boolean isShowAdsImmediatelyAndNotCarePriority, AdListener adListener) {
        return attachAdView(context, placementKey, parentView, adListener, isShowAdsImmediatelyAndNotCarePriority);
    }

    /**
     * Returns true once a unit has been handed to the private attachAdView, not when an ad is
     * actually displayed; the result arrives later through adListener.
     */
    public static boolean attachAdView(Context context, String placementKey, ViewGroup parentView, AdListener adListener, boolean isShowAdsImmediatelyAndNotCarePriority) {
        boolean success = false;
        initAdsConfigIfNeed();
        if (shouldDisableAdsForFirstTime()) {
            KLog.a("ads", "attachAdView, ads disabled for first time");
        } else if (testNoAdsShowThisPosition(placementKey)) {
            if (isHasSubscription()) {
                KLog.a("ads", "the user has subscription, not show ads");
            } else {
                AdPlacementInfo info = AdsConfig.getInstance().getAdPositionInfo(placementKey);
                if (info == null) {
                    KLog.a("ads", "show banner ads, placementKey info is null:" + placementKey);
                } else if (!info.placementEnable) {
                    KLog.a("ads", "show banner ads, placementKey disabled");
                } else {
                    KLog.a("ads", "attachAdView, placementKey:" + info.placementKey);
                    if (info.optionAdUnit != null && info.optionAdUnit.size() > 0) {
                        // 强制显示的时候不受Priority影响
                        if (parentView != null && isShowAdsImmediatelyAndNotCarePriority) {
                            for (AbsAd a : info.optionAdUnit) {
                                if (a != null && a.isReady()) {
                                    attachAdView(context, a, placementKey, parentView, adListener, isShowAdsImmediatelyAndNotCarePriority);
                                    return true;
                                }
                            }
                        }
                        // Otherwise loading starts with the highest-priority unit. The wrapper
                        // listener moves down the list on each failure; see the private
                        // attachAdView.
                        attachAdView(context, info.optionAdUnit.get(0), placementKey, parentView, adListener, isShowAdsImmediatelyAndNotCarePriority);
                        success = true;
                    }
                }
            }
        }

        return success;
    }

    /**
     * Destroys every unit of each enabled interstitial placement except the splash one. When the
     * user has a subscription it only logs.
     */
    public static void destroyInterAdsNotIncludeSplash() {
        if (isHasSubscription()) {
            KLog.a("ads", "the user has subscription, not show ads");
        } else {
            ArrayList<AdPlacementInfo> needDestroyInterAdPlacementInfo = new ArrayList<>();
            for (AdPlacementInfo info : AdsConfig.getInstance().adsInfo) {
                if (info.placementEnable && info.isInterPositionInfo() && !info.placementKey.equals(POSITION_SPLASH_AD)) {
                    KLog.d("ads", "========collect destroyInterAds key:" + info.placementKey + "========");
                    // contains keeps a placement that appears several times in adsInfo from being
                    // destroyed twice.
                    if (!needDestroyInterAdPlacementInfo.contains(info)) {
                        needDestroyInterAdPlacementInfo.add(info);
                    }
                }
            }
            for (AdPlacementInfo info : needDestroyInterAdPlacementInfo) {
                KLog.d("ads", "========do destroyInterAds key:" + info.placementKey + "========");
                for (AbsAd ad : info.optionAdUnit) {
                    // Every unit of a placement that reports isInterPositionInfo is cast to
                    // AbsInterAd here.
                    AbsInterAd inter = (AbsInterAd) ad;
                    inter.destroy();
                }
            }
        }
    }

    /**
     * Detaching the listeners keeps later callbacks from reaching a screen that has gone away; the
     * ads themselves stay loaded.
     */
    public static void clearAdListener(String placementKey) {
        if (isHasSubscription()) {
            KLog.a("ads", "the user has subscription, not show ads");
        } else {
            if (shouldDisableAdsForFirstTime()) {
                KLog.a("ads", "clearAdListener, ads disabled for first time");
            } else {
                AdPlacementInfo info = AdsConfig.getInstance().getAdPositionInfo(placementKey);
                if (info == null) {
                    KLog.a("ads", "clearAdListener, placementKey info is null:" + placementKey);
                } else {
                    for (AbsAd ad : info.optionAdUnit) {
                        ad.setAdListener(null);
                    }
                }
            }
        }
    }


    /**
     * Only banner units are destroyed; other unit types of the placement are left untouched. A
     * null key does nothing.
     */
    public static void clearAdView(String placementKey) {
        if (placementKey != null) {
            if (shouldDisableAdsForFirstTime()) {
                KLog.a("ads", "clearAdView, ads disabled for first time");
            } else if (isHasSubscription()) {
                KLog.a("ads", "the user has subscription, not show ads");
            } else {
                AdPlacementInfo info = AdsConfig.getInstance().getAdPositionInfo(placementKey);
                if (info == null) {
                    KLog.a("ads", "show banner ads, placementKey info is null:" + placementKey);
                } else {
                    for (AbsAd ad : info.optionAdUnit) {
                        if (ad instanceof AbsBannerAd) {
                            AbsBannerAd bannerAd = (AbsBannerAd) ad;
                            bannerAd.destroy();
                        }
                    }
                }
            }
        }
    }

    /**
     * Defaults to true before init. That makes the test-device getters return null and turns off
     * the debug-only config switches.
     */
    public static boolean isRelease() {
        boolean isRelease;
        if (sInitConfig == null) {
            KLog.e("sInitConfig is null");
            isRelease = true;
        } else {
            isRelease = sInitConfig.isRelease();
        }
        return isRelease;
    }

    /**
     * Both URL getters log an error and return a built-in URL when init has not run.
     */
    public static String getBaseUrl() {
        String baseUrl;
        if (sInitConfig == null) {
            KLog.e("sInitConfig is null");
            baseUrl = "http://api.example/";
        } else {
            baseUrl = sInitConfig.getBaseUrl();
        }
        return baseUrl;
    }

    public static String getTestBaseUrl() {
        String testBaseUrl;
        if (sInitConfig == null) {
            KLog.e("sInitConfig is null");
            testBaseUrl = "http://test-api.example/";
        } else {
            testBaseUrl = sInitConfig.getTestBaseUrl();
        }
        return testBaseUrl;
    }

    public static String[] getWhiteListWithoutShowInterval() {
        return WHITE_LIST;
    }

    /**
     * Returns whatever app config JSON ConfigManager currently holds, which reallyLoadServerConfig
     * replaces after a newer server config.
     */
    public static String getAppConfigJson() {
        KLog.d("App get app config json");
        return ConfigManager.getInstance().getAppJson();
    }

    public static long getSplashAdWaitTime() {
        return AdsConfig.getInstance().splashAdWaitTime;
    }

    /**
     * Test device IDs are only handed out in non-release builds.
     */
    public static String getTestDevice() {
        return isRelease() ? null : sTestDevice;
    }

    public static String getFbTestDevice() {
        return isRelease() ? null : sFbTestDevice;
    }

    boolean isOnlyUseDefaultConfig() {
        return !isRelease() && isOnlyUseDefaultConfig;
    }

    /**
     * Parsed as (!isRelease() && sIsOnlyUseConfigA) ? false : sIsNeedConfigB. It returns false
     * only in a non-release build with only-config-A set, and otherwise the configured value.
     */
    boolean isNeedConfigB() {
        return !isRelease() && sIsOnlyUseConfigA ? false : sIsNeedConfigB;
    }

    /**
     * Ad objects are built by InitConfig's factory; returns null when adInfo is null or init has
     * not run.
     */
    public AbsAd newAdObject(JAdUnitConfig adInfo) {
        AbsAd ad = null;
        if (adInfo != null && sInitConfig != null) {
            ad = sInitConfig.newAdObject(adInfo);
        }

        return ad;
    }

    /**
     * Assigns the user once, 50/50 by clock parity, to plan 1 (config A) or plan 2 (config B), and
     * persists the choice so later calls and runs agree. Any stored value other than 2 means A.
     */
    public boolean isShouldUseConfigB() {
        boolean shouldUseConfigB;

        if (Preferences.contains("whichPlanShouldBeUse")) {
            int planIndex = Preferences.getInt("whichPlanShouldBeUse", -1);

            if (planIndex == 2) {
                shouldUseConfigB = true;
            } else {
                shouldUseConfigB = false;
            }

        } else {
            if (System.currentTimeMillis() % 2 == 0) {
                shouldUseConfigB = false;
                Preferences.setInt("whichPlanShouldBeUse", 1);
            } else {
                shouldUseConfigB = true;
                Preferences.setInt("whichPlanShouldBeUse", 2);
            }
        }

        return shouldUseConfigB;
    }

    /**
     * Sets the flag in memory and destroys current ads. Later show, attach and request calls then
     * return false, until init sets the flag again from InitConfig.
     */
    public static void subscriptionAndClearAds() {
        isHasSubscription = true;
        clearAllAds();
    }


    /**
     * Builds a wrapper listener and starts one unit by type: banners show in parentView,
     * interstitials are requested and shown, and promote ads show in parentView. Later failures
     * chain on through the wrapper.
     */
    private static void attachAdView(Context context, final AbsAd ad, final String placementKey, final ViewGroup parentView, final AdListener listener, final boolean isShowAdsImmediatelyAndNotCarePriority) {
        if (ad == null) {
            KLog.d("ads", "ad is null, attach ad failed");
        } else {
            AdListener commonListener = new AdListener() {
                @Override
                public void onAdLoaded(AbsAd ad) {
                    if (listener != null) {
                        listener.onAdLoaded(ad);
                    }
                }

                @Override
                public void onAdDisplayed(AbsAd ad) {
                    if (listener != null) {
                        listener.onAdDisplayed(ad);
                    }
                }

                @Override
                public void onAdLoadFailed(AbsAd ad) {
                    // The placement is looked up again at failure time, so the fallback follows
                    // AdsConfig as it is then, not as it was when the attach started.
                    AdPlacementInfo info = AdsConfig.getInstance().getAdPositionInfo(placementKey);
                    boolean isReadyAd = false;
                    if (info.optionAdUnit != null) {
                        // 强制显示的时候不受Priority影响
                        if (isShowAdsImmediatelyAndNotCarePriority && parentView != null) {
                            for (int i = 0; i < info.optionAdUnit.size(); i++) {
                                AbsAd a = info.optionAdUnit.get(i);
                                if (a != null && a.isReady()) {
                                    attachAdView(context, a, placementKey, parentView, listener, true);
                                    return;
                                }
                            }
                        }

                        // Falls back to the next unit in priority order. For units [A, B, C], a
                        // failure of A (index 0, 1 <= 2) attaches B. A failure of C (index 2, 3 <=
                        // 2 is false) reports onAdLoadFailed(C). An ad that is no longer in the
                        // list (index -1) also reports failure.
                        int index = info.optionAdUnit.indexOf(ad);
                        KLog.d("ads", "attachAdView onAdLoadFailed index:" + index + " placementKey:" + info.placementKey);
                        if (index >= 0 && index + 1 <= info.optionAdUnit.size() - 1) {
                            attachAdView(context, info.optionAdUnit.get(index + 1), placementKey, parentView, listener, isShowAdsImmediatelyAndNotCarePriority);
                            isReadyAd = true;
                        }
                    }
                    // The caller hears of a failure only when no fallback unit was started.
                    if (!isReadyAd && listener != null) {
                        listener.onAdLoadFailed(ad);
                    }
                }

                @Override
                public void onAdClicked(AbsAd ad) {
                    if (listener != null) {
                        listener.onAdClicked(ad);
                    }
                }

                @Override
                public void onAdClosed(AbsAd ad) {
                    if (listener != null) {
                        listener.onAdClosed(ad);
                    }
                }

                @Override
                public boolean shouldShow(AbsAd ad) {
                    if (listener != null) {
                        return listener.shouldShow(ad);
                    }
                    return true;
                }
            };
            // Set before showing so callbacks fired during showAds or requestAndShow already reach
            // the wrapper.
            ad.setAdListener(commonListener);

            if (ad instanceof AbsBannerAd) {
                KLog.d("ads", "attach banner ad:" + ad);
                AbsBannerAd bannerAd = (AbsBannerAd) ad;
                try {
                    // A banner that is already loaded may not fire its own load callback again, so
                    // onAdLoaded is sent here before it is shown.
                    if (bannerAd.isReady() && listener != null) {
                        listener.onAdLoaded(bannerAd);
                    }
                    bannerAd.showAds(context, parentView);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!AdsManager.isRelease()) {
                        throw new IllegalArgumentException("showAds Exception!!!");
                    }
                }

            } else if (ad instanceof AbsInterAd) {
                AbsInterAd interAd = (AbsInterAd) ad;
                KLog.d("ads", "attach inter ad");
                interAd.requestAndShow(context);
            } else if (ad instanceof BaseMinovexPromote) {
                ((BaseMinovexPromote) ad).show(context, parentView);
            }
        }
    }

    /**
     * Applies the interval throttle and then waits another 10 s before the request.
     */
    private void loadServerConfigIfShould() {
        KLog.d("ads", "begin to load ad config if should");
        if (shouldLoadServerConfig()) {
            MainHandler.getInstance().postDelayed(this::reallyLoadServerConfig, 10000);
        }
    }

    private void reallyLoadServerConfig() {
        KLog.d("ads", "load ad config, really send a request");
        // 0 is sent when no server config has been applied yet, so any version above 0 from the
        // server is taken as newer.
        final int lastConfigVersion = Preferences.getInt(ADS_CONFIG_VERSION, 0);
        AdApi.config().getConfig(String.valueOf(lastConfigVersion))
                .compose(RxHelper.applyIoSchedulers())
                .subscribe(new CommonSubscriber<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse commonResponse) {
                        KLog.d("ads", "load ad config server success :-)");
                        // The load time and version code are recorded on every successful
                        // response, even an empty one. That restarts the interval throttle and
                        // stops the new-version shortcut in isShouldLoadAdConfigImmediately.
                        Preferences.setLong("lastLoadServerAdTime", System.currentTimeMillis());
                        Preferences.setInt("oldLoadAdVersionCode", AppUtil.getVersionCode());
                        LinkedTreeMap data = null;
                        JMainConfig mainConfig = null;

                        if (commonResponse != null) {
                            KLog.i(commonResponse);
                            data = (LinkedTreeMap) commonResponse.getData();

                            KLog.i(data);
                            // The untyped Gson map is turned back into JSON and parsed as
                            // JMainConfig to get typed access, while data keeps the raw map for
                            // saving.
                            String rp = GsonUtil.toJson(data);
                            KLog.i(rp);
                            mainConfig = GsonUtil.fromJson(rp, JMainConfig.class);
                            KLog.i(mainConfig);
                        }
                        KLog.d(mainConfig);
                        if (mainConfig != null && mainConfig.getConfig() != null && mainConfig.getConfig().getAdConfig() != null) {
                            int newAdConfigVersion = mainConfig.getConfigVersion();
                            // A version at or below the stored one is ignored, so an older or
                            // repeated response never overwrites the local config.
                            if (newAdConfigVersion <= lastConfigVersion) {
                                KLog.d("load ad config, this config version is too old, and not update local config");
                            } else {
                                // The new version is stored before the config is saved, so a later
                                // failure in this block still means this version will not be
                                // downloaded again.
                                Preferences.setInt(ADS_CONFIG_VERSION, newAdConfigVersion);
                                JAdConfig adConfig = mainConfig.getConfig().getAdConfig();
                                KLog.d("ads", adConfig);
                                LinkedTreeMap config = (LinkedTreeMap) data.get("config");
                                KLog.d(data);
                                // The raw config map is persisted, so the next
                                // readLocalConfigAndInitAdsConfig can use it.
                                ConfigManager.saveToLocal(config);

                                String appJson;
                                // When the user's persisted plan is B and the response contains
                                // adConfigB, its appConfig is used; otherwise adConfig's appConfig
                                // is used.
                                if (AdsManager.getInstance().isShouldUseConfigB() && config.get("adConfigB") != null) {
                                    appJson = GsonUtil.toJson(((LinkedTreeMap) config.get("adConfigB")).get("appConfig"));
                                } else {
                                    appJson = GsonUtil.toJson(((LinkedTreeMap) config.get("adConfig")).get("appConfig"));
                                }
                                ConfigManager.getInstance().setAppConfigJson(appJson);
                            }

                        } else {
                            KLog.d("load ad config from server, but config is empty, maybe you your local config version is same the server config version. local config version:" + lastConfigVersion);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        KLog.e("ads", "load ad config from server failed :-(");
                        e.printStackTrace();
                    }
                });
    }

    /**
     * With sLoadServerConfigInterval 3,600,000 and a last load 1,000,000 ms ago, the gap is not
     * larger than the interval. The method returns false and logs a wait of 2,600 s.
     */
    private boolean shouldLoadServerConfig() {
        boolean shouldLoadServerConfig;
        if (sLoadServerConfigInterval == -1) {
            KLog.d("ads", "load ad config: load server ad every time, you can not load ad config every time by getLoadServerConfigInterval() in InitConfig");
            shouldLoadServerConfig = true;
        } else {
            long lastLoadServerAdConfigTime = Preferences.getLong("lastLoadServerAdTime", 0);
            long now = System.currentTimeMillis();
            if (now - lastLoadServerAdConfigTime > sLoadServerConfigInterval) {
                shouldLoadServerConfig = true;
                KLog.w("ads", "load ad config from server success :-)");
            } else {
                KLog.e("ads", "load ad config from server too frequently, not load this time. Will load ad config in " + ((sLoadServerConfigInterval - (now - lastLoadServerAdConfigTime)) / 1000) + "s");
                shouldLoadServerConfig = false;
            }
        }

        return shouldLoadServerConfig;
    }

    /**
     * Compares the ad's placementKey with each listed position; null entries are skipped and a
     * missing or empty list sends every impression.
     */
    private static boolean notAutoSendLtvShowEvent(AbsAd absAd) {
        boolean notSend = false;
        if (NOT_AUTO_SEND_LTV_SHOW_EVENT != null && NOT_AUTO_SEND_LTV_SHOW_EVENT.length != 0) {
            for (String position : NOT_AUTO_SEND_LTV_SHOW_EVENT) {
                if (position != null && position.equals(absAd.placementKey)) {
                    notSend = true;
                    KLog.d("ads", "not auto send show event to this position");
                    break;
                }
            }
        }
        return notSend;
    }

    /**
     * Destroys only the ads of the positions in SUPPORTED_POSITIONS; placements in AdsConfig under
     * other keys are left as they are.
     */
    private static void clearAllAds() {
        if (SUPPORTED_POSITIONS != null) {
            for (String p : SUPPORTED_POSITIONS) {
                AdPlacementInfo info = AdsConfig.getInstance().getAdPositionInfo(p);
                if (info != null) {
                    for (AbsAd ad : info.optionAdUnit) {
                        if (ad != null) {
                            ad.destroy();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when randomness is turned off or when the last successful load is more than
     * 90,000,000 ms (25 hours) old. Otherwise it returns a random delay from 0 up to just under
     * one hour, spreading server requests over time.
     */
    private long getLoadAdDelayTime() {
        long delayTime = 0;
        if (sIsCloseRandom) {
            KLog.e("ads", "load ad config immediately, not random, not suggest");
        } else {
            long lastLoadServerAdConfigTime = Preferences.getLong("lastLoadServerAdTime", 0);
            long now = System.currentTimeMillis();
            if (now - lastLoadServerAdConfigTime > 90000000) {
                KLog.e("ads", "not load ad config too long, load ad config immediately");
                return delayTime;
            } else {
                delayTime = new Random().nextInt(60 * 60 * 1000);
                KLog.d("ads", "not load ad config immediately, delay: " + delayTime);
            }
        }
        return delayTime;
    }

    /**
     * In release builds a version code above the one stored on the last successful load means an
     * immediate load; with no stored value, 0 is used.
     */
    private boolean isShouldLoadAdConfigImmediately() {
        boolean shouldLoadAdConfigImmediately;
        if (!AdsManager.isRelease()) {
            KLog.d("ads", "load ad config, this is debug, not delay");
            shouldLoadAdConfigImmediately = true;
        } else {
            int oldLoadAdConfigVersionCode = Preferences.getInt("oldLoadAdVersionCode", 0);
            int nowLoadAdConfigVersionCode = AppUtil.getVersionCode();
            if (nowLoadAdConfigVersionCode - oldLoadAdConfigVersionCode > 0) {
                shouldLoadAdConfigImmediately = true;
                KLog.d("ads", "you are a new apk file, load ad config immediately");
            } else {
                shouldLoadAdConfigImmediately = false;
            }
        }
        return shouldLoadAdConfigImmediately;
    }

    /**
     * Copies every InitConfig setting into static fields once, so later static calls read these
     * fields instead of calling InitConfig again; a second init overwrites them all.
     */
    private void initConfigFromInitConfig(InitConfig initConfig) {
        if (initConfig == null) {
            KLog.e("initConfig is null");
            throw new RuntimeException("you must init InitConfig with InitConfig");
        } else {
            sInitConfig = initConfig;

            sAnalyzeListener = sInitConfig.getAnalyzeListener();
            sCrashReportListener = sInitConfig.getCrashReportListener();
            sLtvListener = sInitConfig.getLtvListener();
            SUPPORTED_POSITIONS = sInitConfig.getAdSupposePosition();
            WHITE_LIST = sInitConfig.getWhiteListWithoutShowInterval();
            TEST_NO_ADS_BUT_SHOW_THESE_POSITION = sInitConfig.getTestNoAdsButShowThesePosition();
            POSITION_SPLASH_AD = sInitConfig.getPositionSplashAd();
            NOT_AUTO_SEND_LTV_SHOW_EVENT = sInitConfig.getNotAutoSendLtvShowEvent();
            isOnlyUseDefaultConfig = sInitConfig.isOnlyUseDefaultConfig();
            sTestDevice = sInitConfig.getTestDevice();
            sFbTestDevice = sInitConfig.getFbTestDevice();
            sLoadServerConfigInterval = sInitConfig.getLoadServerConfigInterval();
            sIsNeedConfigB = sInitConfig.isNeedConfigB();
            sIsOnlyUseConfigA = sInitConfig.isOnlyUseConfigA();
            isHasSubscription = sInitConfig.isHasSubscription();
            sIsCloseRandom = sInitConfig.isCloseRandom();
            KLog.d("ads", "init initConfig success");
        }

    }

    /**
     * Lets InitConfig adjust outgoing OkHttp requests; does nothing before init.
     */
    public static void updateRequestBuilder(Request.Builder builder) {
        if (sInitConfig != null) {
            sInitConfig.updateRequestBuilder(builder);
        }
    }
}
