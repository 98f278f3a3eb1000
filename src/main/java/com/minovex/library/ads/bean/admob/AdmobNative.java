/*
 * Builds an AdMob native express ad view whose size comes from the ad unit type and the screen
 * width, then loads it, adding a test device only when one is configured. SDK callbacks are passed
 * on to the AbsBannerAd listener and reported to AdsManager as click, show or failure events. A
 * successful load hands the parent container given to init to the inherited onAdLoaded. destroy
 * detaches the view, drops its listener and releases it, so getAdView returns null afterwards.
 */
package com.minovex.library.ads.bean.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.AbsBannerAd;
import com.minovex.library.base.DevicesUtil;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.ViewUtil;
import com.socks.library.KLog;

public class AdmobNative extends AbsBannerAd {


    private NativeExpressAdView nativeExpressAdView;

    @Override
    protected void init(final Context context, final ViewGroup parent) {
        nativeExpressAdView = new NativeExpressAdView(context.getApplicationContext());
        nativeExpressAdView.setAdUnitId(adUnitId);
        // The margin resource is read in pixels and turned into dp, because AdSize takes dp; it is
        // later taken off both sides of the ad's width.
        int paddingDp = ViewUtil.pxToDp(context, context.getResources().getDimensionPixelOffset(R.dimen.fb_covertop_margin));
        // Any type other than nativeMedium or nativeLarge keeps this 100dp height; adUnitType must
        // not be null, since equals is called on it.
        int heightDp = 100;
        if (adUnitType.equals("nativeMedium")) {
            heightDp = 132;
        }else if (adUnitType.equals("nativeLarge")) {
            heightDp = 280;
        }
        // Only the first element of the screen size is read; 480 or less gives a 320dp base width
        // and anything wider gives 360dp.
        int screenW  = DevicesUtil.getScreenSize(context)[0] <= 480 ? 320 : 360;

        // Example: with a 720 screen width and a 16dp margin, the size is 360 - 16 * 2 = 328dp
        // wide by 100dp high for the default type.
        nativeExpressAdView.setAdSize(new AdSize(screenW - paddingDp * 2, heightDp));
        final AdRequest req;
        // An empty or missing test device builds a plain request; otherwise that device is
        // registered as a test device.
        if (TextUtil.isEmpty(AdsManager.getTestDevice())) {
            req = new AdRequest.Builder().build();
        } else {
            req = new AdRequest.Builder().addTestDevice(AdsManager.getTestDevice()).build();
        }

        nativeExpressAdView.loadAd(req);
        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                KLog.i("ads", "admob ad native click" + getAdLog());
                if (mAdListener != null) {
                    mAdListener.onAdClicked(AdmobNative.this);
                }
                AdsManager.sendAdsEvent(AdmobNative.this, "click");
                AdsManager.sendLTVAdClick(AdmobNative.this);
            }

            @Override
            public void onAdClosed() {
                KLog.i("ads", "admob native ad close" + getAdLog());
                if (mAdListener != null) {
                    mAdListener.onAdClosed(AdmobNative.this);
                }

            }

            @Override
            public void onAdFailedToLoad(int i) {
                KLog.w("ads", "admob native load error:" + i);
                if (mAdListener != null) {
                    mAdListener.onAdLoadFailed(AdmobNative.this);
                }
                AdsManager.sendAdsFaildEvent(AdmobNative.this, String.valueOf(i));
            }

            @Override
            public void onAdImpression() {
                KLog.i("ads", "admob ad native show" + getAdLog());
                if (mAdListener != null) {
                    mAdListener.onAdDisplayed(AdmobNative.this);
                }
                AdsManager.sendAdsEvent(AdmobNative.this, "show");
                AdsManager.sendLTVAdImpression(AdmobNative.this);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                KLog.i("ads", "admob native ad loaded" + getAdLog());
                // The null check skips the hand-off when destroy has already cleared the view
                // before the load callback arrives.
                if (nativeExpressAdView != null) {
                    AdmobNative.this.onAdLoaded(parent);
                }
            }


        });
    }


    @Override
    public void destroy() {
        KLog.i("ads", "admob inter ad destroy" + getAdLog());
        super.destroy();
        // Because the field is set to null at the end of this block, a second destroy call skips
        // this block.
        if (nativeExpressAdView != null) {
            detach();
            nativeExpressAdView.setAdListener(null);
            nativeExpressAdView.destroy();
            nativeExpressAdView =null;
        }
    }


    @Override
    public View getAdView() {
        // Null before init and after destroy.
        return nativeExpressAdView;
    }






}
