/*
 * Stand-in for the AppsFlyer SDK: the calls the app makes. Nothing leaves the device; tracking
 * calls are written to the device log once startTracking has run.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String androidId;
    private boolean debugLog;
    private boolean tracking;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void startTracking(Application application, String devKey) {
        tracking = true;
        log("startTracking " + application.getPackageName());
    }

    public void trackAppLaunch(Context context, String devKey) {
        log("trackAppLaunch");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        log("trackEvent " + eventName + " " + eventValues);
    }

    private void log(String message) {
        if (tracking) {
            Log.d("AppsFlyer", message + (debugLog ? " androidId=" + androidId : ""));
        }
    }
}
