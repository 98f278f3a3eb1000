/*
 * Default AdListener that logs each lifecycle callback through KLog and approves every ad, so
 * subclasses override only the events they need.
 */
package com.minovex.library.ads.listener;

import com.minovex.library.ads.bean.AbsAd;
import com.socks.library.KLog;

public class SimpleAdListener implements AdListener {

    @Override
    public void onAdLoaded(AbsAd ad) {
        KLog.d();
    }

    @Override
    public void onAdDisplayed(AbsAd ad) {
        KLog.d();
    }

    @Override
    public void onAdLoadFailed(AbsAd ad) {
        KLog.d();
    }

    @Override
    public void onAdClicked(AbsAd ad) {
        KLog.d();
    }

    @Override
    public void onAdClosed(AbsAd ad) {
        KLog.d();
    }

    @Override
    public boolean shouldShow(AbsAd ad) {
        // Returning true means this listener never blocks an ad from showing.
        return true;
    }

}
