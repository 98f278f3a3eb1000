/*
 * Keeps show counters in SharedPreferences, one int per combination of placement, url and image.
 * show increments a counter, getCount reads it with 0 for unknown keys, resetCount zeroes every
 * counter whose key starts with a placement, and clear empties the whole preferences object.
 */
package com.minovex.promotion;

import android.content.SharedPreferences;

import com.socks.library.KLog;

import java.util.Map;
import java.util.Set;

public class PlacementRecorder {

    private SharedPreferences mSharedPreferences;

    PlacementRecorder(SharedPreferences sharedPreferences) {
        this.mSharedPreferences = sharedPreferences;
    }

    public void show(String placement, String url, String imageUrl) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        String key = getPlacementUrlKey(placement, url, imageUrl);
        // Both branches store the old value plus one: a missing key becomes 1, and a key holding 2
        // becomes 3.
        if (mSharedPreferences.contains(key)) {
            int count = mSharedPreferences.getInt(key, 0);
            count++;
            editor.putInt(key, count);
            KLog.d("Promoter", "show placement " + placement + " count = " + count + " url = " + url);
        } else {
            editor.putInt(key, 1);
            KLog.d("Promoter", "show placement " + placement + " count = 1 url = " + url);
        }

        editor.apply();
    }

    public int getCount(String placement, String url, String imageUrl) {
        String key = getPlacementUrlKey(placement, url, imageUrl);
        int count = mSharedPreferences.getInt(key, 0);
        KLog.d("Promoter", "getCount ,placement = " + placement + " count = " + count + " url = " + url);
        return count;
    }

    public void resetCount(String placement) {
        Map<String, ?> spMaps = mSharedPreferences.getAll();
        Set<String> keys = spMaps.keySet();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (String key : keys) {
            // Prefix match on the raw placement text, so "home" also matches keys of a placement
            // named "home2"; matched counters are set to 0, not removed.
            if (key.startsWith(placement)) {
                editor.putInt(key, 0);
            }
        }

        editor.apply();
        KLog.d("Promoter", "Reset placement count ! placement = " + placement);
    }


    public void clear() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Removes every entry in the preferences object, not only count keys.
        editor.clear();
        editor.apply();
        KLog.d("Promoter", "Clear placement record !");
    }

    private static String getPlacementUrlKey(String placement, String url, String imageUrl) {
        // Example: placement "splash", url "u" and image "i" give the key "splash_u_i".
        return placement + "_" + url + "_" + imageUrl;
    }
}
