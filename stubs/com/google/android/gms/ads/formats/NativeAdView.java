/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves with the members the
 * app calls: only those members. Loads are answered by the rule in standin.ads.PlaceholderAds (an
 * empty ad unit id gets no fill) and ads show a plain placeholder.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

/**
 * Holds the views an app fills from a native ad. Taps on the registered asset views are the ad's
 * clicks; the ad has one impression once the view with the ad is on screen.
 */
public class NativeAdView extends FrameLayout {
    private NativeAd mNativeAd;
    private boolean mImpressed;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        asset(view);
    }

    public void setImageView(View view) {
        asset(view);
    }

    public void setBodyView(View view) {
        asset(view);
    }

    public void setCallToActionView(View view) {
        asset(view);
    }

    private void asset(View view) {
        if (view != null) {
            view.setOnClickListener(v -> {
                if (mNativeAd != null) {
                    AdListener.tap(mNativeAd.getAdListener());
                }
            });
        }
    }

    public void setNativeAd(NativeAd ad) {
        mNativeAd = ad;
        mImpressed = false;
        impression();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impression();
    }

    private void impression() {
        if (mNativeAd != null && !mImpressed && isAttachedToWindow() && mNativeAd.getAdListener() != null) {
            mImpressed = true;
            mNativeAd.getAdListener().onAdImpression();
        }
    }
}
