/*
 * Stand-in for Facebook app events: the calls the app makes. Nothing leaves the device; each event
 * is written to the device log.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Context context) {
        Log.d("AppEventsLogger", "activateApp " + context.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d("AppEventsLogger", eventName + " " + parameters);
    }
}
