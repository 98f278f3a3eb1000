/*
 * Stand-in for Facebook Audience Network (audience-network-sdk), which no registry serves with the
 * members the app calls: only those members. Loads are answered by the rule in
 * standin.ads.PlaceholderAds (an empty placement id gets no fill) and ads show a plain placeholder.
 */
package com.facebook.ads;

import android.content.Context;

import standin.ads.PlaceholderAds;

public class InterstitialAd implements Ad {
    private final Context mContext;
    private final String mPlacementId;
    private InterstitialAdListener mAdListener;
    private boolean mLoaded;
    private boolean mDestroyed;

    public InterstitialAd(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd() {
        final boolean fills = PlaceholderAds.fills(mPlacementId);
        PlaceholderAds.answer(() -> {
            if (mDestroyed) {
                return;
            }
            mLoaded = fills;
            if (mAdListener != null) {
                if (fills) {
                    mAdListener.onAdLoaded(this);
                } else {
                    mAdListener.onError(this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /** Opens the loaded ad on its own screen; an ad is shown once. */
    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        PlaceholderAds.showInterstitial(mContext, new PlaceholderAds.Callbacks() {
            @Override
            public void onShown() {
                if (mAdListener != null) {
                    mAdListener.onInterstitialDisplayed(InterstitialAd.this);
                    mAdListener.onLoggingImpression(InterstitialAd.this);
                }
            }

            @Override
            public void onClicked() {
                if (mAdListener != null) {
                    mAdListener.onAdClicked(InterstitialAd.this);
                }
            }

            @Override
            public void onClosed() {
                if (mAdListener != null) {
                    mAdListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        mLoaded = false;
    }
}
