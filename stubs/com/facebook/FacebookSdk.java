/*
 * Stand-in for the Facebook SDK core: the calls the app makes. It keeps the context it is given;
 * nothing leaves the device.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean sInitialized;
    private static volatile Context sContext;

    public static synchronized void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
        sInitialized = true;
    }

    public static void setApplicationId(String applicationId) {
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
