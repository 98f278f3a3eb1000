/*
 * Holds the server's placement list and answers typed lookups by placement name and key, falling
 * back to a caller-supplied default. Each getter finds the first matching PlacementItem through
 * getPlacement, then the first CloudKey with an equal key, and converts its string value.
 * canBeTest runs ABTestManager's percent check on the placement's topFourAid and ratio once the
 * key exists. The static methods store the whole object as Gson JSON in ABTestManager's
 * SharedPreferences and skip the write when the JSON's MD5 matches the stored one.
 */
package com.minovex.ab.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.minovex.ab.ABTestManager;
import com.minovex.ab.Utils;
import com.minovex.ab.bean.CloudKey;
import com.minovex.ab.bean.PlacementItem;
import com.socks.library.KLog;

import java.util.ArrayList;

public class CloudConfig {
    /**
     * Filled by ABConfigFetcher or by Gson from the cache; lookups treat null and empty alike and
     * return defaults.
     */
    public ArrayList<PlacementItem> configList;

    /**
     * Gson serializes this private field, so it is written to and restored from the cached JSON
     * with the list.
     */
    private int versionCode;

    /**
     * Value "0.5" returns 0.5f. Value "abc" or a null value throws, is caught, and the default is
     * returned. The key must be non-null, because key.equals is called on it outside the try.
     */
    public float getFloatValue(final String placement, final String key, float defaultValue) {
        PlacementItem placementItem = getPlacement(placement);
        if (placementItem == null)
            return defaultValue;
        if (placementItem.keyList == null || placementItem.keyList.isEmpty()) {
            return defaultValue;
        }
        for (CloudKey cloudKey : placementItem.keyList) {
            // The first entry with an equal key decides; later duplicates are never consulted.
            if (key.equals(cloudKey.key)) {
                try {
                    defaultValue = Float.parseFloat(cloudKey.value);
                    return defaultValue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * "12" returns 12. "1.5" or an out-of-range "3000000000" fails to parse, and the caller's
     * default is returned.
     */
    public int getIntegerValue(final String placement, final String key, int defaultValue) {
        PlacementItem placementItem = getPlacement(placement);
        if (placementItem == null)
            return defaultValue;
        if (placementItem.keyList == null || placementItem.keyList.isEmpty()) {
            return defaultValue;
        }
        for (CloudKey cloudKey : placementItem.keyList) {
            if (key.equals(cloudKey.key)) {
                try {
                    defaultValue = Integer.parseInt(cloudKey.value);
                    return defaultValue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Same lookup as getIntegerValue, but with long range, so "3000000000" parses here.
     */
    public long getLongValue(final String placement, final String key, long defaultValue) {
        PlacementItem placementItem = getPlacement(placement);
        if (placementItem == null)
            return defaultValue;
        if (placementItem.keyList == null || placementItem.keyList.isEmpty()) {
            return defaultValue;
        }
        for (CloudKey cloudKey : placementItem.keyList) {
            if (key.equals(cloudKey.key)) {
                try {
                    defaultValue = Long.parseLong(cloudKey.value);
                    return defaultValue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Boolean.parseBoolean does not throw. Once the key is found, any value other than
     * case-insensitive "true", including null, yields false rather than the default.
     */
    public boolean getBooleanValue(final String placement, final String key, boolean defaultValue) {
        PlacementItem placementItem = getPlacement(placement);
        if (placementItem == null)
            return defaultValue;
        if (placementItem.keyList == null || placementItem.keyList.isEmpty()) {
            return defaultValue;
        }
        for (CloudKey cloudKey : placementItem.keyList) {
            if (key.equals(cloudKey.key)) {
                try {
                    defaultValue = Boolean.parseBoolean(cloudKey.value);
                    return defaultValue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * No parsing step, so a matching entry's value is returned as-is, even when it is null.
     */
    public String getStringValue(final String placement, final String key, String defaultValue) {
        PlacementItem placementItem = getPlacement(placement);
        if (placementItem == null)
            return defaultValue;
        if (placementItem.keyList == null || placementItem.keyList.isEmpty()) {
            return defaultValue;
        }
        for (CloudKey cloudKey : placementItem.keyList) {
            if (key.equals(cloudKey.key)) {
                defaultValue = cloudKey.value;
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Returns false when the placement or key is absent. The key only gates the check: the result
     * depends solely on the placement's topFourAid and ratio, so it is the same for every key of
     * that placement.
     */
    public boolean canBeTest(final String placement, final String key) {
        boolean result = false;
        PlacementItem placementItem = getPlacement(placement);
        if (placementItem == null)
            return result;
        if (placementItem.keyList == null || placementItem.keyList.isEmpty()) {
            return result;
        }
        for (CloudKey cloudKey : placementItem.keyList) {
            if (key.equals(cloudKey.key)) {
                if (ABTestManager.getInstance().isInABPercent(placementItem.topFourAid, placementItem.ratio)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * Linear scan returning the first item whose name equals the argument, or null when none
     * matches. A null argument throws once the list is non-empty.
     */
    public PlacementItem getPlacement(String placement) {
        if (configList == null || configList.isEmpty()) {
            return null;
        }

        for (PlacementItem placementItem : configList) {
            if (placement.equals(placementItem.placement)) {
                return placementItem;
            }
        }
        return null;
    }


    /**
     * Preference names under which the JSON and its digest are stored together.
     */
    private static final String KEY_CONFIG = "config";
    private static final String KEY_MD5 = "key_md5";


    /**
     * Digest comparison avoids rewriting identical JSON. getLastMD5 yields an empty string when
     * nothing was saved. Utils.md5 must not return null, since equals is called on its result.
     */
    public static void saveCloudConfig(CloudConfig config) {
        Gson gson = ABTestManager.getInstance().getGson();
        String json = gson.toJson(config);
        String lastMD5 = getLastMD5();
        String curMD5 = Utils.md5(json);

        if (curMD5.equals(lastMD5)) {
            KLog.d("CloudConfig", "Same Config ,not save !");
        } else {
            saveConfig(json, curMD5);
        }

    }

    /**
     * Both values go through one editor, so they are applied together. apply writes
     * asynchronously.
     */
    private static void saveConfig(String json, String md5) {
        SharedPreferences sharedPreferences = ABTestManager.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_CONFIG, json);
        editor.putString(KEY_MD5, md5);
        editor.apply();

        KLog.d("CloudConfig", "saveConfig md5 = " + md5);

    }

    private static String getLastMD5() {
        SharedPreferences sharedPreferences = ABTestManager.getInstance().getSharedPreferences();
        return sharedPreferences.getString(KEY_MD5, "");

    }

    /**
     * Returns null when nothing has been cached; otherwise Gson rebuilds configList and
     * versionCode from the stored JSON.
     */
    public static CloudConfig getCacheConfig() {
        SharedPreferences sharedPreferences = ABTestManager.getInstance().getSharedPreferences();
        String json = sharedPreferences.getString(KEY_CONFIG, "");
        if (!TextUtils.isEmpty(json)) {
            return ABTestManager.getInstance().getGson().fromJson(json, CloudConfig.class);
        }
        return null;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    @Override
    public String toString() {
        return "Config{" +
                "placementItems=" + configList +
                ",versionCode=" + versionCode +
                "}";
    }

}
