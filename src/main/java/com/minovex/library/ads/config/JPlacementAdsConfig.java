package com.minovex.library.ads.config;

import java.util.ArrayList;

/**
 * One placement of the config: its key, whether it is on ("true") and the ad units it may show.
 */
public class JPlacementAdsConfig {
    public String placementKey;
    public String placementEnable;
    public ArrayList<JAdUnitConfig> optionAdUnits;

    @Override
    public String toString() {
        return "JPlacementAdsConfig{" +
                "placementKey='" + placementKey + '\'' +
                ", placementEnable='" + placementEnable + '\'' +
                ", optionAdUnits=" + optionAdUnits +
                '}';
    }
}
