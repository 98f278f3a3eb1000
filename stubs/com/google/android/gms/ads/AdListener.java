/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves with the members the
 * app calls: only those members. Loads are answered by the rule in standin.ads.PlaceholderAds (an
 * empty ad unit id gets no fill) and ads show a plain placeholder.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    /** A tap on a placeholder: it opens nothing, so the ad is left and closed at once. */
    public static void tap(AdListener listener) {
        if (listener != null) {
            listener.onAdClicked();
            listener.onAdOpened();
            listener.onAdLeftApplication();
            listener.onAdClosed();
        }
    }
}
