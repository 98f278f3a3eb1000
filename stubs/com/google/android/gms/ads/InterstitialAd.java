/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves with the members the
 * app calls: only those members. Loads are answered by the rule in standin.ads.PlaceholderAds (an
 * empty ad unit id gets no fill) and ads show a plain placeholder.
 */
package com.google.android.gms.ads;

import android.content.Context;

import standin.ads.PlaceholderAds;

public final class InterstitialAd {
    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean fills = PlaceholderAds.fills(mAdUnitId);
        PlaceholderAds.answer(() -> {
            mLoaded = fills;
            if (mAdListener != null) {
                if (fills) {
                    mAdListener.onAdLoaded();
                } else {
                    mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /** Opens the loaded ad on its own screen; an ad is shown once. */
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        PlaceholderAds.showInterstitial(mContext, new PlaceholderAds.Callbacks() {
            @Override
            public void onShown() {
                if (mAdListener != null) {
                    mAdListener.onAdOpened();
                    mAdListener.onAdImpression();
                }
            }

            @Override
            public void onClicked() {
                if (mAdListener != null) {
                    mAdListener.onAdClicked();
                    mAdListener.onAdLeftApplication();
                }
            }

            @Override
            public void onClosed() {
                if (mAdListener != null) {
                    mAdListener.onAdClosed();
                }
            }
        });
    }
}
