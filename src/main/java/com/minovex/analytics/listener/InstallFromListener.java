package com.minovex.analytics.listener;

/**
 * InstallReferrerManager calls these with event "traffic_sources"; firstKey holds the detected
 * source, and value holds the extra detail.
 */
public interface InstallFromListener {
    /**
     * facebook install, target_url 不是以 marketing:// 开头
     */
    void onGetFbOtherInstallSource(String event, String firstKey, String value);

    /**
     * 检测到 utm_source 参数: firstKey 为 utm_source 的值, value 为其余参数
     */
    void onGetUtmSourceInstallSource(String event, String firstKey, String value);


    /**
     * facebook install
     */
    void onGetFbInstallSource(String event, String firstKey, String value);

    /**
     * 没有来源 / not_set / 没有数据
     */
    void onGetNotSetInstallSource(String event, String firstKey, String value);

    /**
     * google install 可能的发生情况 检测到Google标准参数的数值为campaignid
     */
    void onGoogleAdInstall(String event, String firstKey, String value);
}
