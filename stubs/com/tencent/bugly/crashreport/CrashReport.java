/*
 * Stand-in for Bugly's crash report SDK: reports stay on the device, written to the log, and
 * nothing is sent anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "crash reports stay on the device");
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception", throwable);
    }
}
