/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves with the members the
 * app calls: only those members. Loads are answered by the rule in standin.ads.PlaceholderAds (an
 * empty ad unit id gets no fill) and ads show a plain placeholder.
 */
package com.google.android.gms.ads;

import android.content.Context;

import standin.ads.PlaceholderAdView;

public class BaseAdView extends PlaceholderAdView {
    private String mAdUnitId;
    private AdSize mAdSize = AdSize.SMART_BANNER;
    private AdListener mAdListener;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        load(mAdUnitId, mAdSize.width, mAdSize.height < 0 ? 50 : mAdSize.height);
    }

    @Override
    protected void onLoaded() {
        if (mAdListener != null) {
            mAdListener.onAdLoaded();
        }
    }

    @Override
    protected void onFailed() {
        if (mAdListener != null) {
            mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    @Override
    protected void onImpression() {
        if (mAdListener != null) {
            mAdListener.onAdImpression();
        }
    }

    @Override
    protected void onClicked() {
        AdListener.tap(mAdListener);
    }
}
