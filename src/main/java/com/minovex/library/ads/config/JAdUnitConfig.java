/*
 * Describes one ad unit's platform, id, type and priority as read from config.
 */
package com.minovex.library.ads.config;

import java.io.Serializable;

public class JAdUnitConfig implements Serializable, Comparable<JAdUnitConfig> {
    public int adUnitPriority;
    public String adUnitPlatform;
    public String adUnitId;
    public String adUnitType;

    @Override
    public String toString() {
        return "JAdUnitConfig{" +
                "adUnitPriority=" + adUnitPriority +
                ", adUnitPlatform='" + adUnitPlatform + '\'' +
                ", adUnitId='" + adUnitId + '\'' +
                ", adUnitType='" + adUnitType + '\'' +
                '}';
    }

    /**
     * Higher priority sorts first: for this=5 and b=2 the result is 2-5=-3, so this unit comes
     * before b.
     */
    @Override
    public int compareTo(JAdUnitConfig b) {
        // sort from large to small
        return b.adUnitPriority - adUnitPriority;
    }
}
