/*
 * Callbacks for an ad's load, display, load-failure, click and close events, plus a gate on
 * showing it.
 */
package com.minovex.library.ads.listener;

import com.minovex.library.ads.bean.AbsAd;

public interface AdListener {

    void onAdLoaded(AbsAd ad);

    void onAdDisplayed(AbsAd ad);

    void onAdLoadFailed(AbsAd ad);

    void onAdClicked(AbsAd ad);

    void onAdClosed(AbsAd ad);

    boolean shouldShow(AbsAd ad);

}
