/*
 * Plugs the app's ad settings into the ads library's InitConfig: the position lists, the splash
 * position, the subscription state, the config server addresses, the refresh interval, and a
 * factory that turns a configured ad unit into a native ad object. newAdObject first defers to the
 * inherited getNewObject. Only when that returns null does it map the unit's platform and type
 * strings to one of the app's admob or fb view classes. Ad shows and clicks are forwarded to the
 * analytics SDK through the LTV listener.
 */
package kjv.bible.study.ads;

import android.text.TextUtils;

import com.minovex.analytics.DataSDK;
import com.minovex.library.ads.InitConfig;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.config.JAdUnitConfig;
import com.minovex.library.ads.listener.LTVListener;

import kjv.bible.study.ads.admob.AdvanceNative4Detail;
import kjv.bible.study.ads.admob.AdvanceNative4ReadDetail;
import kjv.bible.study.ads.admob.AdvanceNative4StudyResult;
import kjv.bible.study.ads.admob.AdvanceNativeCallPhone;
import kjv.bible.study.ads.facebook.FbNative4Detail;
import kjv.bible.study.ads.facebook.FbNative4LargeImageDetail;
import kjv.bible.study.ads.facebook.FbNative4StudyResult;
import kjv.bible.study.ads.facebook.FbNativeInter4CallPhone;
import kjv.bible.study.purchase.manager.VIPManager;

public class AppInitConfig extends InitConfig {
    @Override
    public boolean isRelease() {
        return true;
    }

    /**
     * Hands over the array held in AppAdsManager, the same object on every call.
     */
    @Override
    public String[] getAdSupposePosition() {
        return AppAdsManager.SUPPORTED_POSITIONS;
    }

    /**
     * Per AppAdsManager, only "splash" is on this list.
     */
    @Override
    public String[] getWhiteListWithoutShowInterval() {
        return AppAdsManager.WHITE_LIST_WITHOUT_SHOW_INTERVAL;
    }

    @Override
    public String getPositionSplashAd() {
        return "splash";
    }

    @Override
    public boolean isOnlyUseDefaultConfig() {
        return true;
    }

    /**
     * The VIP state is read on each call, so a change in VIP status takes effect without
     * rebuilding this config.
     */
    @Override
    public boolean isHasSubscription() {
        return VIPManager.getInstance().isVIP();
    }

    @Override
    public boolean isNeedConfigB() {
        return true;
    }

    @Override
    public String getBaseUrl() {
        return "http://ads-config.example/";
    }

    @Override
    public String getTestBaseUrl() {
        return "http://ads-config-test.example/";
    }

    /**
     * 10 * 60 * 1000 = 600,000 ms, which is ten minutes. It is computed as an int and widened to
     * long, well under the int limit.
     */
    @Override
    public long getLoadServerConfigInterval() {
        return 10 * 60 * 1000;
    }

    @Override
    public String getTestDevice() {
        return null;
    }

    @Override
    public String getFbTestDevice() {
        return null;
    }

    /**
     * Returns null for a null unit, an empty platform or type, an unknown platform, or an unmapped
     * type. TextUtils.isEmpty treats null as empty, which also keeps the string switches below
     * from ever seeing null.
     */
    @Override
    public AbsAd newAdObject(JAdUnitConfig platform) {
        AbsAd absAd;
        if (
                platform == null
                        || TextUtils.isEmpty(platform.adUnitPlatform)
                        || TextUtils.isEmpty(platform.adUnitType)
        ) {
            absAd = null;
        } else {
            // The inherited lookup wins, and the local mapping below runs only when it returns
            // null.
            absAd = getNewObject(platform);

            if (absAd == null) {

                switch (platform.adUnitPlatform) {
                    case "admob":
                        // Type names map to an index first, then indexes map to classes. An
                        // unlisted type leaves -1, which falls to default and gives null.
                        int index = -1;
                        switch (platform.adUnitType) {
                            case "admobAdvancedStudyDetail":
                                index = 0;
                                break;
                            case "admobAdvancedReadDetail1":
                                index = 1;
                                break;
                            case "admobAdvancedReadDetail2":
                                index = 2;
                                break;
                            case "admobAdvancedReadDetail3":
                                index = 3;
                                break;
                            case "admobAdvancedDevotionDetail1":
                                index = 4;
                                break;
                            case "admobAdvancedDevotionDetail2":
                                index = 5;
                                break;
                            case "admobAdvancedDevotionDetail3":
                                index = 6;
                                break;
                            case "admobAdvancedMorningNight":
                                index = 7;
                                break;
                            case "admobAdvancedStudyResult":
                                index = 8;
                                break;
                            case "admobAdvancedCallPhone":
                                index = 9;
                                break;
                        }

                        // Indexes 1 to 7 (the read, devotion and morning-night units) all share
                        // AdvanceNative4ReadDetail. For example, "admobAdvancedDevotionDetail2"
                        // gives 5 and so that class.
                        switch (index) {
                            case 0:
                                absAd = new AdvanceNative4Detail();
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                absAd = new AdvanceNative4ReadDetail();
                                break;
                            case 8:
                                absAd = new AdvanceNative4StudyResult();
                                break;
                            case 9:
                                absAd = new AdvanceNativeCallPhone();
                                break;
                            default:
                                absAd = null;
                                break;
                        }
                        break;
                    case "fb":
                        // index was declared in the admob case and stays in scope for the whole
                        // switch block, but it is unassigned on this path, so it must be set
                        // before use.
                        index = -1;
                        switch (platform.adUnitType) {
                            case "fbNativeStudyDetail":
                                index = 0;
                                break;
                            case "fbNativeReadDetail1":
                                index = 1;
                                break;
                            case "fbNativeReadDetail2":
                                index = 2;
                                break;
                            case "fbNativeReadDetail3":
                                index = 3;
                                break;
                            case "fbNativeDevotionDetail1":
                                index = 4;
                                break;
                            case "fbNativeDevotionDetail2":
                                index = 5;
                                break;
                            case "fbNativeDevotionDetail3":
                                index = 6;
                                break;
                            case "fbNativeMorningNight":
                                index = 7;
                                break;
                            case "fbNativeStudyResult":
                                index = 8;
                                break;
                            case "fbNativeCallPhone":
                                index = 9;
                                break;
                        }

                        // Mirrors the admob branch: "fbNativeMorningNight" gives 7 and so
                        // FbNative4LargeImageDetail, while 8 and 9 pick the study-result and
                        // call-phone classes.
                        switch (index) {
                            case 0:
                                absAd = new FbNative4Detail();
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                absAd = new FbNative4LargeImageDetail();
                                break;
                            case 8:
                                absAd = new FbNative4StudyResult();
                                break;
                            case 9:
                                absAd = new FbNativeInter4CallPhone();
                                break;
                            default:
                                absAd = null;
                                break;
                        }
                        break;
                    // Platforms other than "admob" and "fb" get no ad object.
                    default:
                        absAd = null;
                        break;
                }

            }
        }

        return absAd;
    }

    @Override
    public LTVListener getLtvListener() {
        // A new listener is built on each call. It passes each ad's platform and type strings to
        // DataSDK for click and show events.
        return new LTVListener() {
            @Override
            public void adClick(AbsAd absAd) {
                DataSDK.adClick(absAd.adUnitPlatform, absAd.adUnitType);
            }

            @Override
            public void adShow(AbsAd absAd) {
                DataSDK.adShow(absAd.adUnitPlatform, absAd.adUnitType);
            }
        };
    }
}
