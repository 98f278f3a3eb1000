/*
 * AdMob banner implementation: init builds an AdView sized from the unit type, starts a load and
 * installs callbacks. The callbacks track the requesting flag, forward events to the listener and
 * analytics, and hand a loaded ad to AbsBannerAd.onAdLoaded for attachment to the container
 * captured at init. destroy detaches and releases the AdView.
 */
package com.minovex.library.ads.bean.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsBannerAd;
import com.minovex.library.base.TextUtil;
import com.socks.library.KLog;

public class AdmobBanner extends AbsBannerAd
{
    private AdView mAdView;

    protected void init(Context context, final ViewGroup adContainer)
    {
        KLog.i(TAG, "try to load admob banner ad"+getAdLog());
        // Built with the application context, so the view does not reference the passed-in context
        // itself.
        mAdView = new AdView(context.getApplicationContext());
        mAdView.setAdUnitId(adUnitId);
        AdRequest request;
        // An empty test device id builds a plain request; otherwise the request is marked for that
        // test device.
        if (TextUtil.isEmpty(AdsManager.getTestDevice()))
        {
            request = new AdRequest.Builder().build();
        }
        else
        {
            request = new AdRequest.Builder().addTestDevice(AdsManager.getTestDevice()).build();
        }

        // Only type code 1, the rect unit type, gets a medium rectangle; banner and every other
        // code fall through to smart banner.
        switch (getAdType()){
            //medium rect
            case 1:
                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                break;

            //smart banner
            default:
                mAdView.setAdSize(AdSize.SMART_BANNER);
        }

        mAdView.loadAd(request);
        mRequesting = true;

        mAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // Clearing the flag on failure lets a later request start; the failure goes to
                // both the listener and the failure event.
                mRequesting = false;
                KLog.w(TAG, "admob banner ad load failed, errorCode:" + errorCode + " "+getAdLog());
                if(mAdListener != null){
                    mAdListener.onAdLoadFailed(AdmobBanner.this);
                }
                AdsManager.sendAdsFaildEvent(AdmobBanner.this, String.valueOf(errorCode));
            }

            @Override
            public void onAdLeftApplication()
            {

            }

            // Impressions, not loads, count as shows here: they fire the displayed callback, the
            // show event and the impression report.
            @Override
            public void onAdImpression()
            {
                KLog.i(TAG, "admob ad banner show"+getAdLog());
                if(mAdListener != null){
                    mAdListener.onAdDisplayed(AdmobBanner.this);
                }
                AdsManager.sendAdsEvent(AdmobBanner.this, "show");
                AdsManager.sendLTVAdImpression(AdmobBanner.this);
            }

            @Override
            public void onAdClosed()
            {
                KLog.i(TAG, "admob banner ad closed");
                if(mAdListener != null){
                    mAdListener.onAdClosed(AdmobBanner.this);
                }
            }

            @Override
            public void onAdLoaded()
            {
                KLog.i(TAG, "admob banner ad load"+ getAdLog());
                mRequesting = false;
                // A destroyed banner has no AdView, so its load is neither announced nor attached.
                if (mAdView != null)
                {
                    if(mAdListener != null){
                        mAdListener.onAdLoaded(AdmobBanner.this);
                    }
                    // Attaches into the container captured at init, subject to AbsBannerAd's tag
                    // and priority rules.
                    AdmobBanner.this.onAdLoaded(adContainer);
                }
            }

            @Override public void onAdClicked()
            {
                KLog.i(TAG, "admob ad banner click"+ getAdLog());
                if(mAdListener != null){
                    mAdListener.onAdClicked(AdmobBanner.this);
                }
                AdsManager.sendAdsEvent(AdmobBanner.this, "click");
                AdsManager.sendLTVAdClick(AdmobBanner.this);
            }
        });

    }

    @Override
    public void destroy()
    {
        // The parent is emptied first, then detach removes the view from any other container
        // before the AdView is destroyed and released.
        super.destroy();
        detach();

        if (mAdView != null)
        {
            mAdView.setVisibility(View.GONE);
            mAdView.setAdListener(null);
            mAdView.destroy();
            mAdView = null;

            KLog.i(TAG, "admob banner clear"+getAdLog());
        }
    }

    @Override
    public View getAdView()
    {
        return mAdView;
    }
}
