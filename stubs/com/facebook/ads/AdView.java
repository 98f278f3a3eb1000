/*
 * Stand-in for Facebook Audience Network (audience-network-sdk), which no registry serves with the
 * members the app calls: only those members. Loads are answered by the rule in
 * standin.ads.PlaceholderAds (an empty placement id gets no fill) and ads show a plain placeholder.
 */
package com.facebook.ads;

import android.content.Context;

import standin.ads.PlaceholderAdView;

public class AdView extends PlaceholderAdView implements Ad {
    private final String mPlacementId;
    private final AdSize mAdSize;
    private AdListener mAdListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
        mAdSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd() {
        load(mPlacementId, mAdSize.width, mAdSize.height);
    }

    @Override
    protected void onLoaded() {
        if (mAdListener != null) {
            mAdListener.onAdLoaded(this);
        }
    }

    @Override
    protected void onFailed() {
        if (mAdListener != null) {
            mAdListener.onError(this, AdError.NO_FILL);
        }
    }

    @Override
    protected void onImpression() {
        if (mAdListener != null) {
            mAdListener.onLoggingImpression(this);
        }
    }

    @Override
    protected void onClicked() {
        if (mAdListener != null) {
            mAdListener.onAdClicked(this);
        }
    }
}
