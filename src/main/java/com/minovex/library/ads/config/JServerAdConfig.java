/*
 * Wraps the server's default and B ad configs and picks one to use.
 */
package com.minovex.library.ads.config;

import com.minovex.library.ads.AdsManager;

public class JServerAdConfig {
    public JAdConfig adConfig;
    public JAdConfig adConfigB;

    /**
     * Returns B when present and AdsManager asks for it, else the default; the unchosen one is set
     * to null, so later calls return the same choice or null.
     */
    public JAdConfig getAdConfig() {
        JAdConfig result;
        if (adConfigB != null && AdsManager.getInstance().isShouldUseConfigB()) {
            result = adConfigB;
            adConfig = null;
        } else if (adConfig != null) {
            result = adConfig;
            adConfigB = null;
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public String toString() {
        return "JServerAdConfig{" +
                "adConfig=" + adConfig +
                "adConfigB=" + adConfigB +
                "}";
    }
}
