/*
 * Singleton that runs A/B tests from a remote CloudConfig and decides whether this device falls in
 * a test group from its Android ID. init must run first: it stores the application context in a
 * static field that read() and the Utils lookups rely on, and it sets the device digits and loads
 * the cached config. It then fetches a fresh config either at once or after a random delay. Each
 * successful fetch records the version code and time, and those values control when the next fetch
 * happens. Static getters and setters keep those records in the default SharedPreferences through
 * one cached instance and one shared editor.
 */
package com.minovex.ab;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.minovex.ab.config.ABConfigFetcher;
import com.minovex.ab.config.CloudConfig;
import com.minovex.library.base.MainHandler;
import com.socks.library.KLog;

import java.util.Random;
import java.util.WeakHashMap;

public class ABTestManager {
    /**
     * Starts true so the first read() loads the default preferences. read() clears it and nothing
     * shown sets it again.
     */
    private static boolean dirty = true;
    /**
     * First hex digit of the Android ID as 0 to 15, or 0 when the ID is unavailable, set by init.
     * isInABPercent uses it for every bucket above 0.1.
     */
    public static int FIRST_ONE_AID = 0;
    public static int LAST_ONE_AID = 0;
    private static volatile ABTestManager instance;
    private static Context mContext;
    private static SharedPreferences.Editor currentEditor;
    /**
     * Weakly keyed, so listeners can be collected. read() moves each one from the old cached
     * preferences to a new instance.
     */
    private static WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Void> observers = new WeakHashMap<>();

    private boolean isDebug;

    private static SharedPreferences cache;
    private SharedPreferences mSharedPreferences;

    private Gson gson;
    private String mPackageName = "";
    private String mVersionName = "";
    private int mVersionCode = 0;

    private CloudConfig mCloudConfig;

    private ABTestManager() {

    }

    /**
     * Double-checked locking. The volatile field makes sure other threads see the constructed
     * instance, and the lock makes sure only one instance is created.
     */
    public static ABTestManager getInstance() {
        if (instance == null) {
            synchronized (ABTestManager.class) {
                if (instance == null) {
                    instance = new ABTestManager();
                }
            }
        }

        return instance;
    }

