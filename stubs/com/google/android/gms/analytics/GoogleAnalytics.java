/*
 * Stand-in for Google Analytics (Play services): the calls the app makes. Nothing leaves the
 * device; trackers write their hits to the device log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
