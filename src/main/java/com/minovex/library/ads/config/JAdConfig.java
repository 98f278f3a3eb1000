/*
 * Top-level ad configuration with global settings, per-placement unit lists and app settings;
 * AdsConfig.init reads the first two, and toString prints all three.
 */
package com.minovex.library.ads.config;

import java.util.ArrayList;

public class JAdConfig {
    public JGlobalAdsConfig globalAdsConfig;
    public ArrayList<JPlacementAdsConfig> placementAdsConfig;
    public JAppConfig appConfig;

    @Override
    public String toString() {
        return "JAdConfig{" +
                "globalAdsConfig=" + globalAdsConfig +
                ", placementAdsConfig=" + placementAdsConfig +
                ", appConfig=" + appConfig +
                '}';
    }
}
