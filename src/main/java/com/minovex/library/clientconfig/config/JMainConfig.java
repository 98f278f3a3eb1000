/*
 * Typed form of the server reply data: the version compared with the stored one, and the raw
 * config value.
 */
package com.minovex.library.clientconfig.config;

public class JMainConfig {
    public int configVersion;
    public Object config;

    public int getConfigVersion() {
        return configVersion;
    }

    public Object getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return "JMainConfig{" +
                "configVersion=" + configVersion +
                ", config=" + config +
                '}';
    }
}
