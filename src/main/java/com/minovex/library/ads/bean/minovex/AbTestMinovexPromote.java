/*
 * Picks the promoted app from an A/B test config registered under the subclass's key, and falls
 * back to the placement lookup inherited from BaseMinovexPromote when no such config exists.
 */
package com.minovex.library.ads.bean.minovex;

import android.content.Context;

import com.minovex.library.ads.abtest.ABTestConfigManager;
import com.minovex.library.ads.abtest.AbsABTestPromoteConfig;
import com.minovex.promotion.bean.AppModel;

/**
 * 带有abTest功能的MeeviiPromote
 */
public abstract class AbTestMinovexPromote extends BaseMinovexPromote {

    @Override
    public AppModel getAppModel(Context context, String placement) {
        AbsABTestPromoteConfig promoteConfig = getAbTestConfig();
        if (promoteConfig == null) {
            return super.getAppModel(context, placement);
        }
        return promoteConfig.getAppModel(context, placement);
    }

    public abstract String getAbTestConfigKey();

    /**
     * Unchecked cast: the caller's T decides the type, so a config of another class fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends AbsABTestPromoteConfig> T getAbTestConfig() {
        return (T) ABTestConfigManager.getInstance().getABTestConfig(getAbTestConfigKey());
    }
}
