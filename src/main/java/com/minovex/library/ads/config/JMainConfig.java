package com.minovex.library.ads.config;

/**
 * The server's ad config reply: the config and the version it has on the server.
 */
public class JMainConfig {
    private int configVersion;
    private JServerAdConfig config;

    public int getConfigVersion() {
        return configVersion;
    }

    public JServerAdConfig getConfig() {
        return config;
    }

}
