/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves with the members the
 * app calls: only those members. Loads are answered by the rule in standin.ads.PlaceholderAds (an
 * empty ad unit id gets no fill) and ads show a plain placeholder.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import standin.ads.PlaceholderAds;

/** Loads one native ad: a content ad when the caller takes those, else an app-install ad. */
public final class AdLoader {
    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    public void loadAd(AdRequest request) {
        final boolean fills = PlaceholderAds.fills(mBuilder.mAdUnitId);
        PlaceholderAds.answer(() -> {
            AdListener listener = mBuilder.mAdListener;
            if (!fills) {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
                return;
            }
            if (mBuilder.mContentListener != null) {
                mBuilder.mContentListener.onContentAdLoaded(new NativeContentAd(listener));
            } else if (mBuilder.mInstallListener != null) {
                mBuilder.mInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(listener));
            }
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public static final class Builder {
        private final String mAdUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener mInstallListener;
        private NativeContentAd.OnContentAdLoadedListener mContentListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            mInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
