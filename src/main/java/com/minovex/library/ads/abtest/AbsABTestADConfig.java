/*
 * Base for ad A/B test configs that holds a layout type, per-key layout maps and default ad
 * layouts; only toString reads them here.
 */
package com.minovex.library.ads.abtest;

import java.util.Map;

public abstract class AbsABTestADConfig implements IABTestConfig
{
    private Object layoutType;

    private Map<String, Map<Object,Integer>> abTestLayout;
    private Map<String, Integer> defaultAdLayout;

    @Override public String toString()
    {
        return "AbsABTestADConfig{" +
                "layoutType=" + layoutType +
                ", abTestLayout=" + abTestLayout +
                ", defaultAdLayout=" + defaultAdLayout +
                '}';
    }
}
