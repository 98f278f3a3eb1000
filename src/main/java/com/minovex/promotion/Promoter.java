/*
 * Singleton that loads promotion config, decides when to refresh it from a server, and answers
 * placement queries with AppModel choices. init must run first: it reads the cached Config, builds
 * a PlacementRecorder over the "promotion" preferences and schedules fetchConfig, whose callback
 * replaces mConfig and records the load time and version code. The query methods share three
 * guards (show flag, package name, non-empty config) and hand the config to ConfigFilter. Only the
 * single-model query records a show count.
 */
package com.minovex.promotion;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.Preferences;
import com.minovex.promotion.bean.AppModel;
import com.minovex.promotion.bean.Config;
import com.minovex.promotion.config.ConfigCache;
import com.minovex.promotion.config.ConfigFetcher;
import com.minovex.promotion.config.ConfigFilter;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Random;

public class Promoter {
    private static volatile Promoter sPromoter;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private Config mConfig;
    private PlacementRecorder mPlacementRecorder;
    private AdListener mSplashListener;
    private MarketAdListener marketAdListener;
    private boolean isShouldShowPromoter;
    private boolean isRelease;
    private ArrayList<String> mNeedPreloadImagePlacement = null;
    private String mPackageName = "";
    private String mVersionName = "";
    private int mVersionCode = 0;
    private String baseUrl = "";
    private String testBaseUrl = "";

    /**
     * Does nothing when no listener has been set.
     */
    public void doMarketAdClick(AppModel appModel, boolean hasInstall) {
        if (marketAdListener != null) {
            marketAdListener.onClick(appModel, hasInstall);
        }
    }

    public void setMarketAdListener(MarketAdListener listener) {
        marketAdListener = listener;
    }

    public interface AdListener {
        void onDisplay(AppModel appModel);

        void onClick(AppModel appModel);

        void onClose();

        void onLoadFailed(Throwable throwable);
    }

    public interface MarketAdListener {
        void onClick(AppModel appModel, boolean hasInstall);
    }

    private Promoter() {
    }

    /**
     * Double-checked locking on the volatile field; the instance holds no config until init runs.
     */
    public static Promoter getInstance() {
        if (sPromoter == null) {
            synchronized (Promoter.class) {
                if (sPromoter == null) {
                    sPromoter = new Promoter();
                }
            }
        }
        return sPromoter;
    }

    public void init(Application context, String packageName, String versionName, int versionCode, final boolean isRelease) {
        // Passes null for both URLs, so baseUrl and testBaseUrl become null rather than keeping
        // their empty-string defaults.
        init(context, packageName, versionName, versionCode, null, null, isRelease);
    }

