/*
 * Holds one placement's key, enabled flag and ad units, which AdsConfig.init fills and sorts;
 * isInterPositionInfo reports whether any non-null unit has ad type 3, e.g. units of types 1 and 3
 * give true, an empty list gives false.
 */
package com.minovex.library.ads.config;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.base.CollectionUtil;

import java.util.ArrayList;

public class AdPlacementInfo {
    public boolean placementEnable;
    public String placementKey;
    public ArrayList<AbsAd> optionAdUnit;

    public AdPlacementInfo() {
        optionAdUnit = new ArrayList<>();
    }

    public boolean isInterPositionInfo() {
        if (!CollectionUtil.isEmpty(optionAdUnit)) {
            for (int i = 0; i < optionAdUnit.size(); i++) {
                if (optionAdUnit.get(i) != null && optionAdUnit.get(i).getAdType() == 3) {
                    return true;
                }
            }
        }
        return false;
    }
}
