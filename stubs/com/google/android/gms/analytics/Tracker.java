/*
 * Stand-in for Google Analytics (Play services): a tracker writes each hit to the device log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;
    private double sampleRate = 100d;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("screenName", screenName);
        }
        Log.d("GoogleAnalytics", trackingId + " (" + sampleRate + "%) " + hit);
    }
}
