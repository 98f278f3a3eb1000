/*
 * Serves as the host app's settings hook for the ads library. Subclasses must supply the release
 * flag, the splash and supported ad positions, the interval whitelist and their own ad factory.
 * They may override the defaults for server addresses, config file names, config-plan flags,
 * listeners, the reload interval and outgoing request headers. getNewObject is final and maps a
 * fixed set of platform and type pairs onto the built-in AdMob and Facebook ad classes.
 */
package com.minovex.library.ads;

import android.text.TextUtils;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.bean.admob.AdmobBanner;
import com.minovex.library.ads.bean.admob.AdmobInter;
import com.minovex.library.ads.bean.admob.AdmobNative;
import com.minovex.library.ads.bean.facebook.FbBanner;
import com.minovex.library.ads.bean.facebook.FbInter;
import com.minovex.library.ads.bean.facebook.FbNativeInter;
import com.minovex.library.ads.config.JAdUnitConfig;
import com.minovex.library.ads.listener.AnalyzeListener;
import com.minovex.library.ads.listener.CrashReportListener;
import com.minovex.library.ads.listener.LTVListener;

import okhttp3.Request;

public abstract class InitConfig {

  public abstract boolean isRelease();

  public abstract AbsAd newAdObject(JAdUnitConfig adUnitConfig);

  /**
   * Returns a fresh ad object or null. The result is null when the platform or type is null or
   * empty, or when the pair is not listed, because the match is case-sensitive. For example,
   * "admob" with "nativeLarge" gives AdmobNative, while "fb" with "native" gives null. The
   * adUnitConfig argument itself must not be null.
   */
  public final AbsAd getNewObject(JAdUnitConfig adUnitConfig) {
    AbsAd absAd = null;
    if (!TextUtils.isEmpty(adUnitConfig.adUnitPlatform) && !TextUtils
        .isEmpty(adUnitConfig.adUnitType)) {
      if (adUnitConfig.adUnitPlatform.equals("admob")) {
        switch (adUnitConfig.adUnitType) {
          case "banner":
          case "rect":
            absAd = new AdmobBanner();
            break;
          case "native":
          case "nativeMedium":
          case "nativeLarge":
            absAd = new AdmobNative();
            break;
          case "interstitial":
            absAd = new AdmobInter();
            break;
        }
      } else if (adUnitConfig.adUnitPlatform.equals("fb")) {
        // Facebook has no plain native case here; only "native_inter" yields a native-style
        // object.
        switch (adUnitConfig.adUnitType) {
          case "banner":
          case "rect":
            absAd = new FbBanner();
            break;
          case "interstitial":
            absAd = new FbInter();
            break;
          case "native_inter":
            absAd = new FbNativeInter();
            break;
        }
      }
    }

    return absAd;
  }


  public String getBaseUrl() {
    return "http://api.example/";
  }

  /**
   * 提供给拥有vip的产品.
   */
  public boolean isHasSubscription() {
    return false;
  }

  ;

  /**
   * 测试服务器地址
   */
  public String getTestBaseUrl() {
    return "http://test-api.example/";
  }

  /**
   * @return dumpConfig名字
   */
  public String getConfigFileName() {
    return "config.json";
  }

  /**
   * @return assets/config/config.json
   */
  public String getAssetConfigFileNameWithPath() {
    return "config/config.json";
  }


  /**
   * 给开发设备设定广告request时的deviceId
   */
  public String getTestDevice() {
    if (!isRelease()) {
    }
    return null;
  }

  public String getFbTestDevice() {
    if (!isRelease()) {
    }
    return null;
  }

  /**
   * 是否只使用本地包的配置
   */
  public boolean isOnlyUseDefaultConfig() {
    if (!isRelease()) {
    }
    return false;
  }

  public boolean isNeedConfigB() {
    return false;
  }

  public boolean isOnlyUseConfigA() {
    return false;
  }

  public boolean isCloseRandom() {
    return false;
  }

  /**
   * 埋点处理的接口的实现类
   */
  public AnalyzeListener getAnalyzeListener() {
    return null;
  }


  public CrashReportListener getCrashReportListener() {
    return null;
  }

  /**
   * LTV埋点实现类
   */
  public LTVListener getLtvListener() {
    return null;
  }

  /**
   * 返回需要测试不加载广告,只显示占位的广告们
   */
  public String[] getTestNoAdsButShowThesePosition() {
    // A new empty array is returned on each call, so by default no position is put into
    // placeholder-only mode.
    return new String[]{};
  }

  public String[] getNotAutoSendLtvShowEvent() {
    return new String[]{};
  }


  /**
   * 加载服务器配置的时间间隔
   */
  public long getLoadServerConfigInterval() {
    // The interval is in milliseconds: 10 × 60 × 1000 = 600000, which is ten minutes.
    return 10 * 60 * 1000;
  }

  ;

  /**
   * 开屏广告的位置
   */
  public abstract String getPositionSplashAd();

  public abstract String[] getAdSupposePosition();

  /**
   * This does nothing by default. Overrides can add headers or other settings to the OkHttp
   * builder before the request is built.
   */
  public void updateRequestBuilder(Request.Builder builder) {
  }

  /**
   * 强制不设定间隔限制的位置.
   */
  public abstract String[] getWhiteListWithoutShowInterval();
}