    public void init(Application context, String packageName, String versionName, int versionCode, String baseUrl, String testBaseUrl, final boolean isRelease) {
        this.mContext = context;
        this.mPackageName = packageName;
        this.mSharedPreferences = context.getSharedPreferences("promotion", Context.MODE_PRIVATE);
        this.mConfig = ConfigCache.getCacheConfig();
        this.mPlacementRecorder = new PlacementRecorder(this.mSharedPreferences);
        // Read once here; a later change to this preference takes effect only on the next init.
        this.isShouldShowPromoter = Preferences.getBoolean("promoterLibIsShouldShowPromoter", true);
        this.mVersionName = versionName;
        this.mVersionCode = versionCode;
        this.isRelease = isRelease;
        this.baseUrl = baseUrl;
        this.testBaseUrl = testBaseUrl;

        // with a cached config, the refresh is delayed by a random time
        if (mConfig == null || isShouldLoadConfigImmediately()) {
            fetchConfig();
        } else {
            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchConfig();
                }
            }, getDelayTime());
        }

    }

    private void fetchConfig() {
        ConfigFetcher.getInstance().fetch(mContext, mPackageName, mVersionName, mVersionCode, this.isRelease, baseUrl, testBaseUrl, new ConfigFetcher.ConfigCallback() {
            @Override
            public void onSuccess(Config config) {
                // Storing the version code makes isShouldLoadConfigImmediately false on the next
                // start of the same release build; the timestamp feeds getDelayTime.
                Preferences.setInt("promoter_load_old_version_code", mVersionCode);
                Preferences.setLong("promoter_last_load_server_config_time", System.currentTimeMillis());
                mConfig = config;
                ConfigCache.setConfig(mConfig);
                KLog.d("Promoter", mConfig);
            }

            @Override
            public void onFailed(Throwable e) {
                KLog.d("Promoter", e);
                // On failure the field falls back to whatever is cached, possibly null, as init
                // already allows.
                mConfig = ConfigCache.getCacheConfig();
            }
        });
    }

    private long getDelayTime() {
        long delayTime = 0;
        long lastLoadServerConfigTime = Preferences.getLong("promoter_last_load_server_config_time", 0l);
        long now = System.currentTimeMillis();
        // 25 hours is 90,000,000 ms; with no stored time the default 0 makes the gap exceed it, so
        // the delay stays 0.
        if (now - lastLoadServerConfigTime > 25 * 60 * 60 * 1000) {
            KLog.e("Promoter", "not load promoter config too long, load promoter config immediately");
        } else {
            // Uniform delay in [0, 14,400,000) ms, that is, under four hours.
            int randomTime = new Random().nextInt(4 * 60 * 60 * 1000);
            KLog.d("Promoter", "not load promoter config immediately, delay: " + randomTime);
            delayTime = randomTime;
        }
        return delayTime;
    }


    private boolean isShouldLoadConfigImmediately() {
        // Debug builds always refresh at once.
        if (!this.isRelease) {
            KLog.d("Promoter", "this is promoter debug, load config immediately");
            return true;
        }
        int loadOldVersionCode = Preferences.getInt("promoter_load_old_version_code", 0);
        // The stored code defaults to 0, so a first run with a positive version code loads at
        // once; stored 12 with current 13 also does, while 13 with 13 does not.
        if (mVersionCode - loadOldVersionCode > 0) {
            KLog.d("Promoter", "you are a new apk file, load promoter config immediately");
            return true;
        }
        return false;
    }

    public ArrayList<AppModel> getAllAppModelsWithoutFilter(String placement) {
        // Before init this flag is still false, so every query returns null.
        if (!isShouldShowPromoter()) {
            return null;
        }
        if (TextUtils.isEmpty(mPackageName)) {
            KLog.e("Promoter", "PackageName is null !");
            return null;
        }

        // A config whose placementItems list is null or empty is rejected just as a null config
        // is, before ConfigFilter sees it.
        if (mConfig == null || mConfig.placementItems == null || mConfig.placementItems.size() == 0) {
            KLog.e("Promoter", "Config is null !");
            return null;
        }

        return ConfigFilter.getAllAppModels(mConfig, placement);
    }

    public ArrayList<AppModel> getAllAppModelsWithFilter(Context context, String placement) {
        if (!isShouldShowPromoter()) {
            return null;
        }

        if (TextUtils.isEmpty(mPackageName)) {
            KLog.e("Promoter", "PackageName is null !");
            return null;
        }

        if (mConfig == null || mConfig.placementItems == null || mConfig.placementItems.size() == 0) {
            KLog.e("Promoter", "Config is null !");
            return null;
        }

        // Same guards as above; only the ConfigFilter call differs.
        return ConfigFilter.filterAllUnInstall(context, mConfig, placement);
    }

    public AppModel getAppModelByPlacement(Context context, String placement) {
        if (!isShouldShowPromoter()) {
            KLog.e("Promoter", "not should show promoters");
            return null;
        }

        if (TextUtils.isEmpty(mPackageName)) {
            KLog.e("Promoter", "PackageName is null !");
            return null;
        }

        if (mConfig == null || mConfig.placementItems == null || mConfig.placementItems.size() == 0) {
            KLog.e("Promoter", "Config is null !");
            return null;
        }

        AppModel appModel = ConfigFilter.filterOne(context, mConfig, placement);
        // Counts this model as shown for its placement, url and image; the list queries above
        // record nothing.
        if (appModel != null) {
            mPlacementRecorder.show(placement, appModel.url, appModel.image);
        }
        return appModel;
    }


    public Context getContext() {
        return mContext;
    }

    public AdListener getSplashListener() {
        return mSplashListener;
    }

    public void destroySplashListener() {
        // After this, getSplashListener returns null.
        mSplashListener = null;
    }

    public PlacementRecorder getPlacementRecorder() {
        return mPlacementRecorder;
    }

    public SharedPreferences getSharedPreferences() {
        return this.mSharedPreferences;
    }

    public Gson getGson() {
        // Shares the Gson instance held by the ConfigFetcher singleton.
        return ConfigFetcher.getInstance().getGson();
    }

    public ArrayList<String> getmNeedPreloadImagePlacement() {
        return mNeedPreloadImagePlacement;
    }

    public boolean isShouldShowPromoter() {
        return this.isShouldShowPromoter;
    }

}
