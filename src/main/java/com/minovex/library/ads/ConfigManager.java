/*
 * Chooses the ad configuration JSON, parses it and hands the selected plan to AdsConfig. The JSON
 * comes from a cached file in app-private storage, or from a bundled asset when that file yields
 * no text. After a successful parse it keeps the chosen plan's "appConfig" subtree, re-serialized,
 * for getAppJson. The raw file and asset strings are held in fields after their first successful
 * read, so repeated initialisation skips the I/O. saveToLocal writes a map back to the same file
 * on a low-priority background task.
 */
package com.minovex.library.ads;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.ads.config.JServerAdConfig;
import com.minovex.library.base.ExecutorUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.TextUtil;
import com.socks.library.KLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class ConfigManager {

  /**
   * Volatile so that the double-checked lock in getInstance never hands another thread a partly
   * constructed instance.
   */
  private static volatile ConfigManager sConfigManager;

  private String mDefaultConfig;
  private String mLocalCacheConfig;

  private String mAppConfigJson;

  public static ConfigManager getInstance() {
    if (sConfigManager == null) {
      synchronized (ConfigManager.class) {
        if (sConfigManager == null) {
          sConfigManager = new ConfigManager();
        }
      }
    }
    return sConfigManager;
  }

  void readLocalConfigAndInitAdsConfig() {
    try {
      readLocalConfigIfNeed();
      String json = null;
      // The cached file wins whenever it produced text; the asset is only touched as a fallback.
      if (TextUtil.isEmpty(mLocalCacheConfig)) {
        loadDefaultConfigIfNeed();
        if (!TextUtil.isEmpty(this.mDefaultConfig)) {
          json = mDefaultConfig;
        }
      } else {
        json = mLocalCacheConfig;
      }
      KLog.d(json);
      if (!TextUtil.isEmpty(json)) {
        // The JSON is parsed twice: once into typed classes for AdsConfig, and once into a generic
        // map so the "appConfig" subtree can be copied out exactly as it appears in the source.
        JServerAdConfig jServerAdConfig = GsonUtil.fromJson(json, JServerAdConfig.class);
        KLog.d(jServerAdConfig);
        if (jServerAdConfig != null) {
          @SuppressWarnings("all")
          LinkedTreeMap configLinkedTreeMap = (LinkedTreeMap) GsonUtil.fromJson(json, Object.class);
          // Plan B is used only when B is wanted, present and chosen. For example, if
          // isNeedConfigB is true but adConfigB is absent, plan A is used.
          if (!AdsManager.getInstance().isNeedConfigB() ||
              jServerAdConfig.adConfigB == null ||
              !AdsManager.getInstance().isShouldUseConfigB()) {
            AdsConfig.init(jServerAdConfig.adConfig);
            @SuppressWarnings("all")
            LinkedTreeMap adConfigLinkedTreeMap = (LinkedTreeMap) configLinkedTreeMap
                .get("adConfig");
            // If the "adConfig" key is missing, this throws. The outer catch then reports it, and
            // AdsConfig stays initialised while mAppConfigJson keeps its previous value.
            mAppConfigJson = GsonUtil.toJson(adConfigLinkedTreeMap.get("appConfig"));
            KLog.w("ads", "adslibrary use config plan A");
          }else {
            AdsConfig.init(jServerAdConfig.adConfigB);
            @SuppressWarnings("all")
            LinkedTreeMap adConfigLinkedTreeMap = (LinkedTreeMap) configLinkedTreeMap
                .get("adConfigB");
            mAppConfigJson = GsonUtil.toJson(adConfigLinkedTreeMap.get("appConfig"));
            KLog.w("ads", "adslibrary use config plan B");
          }
          KLog.d(mAppConfigJson);
        }
      }
    } catch (Exception e) {
      // Any failure in reading, parsing or selecting is logged and posted through AdsManager
      // rather than thrown, so callers get no result signal.
      KLog.e("--------------read config err begin----------------");
      e.printStackTrace();
      KLog.e("---------------read config err end----------------");
      AdsManager.postException(e);
    }
  }

  private void readLocalConfigIfNeed() {
    // Release builds always consult the cached file; other builds skip it when only the bundled
    // default is wanted.
    if (AdsManager.isRelease() || !AdsManager.getInstance().isOnlyUseDefaultConfig()) {
      // Once read, the file is not re-read, so a later saveToLocal only takes effect for a new
      // instance. A missing file or an IOException leaves the field null, so the next call tries
      // again.
      if (mLocalCacheConfig == null) {
        File file = AdsManager.getContext().getFileStreamPath(
            AdsManager.getInstance().getConfigFileName());
        if (file != null) {
          if (file.exists()) {
            try (FileInputStream fis = AdsManager.getContext().openFileInput(
                    AdsManager.getInstance().getConfigFileName());
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader reader = new BufferedReader(isr)) {
              // Lines are joined without separators, which is harmless for JSON but would drop
              // newlines inside string values.
              String readString = reader.readLine();
              StringBuilder result = new StringBuilder();
              while (readString != null) {
                result.append(readString);
                readString = reader.readLine();
              }
              mLocalCacheConfig = result.toString();
              KLog.d("local config:" + mLocalCacheConfig);
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
  }

  private void loadDefaultConfigIfNeed() {
    // A null result from the asset load leaves the field null, so the load is retried on the next
    // call.
    if (mDefaultConfig == null) {
      mDefaultConfig = GsonUtil.loadJSONFromAsset(AdsManager.getContext(),
          AdsManager.getInstance().getAssetConfigFileName());
      KLog.d("default config:" + mDefaultConfig);
    }
  }

  //保存到本地
  static void saveToLocal(final LinkedTreeMap adConfigLinkedTreeMap) {
    // The map is serialized on the calling thread, so the written JSON reflects the map as it was
    // at call time.
    String jsonData = GsonUtil.toJson(adConfigLinkedTreeMap);
    ExecutorUtil.submitLow(() -> {
      // MODE_PRIVATE replaces any existing file rather than appending to it.
      try (FileOutputStream fos = AdsManager.getContext().openFileOutput(
          AdsManager.getInstance().getConfigFileName(), Context.MODE_PRIVATE)) {
        fos.write(jsonData.getBytes("UTF-8"));
      } catch (Exception e) {
        KLog.i("ads", "firebase config received exception: " + e.getMessage());
        e.printStackTrace();
      }
    });
  }

  String getAppJson() {
    return mAppConfigJson;
  }

  /**
   * The value set here lasts only until the next readLocalConfigAndInitAdsConfig call succeeds,
   * which overwrites it.
   */
  void setAppConfigJson(String appConfigJson) {
    mAppConfigJson = appConfigJson;
  }
}