    /**
     * A null context throws at once. Every later call depends on mContext, which is set here.
     */
    public void init(Application context, String packageName, String versionName, int versionCode, boolean isDebug) {
        if (context == null) {
            throw new RuntimeException("ABTestManager init() context is null");
        }

        KLog.i("ABTestManager", "android id 为：" + Utils.getAndroidId(context));
        // Keeps the application context and not the caller's, because it is stored in a static
        // field and outlives any single activity.
        mContext = context.getApplicationContext();
        mPackageName = packageName;
        mVersionName = versionName;
        mVersionCode = versionCode;

        this.isDebug = isDebug;

        FIRST_ONE_AID = Utils.getFirstOneAid(mContext);
        LAST_ONE_AID = Utils.getLastOneAid(mContext);

        gson = new Gson();
        mSharedPreferences = mContext.getSharedPreferences("ab_test_config_name", Context.MODE_PRIVATE);

        mCloudConfig = CloudConfig.getCacheConfig();
        // Fetches now when nothing is cached or a fetch is forced. Otherwise the fetch is posted
        // on the main handler after getDelayTime.
        if(mCloudConfig == null || isShouldLoadConfigImmediately()) {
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

    /**
     * Returns 0 when the last successful fetch is more than 90,000,000 ms (25 hours) ago, and
     * otherwise a random delay of 0 to 3,599,999 ms. For example, a fetch 2 hours ago gives a
     * delay under one hour. If no fetch was ever recorded, the stored time is 0, so the gap is
     * huge and the delay is 0.
     */
    private long getDelayTime() {
        long delay = 0;
        long lastLoadServerAbTestTime = getLong("lastLoadServerAbTestTime", 0);
        long now = System.currentTimeMillis();
        if(now - lastLoadServerAbTestTime > 90000000L) {
            KLog.e("ABTestManager", "not load ab test config too long, load ad config immediately");
        } else {
            int randomInt = new Random().nextInt(3600 * 1000);
            KLog.d("ABTestManager", "not load ab test config immediately, delay: " + randomInt);
            delay = randomInt;
        }
        return delay;
    }


    /**
     * True in debug builds, or when the current version code is above the one stored after the
     * last successful fetch. For example, stored 12 and current 13 gives true, and stored 13 and
     * current 13 gives false. On a first run the stored value is 0, so any positive version code
     * forces a fetch.
     */
    private boolean isShouldLoadConfigImmediately() {
        boolean load = true;
        if(isDebug) {
            KLog.d("ABTestManager", "this is ab test debug, load config immediately");
        } else {
            int oldVersionCode = getInt("oldLoadAbTestVersionCode", 0);
            int newVersionCode = mVersionCode;
            if(newVersionCode - oldVersionCode > 0) {
                KLog.d("ABTestManager", "you are a new apk file, load ab test config immediately");
            } else {
                load = false;
            }
        }
        return load;
    }


    private void fetchConfig() {
        // The flag passed is !isDebug. A failure only prints the error, so the current config and
        // both stored values stay as they were.
        ABConfigFetcher.getInstance().fetch(mContext, mPackageName,
                mVersionName, mVersionCode, !isDebug, new ABConfigFetcher.ConfigCallback() {
                    @Override
                    public void onSuccess(CloudConfig config) {
                        mCloudConfig = config;
                        CloudConfig.saveCloudConfig(mCloudConfig);

                        // The version code and time written here are what
                        // isShouldLoadConfigImmediately and getDelayTime read on the next init.
                        setInt("oldLoadAbTestVersionCode", mVersionCode);
                        ABTestManager.setLong("lastLoadServerAbTestTime", System.currentTimeMillis());
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * @param baseUrl  正式环境url, 来获取正式的远程配置
     * @param baseTestUrl   测试环境url, 来获取测试的远程配置
     */
    public void init(Application context, String packageName, String versionName, int versionCode, String baseUrl, String baseTestUrl, boolean isDebug) {
        // Set before delegating, because init may start a fetch straight away and that fetch
        // should use these URLs.
        ABConfigFetcher.baseUrl = baseUrl;
        ABConfigFetcher.baseTestUrl = baseTestUrl;

        init(context, packageName, versionName, versionCode, isDebug);
    }





    /**
     * 配置未加载时返回defaultValue
     */
    public String getStringValue(String placement, String key, String defaultValue) {
        // mCloudConfig is null until a cached config is found in init or a fetch succeeds.
        if (mCloudConfig != null) {
            return mCloudConfig.getStringValue(placement, key, defaultValue);
        }
        return defaultValue;
    }


    /**
     * @param topFourAid 4位16进制的android id前缀
     * @param percent    0-1之间的比例
     * @return 是否含有这些用户
     */
    public boolean isInABPercent(String topFourAid, float percent) {
        boolean result = false;
        // A missing or wrongly sized prefix becomes "0000" so the substring calls below cannot go
        // out of range.
        if (TextUtils.isEmpty(topFourAid) || topFourAid.length() != 4) {
            topFourAid = "0000";
        }

        if (percent < 0) {
            return result;
        }

        // Up to 0.1, the device matches when a prefix of its lowercased ID equals the same length
        // of topFourAid: 4 characters up to 0.0001, 3 up to 0.001, 2 up to 0.01 and 1 up to 0.1. A
        // device whose ID is shorter than 5 characters has an empty prefix and never matches.
        if (percent <= 0.0001F) {
            String deviceTopFourAid = Utils.getTopFourAid(mContext);
            result = (topFourAid.toLowerCase().equals(deviceTopFourAid));
        } else if (percent <= 0.001F) {
            String deviceTopThreeAid = Utils.getTopThreeAid(mContext);
            result = (topFourAid.toLowerCase().substring(0, 3).equals(deviceTopThreeAid));

        } else if (percent <= 0.01F) {
            String deviceTopTwoAid = Utils.getTopTwoAid(mContext);
            result = (topFourAid.toLowerCase().substring(0, 2).equals(deviceTopTwoAid));

        } else if (percent <= 0.1F) {
            String deviceTopOneAid = Utils.getTopOneAid(mContext);
            result = (topFourAid.toLowerCase().substring(0, 1).equals(deviceTopOneAid));
        } else {
            // Above 0.1, the percent is rounded up to the next eighth k/8, and the device is
            // included when its first hex digit is below 2k. For example, 0.3 falls in the 0.375
            // bucket, so the digits 0 to 5 (6 of 16) are included. Devices with no readable ID
            // count as digit 0, so they are included in every bucket.
            if (percent <= 0.125F) {
                if (FIRST_ONE_AID >= 0 && FIRST_ONE_AID < 2) {
                    result = true;
                } else {
                    return result;
                }
            } else if (percent <= 0.25F) {
                if (FIRST_ONE_AID >= 0 && FIRST_ONE_AID < 4) {
                    result = true;
                } else {
                    return result;
                }

            } else if (percent <= 0.375F) {
                if (FIRST_ONE_AID >= 0 && FIRST_ONE_AID < 6) {
                    result = true;
                } else {
                    return result;
                }

            } else if (percent <= 0.5F) {
                if (FIRST_ONE_AID >= 0 && FIRST_ONE_AID < 8) {
                    result = true;
                } else {
                    return result;
                }

            } else if (percent <= 0.625F) {
                if (FIRST_ONE_AID >= 0 && FIRST_ONE_AID < 10) {
                    result = true;
                } else {
                    return result;
                }

            } else if (percent <= 0.75F) {
                if (FIRST_ONE_AID >= 0 && FIRST_ONE_AID < 12) {
                    result = true;
                } else {
                    return result;
                }

            } else if (percent <= 0.875F) {
                if (FIRST_ONE_AID >= 0 && FIRST_ONE_AID < 14) {
                    result = true;
                } else {
                    return result;

                }
            } else {
                // above 0.875 every user is included
                result = true;
            }
        }

        return result;
    }


    public Gson getGson() {
        return gson;
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * get a saved int previously stored with {@link #setInt(String, int)}.
     *
     * @param key
     * @return value or default
     */
    public static int getInt(String key, int def) {
        // Reads the default SharedPreferences and not the ab_test_config_name file returned by
        // getSharedPreferences, so the two stores hold different keys.
        SharedPreferences pref = read();
        return pref.getInt(key, def);
    }


    public static long getLong(String key, long def) {
        SharedPreferences pref = read();
        return pref.getLong(key, def);
    }

    /**
     * save an int value that can be retrieved through {@link #getInt(String, int)}
     *
     * @param key
     * @param val
     */
    public static void setInt(String key, int val) {
        SharedPreferences pref = read();

        // The shared editor is applied and cleared right after the put, so each call writes its
        // value on its own.
        getEditor(pref).putInt(key, val);
        commitIfNotHeld();

        Log.d("ABTestManager", key + " = (int) " + val);
    }

    /**
     * save a long value that can be retrieved through {@link #getLong(String, long)}
     *
     * @param key
     * @param val
     */
    public static void setLong(String key, long val) {
        SharedPreferences pref = read();

        getEditor(pref).putLong(key, val);
        commitIfNotHeld();

        Log.d("ABTestManager", key + " = (long) " + val);
    }


    /**
     * Returns the pending editor if one exists. Because commitIfNotHeld clears it after each
     * apply, a set call usually gets a fresh editor here.
     */
    private static SharedPreferences.Editor getEditor(SharedPreferences pref) {
        if (currentEditor == null) {
            currentEditor = pref.edit();
        }
        return currentEditor;
    }

    @TargetApi(9)
    private static synchronized void commitIfNotHeld() {
        if (currentEditor != null) {
            currentEditor.apply();
            currentEditor = null;
        }
    }



    /**
     * Returns the cached preferences once loaded. When it loads a different instance, it moves
     * each registered listener so change events keep arriving. It needs mContext, so it must not
     * run before init.
     */
    private static synchronized SharedPreferences read() {
        if (!dirty && cache != null) {
            return cache;
        }
        SharedPreferences res = PreferenceManager.getDefaultSharedPreferences(mContext);
        dirty = false;
        if (cache != null && res != cache && observers.size() > 0) {
            for (SharedPreferences.OnSharedPreferenceChangeListener changeListener : observers.keySet()) {
                cache.unregisterOnSharedPreferenceChangeListener(changeListener);
                res.registerOnSharedPreferenceChangeListener(changeListener);
            }
        }
        return cache = res;
    }
}
