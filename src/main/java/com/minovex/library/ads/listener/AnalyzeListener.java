package com.minovex.library.ads.listener;

import com.minovex.library.ads.bean.AbsAd;

/**
 * Receives the ad events the library reports for analytics.
 */
public interface AnalyzeListener {

    void sendAdsEvent(String event, String supplyId, String placementId);

    void sendAdsEvent(AbsAd ad, String event);

    void sendAdFaildEvent(AbsAd ad, String event);
}
