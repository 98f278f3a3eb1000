/*
 * Process-wide ad settings rebuilt from a JAdConfig by init. Global values are copied first, then,
 * unless the user has a subscription, each supported and enabled placement becomes an
 * AdPlacementInfo whose ad objects are created by AdsManager and sorted. Lookups by placement key
 * and the action-button drawable choice read this shared singleton, and isInited tells callers
 * whether init has completed at least once.
 */
package com.minovex.library.ads.config;

import android.text.TextUtils;

import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.AbsAd;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collections;

public class AdsConfig {
    /**
     * Set by init on both of its exit paths and never reset by clear, so it stays true after the
     * first completed init.
     */
    private static boolean sInited = false;
    private static AdsConfig gInstance = null;
    public int splashAdWaitTime = 3500;
    public boolean donotShowAdFirstTime; // 不在第一次打开App时显示广告
    public int interAdShowDuration;
    public int testNoAdPercentage = 0; // 测试时不显示广告的概率
    public boolean isAdLoadSuccessOutTime = false;
    public ArrayList<AdPlacementInfo> adsInfo = new ArrayList<>();
    private String actionButtonBackground = null;

    private AdsConfig() {
    }

    public static AdsConfig getInstance() {
        if (gInstance == null)
            gInstance = new AdsConfig();
        return gInstance;
    }

    /**
     * Returns the first placement with this key, or null when the key is absent or its placement
     * was disabled in config; placementKey must be non-null.
     */
    public AdPlacementInfo getAdPositionInfo(String placementKey) {
        for (AdPlacementInfo info : adsInfo) {
            if (placementKey.equals(info.placementKey)) {
                return info;
            }
        }

        return null;
    }

    public static boolean isInited() {
        return sInited;
    }

    public static void init(JAdConfig config) {
        // Empties adsInfo from a previous init so placements are not duplicated; getInstance must
        // run before updateGlobalConfig, which writes through gInstance directly and would fail on
        // a first call otherwise.
        clear();
        getInstance();
        updateGlobalConfig(config);

        // Subscribers keep the global values but get no placements, leaving adsInfo empty so every
        // getAdPositionInfo lookup returns null.
        if (AdsManager.isHasSubscription()) {
            sInited = true;
            KLog.e("ads", "You are a subscription user, not show ads");
            return;
        }


        for (JPlacementAdsConfig positionAdsConfig : config.placementAdsConfig) {
            if (AdsManager.isSupportedPosition(positionAdsConfig.placementKey)) {
                AdPlacementInfo positionInfo = new AdPlacementInfo();

                // Only the exact string "true" enables a placement; null, empty or "TRUE" leave it
                // out of adsInfo entirely.
                positionInfo.placementEnable = !TextUtils.isEmpty(positionAdsConfig.placementEnable) &&
                        positionAdsConfig.placementEnable.equals("true");
                if (!positionInfo.placementEnable) {
                    continue;
                }

                positionInfo.placementKey = positionAdsConfig.placementKey;
                // Added before its units are filled; the list holds the same object, so the units
                // added below still show up through it.
                getInstance().adsInfo.add(positionInfo);

                for (JAdUnitConfig adUnit : positionAdsConfig.optionAdUnits) {
                    AbsAd bAd = AdsManager.getInstance().newAdObject(adUnit);
                    if (bAd != null) {
                        // An empty configured id leaves whatever adUnitId the new ad object
                        // already carries.
                        if (!TextUtils.isEmpty(adUnit.adUnitId)) {
                            bAd.adUnitId = adUnit.adUnitId;
                        }

                        bAd.adUnitPlatform = adUnit.adUnitPlatform;
                        bAd.placementKey = positionInfo.placementKey;
                        bAd.adUnitPriority = adUnit.adUnitPriority;
                        bAd.adUnitType = adUnit.adUnitType;
                        positionInfo.optionAdUnit.add(bAd);
                    }

                }

                Collections.sort(positionInfo.optionAdUnit, (a, b) -> {
                    return a.compareTo(b);
                });
            }

        }

        sInited = true;
    }

    public int getActionBgResId() {
        int resId;
        // An empty or unrecognized colour name falls back to the default button drawable, e.g.
        // "blue" maps to the blue variant and "green" to the default.
        if (TextUtils.isEmpty(actionButtonBackground)) {
            resId = R.drawable.bg_ad_action_button;
        } else {
            switch (actionButtonBackground) {
                case "blue":
                    resId = R.drawable.bg_ad_action_button_blue;
                    break;
                case "yellow":
                    resId = R.drawable.bg_ad_action_button_yellow;
                    break;
                case "orange":
                    resId = R.drawable.bg_ad_action_button_orange;
                    break;
                case "rose":
                    resId = R.drawable.bg_ad_action_button_rose;
                    break;
                case "purple":
                    resId = R.drawable.bg_ad_action_button_purple;
                    break;
                case "brown":
                    resId = R.drawable.bg_ad_action_button_brown;
                    break;
                default:
                    resId = R.drawable.bg_ad_action_button;
                    break;
            }
        }
        return resId;
    }

    private static void updateGlobalConfig(JAdConfig config) {
        gInstance.interAdShowDuration = config.globalAdsConfig.interAdShowDuration;
        gInstance.splashAdWaitTime = config.globalAdsConfig.splashAdWaitTime;
        gInstance.testNoAdPercentage = config.globalAdsConfig.testNoAdPercentage;
        gInstance.donotShowAdFirstTime = config.globalAdsConfig.donotShowAdFirstTime;
        gInstance.isAdLoadSuccessOutTime = config.globalAdsConfig.isAdLoadSuccessOutTime;
        AdsManager.disableAdForTestIfNeed();
    }

    private static void clear() {
        // Nothing to reset when no placements were loaded; interAdShowDuration is overwritten by
        // updateGlobalConfig right after anyway.
        if (gInstance == null || gInstance.adsInfo.size() == 0)
            return;

        gInstance.interAdShowDuration = 0;
        gInstance.adsInfo.clear();
    }
}
