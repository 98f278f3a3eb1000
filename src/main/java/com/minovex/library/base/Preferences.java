package com.minovex.library.base;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences. Between hold() and unhold() the writes are gathered in one
 * editor and applied together.
 */
public class Preferences {
    private static SharedPreferences.Editor currentEditor;
    private static int holdCount;

    private static SharedPreferences read() {
        return PreferenceManager.getDefaultSharedPreferences(BaseManager.getContext());
    }

    public static boolean contains(String key) {
        return read().contains(key);
    }

    public static String get(String key) {
        return getString(key, null);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String def) {
        return read().getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return read().getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return read().getInt(key, def);
    }

    /**
     * Key and default both from resources: the key string, the default an integer resource.
     */
    public static int getInt(int keyResId, int defResId) {
        android.content.Context context = BaseManager.getContext();
        return getInt(context.getString(keyResId), context.getResources().getInteger(defResId));
    }

    public static long getLong(String key, long def) {
        return read().getLong(key, def);
    }

    public static synchronized void setString(String key, String val) {
        editor().putString(key, val);
        commitIfNotHeld();
    }

    public static synchronized void setBoolean(String key, boolean val) {
        editor().putBoolean(key, val);
        commitIfNotHeld();
    }

    public static synchronized void setInt(String key, int val) {
        editor().putInt(key, val);
        commitIfNotHeld();
    }

    public static synchronized void setLong(String key, long val) {
        editor().putLong(key, val);
        commitIfNotHeld();
    }

    public static synchronized void remove(String key) {
        editor().remove(key);
        commitIfNotHeld();
    }

    public static synchronized void hold() {
        holdCount++;
    }

    public static synchronized void unhold() {
        if (holdCount > 0) {
            holdCount--;
        }
        commitIfNotHeld();
    }

    private static synchronized SharedPreferences.Editor editor() {
        if (currentEditor == null) {
            currentEditor = read().edit();
        }
        return currentEditor;
    }

    private static synchronized void commitIfNotHeld() {
        if (holdCount == 0 && currentEditor != null) {
            currentEditor.apply();
            currentEditor = null;
        }
    }
}
