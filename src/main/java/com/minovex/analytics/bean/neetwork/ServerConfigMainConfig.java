/*
 * Pairs a config version number with a ServerConfig, readable through public fields or getters;
 * toString embeds the nested config's own toString.
 */
package com.minovex.analytics.bean.neetwork;

public class ServerConfigMainConfig {
    public int configVersion;
    public ServerConfig config;

    public int getConfigVersion() {
        return configVersion;
    }

    public ServerConfig getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return "ServerConfigMainConfig{" +
                "configVersion=" + configVersion +
                ", config=" + config +
                '}';
    }
}
