package com.minovex.library.ads.config;

/**
 * Settings that hold for every placement; AdsConfig copies them.
 */
public class JGlobalAdsConfig {
    public int interAdShowDuration;
    public int splashAdWaitTime;
    public int testNoAdPercentage;
    public boolean donotShowAdFirstTime;
    public boolean isAdLoadSuccessOutTime;

    @Override
    public String toString() {
        return "JGlobalAdsConfig{" +
                "interAdShowDuration=" + interAdShowDuration +
                ", splashAdWaitTime=" + splashAdWaitTime +
                ", testNoAdPercentage=" + testNoAdPercentage +
                ", donotShowAdFirstTime=" + donotShowAdFirstTime +
                ", isAdLoadSuccessOutTime=" + isAdLoadSuccessOutTime +
                '}';
    }
}
