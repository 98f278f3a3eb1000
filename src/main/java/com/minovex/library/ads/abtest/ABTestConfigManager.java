/*
 * Eagerly created singleton that looks up A/B test configurations by string key in a private map;
 * callers reach it only through getInstance.
 */
package com.minovex.library.ads.abtest;

import java.util.HashMap;
import java.util.Map;

public class ABTestConfigManager
{
    private static ABTestConfigManager abTestConfigManager = new ABTestConfigManager();

    private ABTestConfigManager() {}

    public static ABTestConfigManager getInstance()
    {
        return abTestConfigManager;
    }

    private Map<String, IABTestConfig> configMap = new HashMap<>();

    /**
     * An unknown key returns null, and the cast is unchecked, so a type mismatch shows up as a
     * ClassCastException where the caller assigns the result.
     */
    public <T extends IABTestConfig> T getABTestConfig(String key)
    {
        return (T) configMap.get(key);
    }

}
