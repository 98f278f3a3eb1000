/*
 * AdMob interstitial implementation: the InterstitialAd is created once per init, loaded by
 * doRequestAd and shown through show after AbsInterAd's checks. AdListenerImpl drives the
 * lifecycle: opening records the show, closing reloads, loading stamps the load time and honours a
 * pending show, and failure clears the requesting flag. isReady can expire a loaded ad by
 * destroying it, after which the next request rebuilds everything.
 */
package com.minovex.library.ads.bean.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsInterAd;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.base.TextUtil;
import com.socks.library.KLog;

public class AdmobInter extends AbsInterAd{

     /**
      * Event name sent when the interstitial leaves the application, which this class treats as a
      * click.
      */
     public static final String ADS_KEY_INTER_CLICK = "ads_inter_click";
    private InterstitialAd mInterAd = null;
    /**
     * Load time in milliseconds that isReady uses to expire old ads; it stays 0 until the first
     * load.
     */
    private long loadSuccessTime = 0L;

    @Override
    public boolean show()
    {
        if(!shouldShowAds()){
            return false;
        }

        if(mInterAd == null){
            return false;
        }

        KLog.i(TAG, "admob inter ad"+getAdLog());
        mInterAd.setAdListener(new AdListenerImpl());
        mInterAd.show();
        return true;
    }

    @Override
    protected void initPlatformInterAdIfNeed(Context context)
    {
        // Runs once per init cycle; a null context leaves mInited false, and doRequestAd then
        // skips loading.
        if(mInited){
            return;
        }

        if (mInterAd == null && context!=null)
        {
            mInterAd = new InterstitialAd(context.getApplicationContext());
            mInterAd.setAdUnitId(adUnitId);
            mInterAd.setAdListener(new AdListenerImpl());
            mInited = true;
        }

        KLog.i(TAG, "init admob inter ad"+getAdLog());
    }

    @Override
    protected void doRequestAd()
    {
        if (mInterAd == null)
        {
            KLog.e(TAG,"admob inter ad is null, skip to request ad.");
        }else{
            KLog.i(TAG, "request admob inter"+getAdLog());
            try
            {
                if (TextUtil.isEmpty(AdsManager.getTestDevice()))
                {
                    mInterAd.loadAd(new AdRequest.Builder().build());
                }
                else
                {
                    mInterAd.loadAd(new AdRequest.Builder().addTestDevice(AdsManager.getTestDevice()).build());
                }
                // The count and requesting flag change only if loadAd did not throw; on an
                // exception it is posted and nothing is marked.
                super.doRequestAd();
            }catch (Exception e){
                AdsManager.postException(new Throwable("Load admob inter error"+getAdLog()
                        +" "+e.getMessage()));
            }

        }

    }

    @Override
    public boolean isReady()
    {
        boolean isReady;
        if (mInterAd == null)
        {
            KLog.d(TAG, "admob inter ad is null"+getAdLog());
            isReady = false;
        }else{
            isReady = mInterAd.isLoaded();

            // 开关打开时，加载成功超过60分钟的广告视为过期并销毁
            if(AdsConfig.getInstance().isAdLoadSuccessOutTime && isReady && placementKey != null){
                long nowTime = System.currentTimeMillis();
                if(nowTime - loadSuccessTime > 0 && nowTime - loadSuccessTime < 60 * 60 * 1000){
                    KLog.e(TAG, "admob inter ad load in 60 mins not request again" + this);
                    return true;
                }else{
                    // destroy drops the InterstitialAd and resets mInited, so the next request
                    // builds and loads a new one.
                    destroy();
                    KLog.e(TAG, "admob inter ad load out 60 mins, destroy this ad");
                    return false;
                }
            }else{
                KLog.d(TAG,"admob inter  = "+isReady+" "+placementKey);
            }
        }
        return isReady;
    }

    @Override
    public void destroy()
    {
        super.destroy();
        if (mInterAd != null)
        {
            KLog.i(TAG, "admob inter destroyed!  "+getAdLog());
            mInterAd.setAdListener(null);
            mInterAd = null;
        }
        mAdListener = null;
    }

    private class AdListenerImpl extends AdListener
    {
        /**
         * Leaving the application counts as the click: it notifies onAdClicked and sends the click
         * event and click report, while onAdClicked below only logs.
         */
        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            KLog.i(TAG,"admob ad inter onAdLeftApplication"+getAdLog());

            if(mAdListener != null){
                mAdListener.onAdClicked(AdmobInter.this);
            }
            AdsManager.sendAdsEvent(ADS_KEY_INTER_CLICK, "admob",placementKey);
            AdsManager.sendLTVAdClick(AdmobInter.this);
        }

        @Override
        public void onAdOpened()
        {
            super.onAdOpened();
            KLog.d(TAG, "admob inter onAdOpened");
            onAdsShow();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            KLog.d(TAG, "admob inter onAdImpression");
        }

        @Override public void onAdClicked()
        {
            super.onAdClicked();
            KLog.i(TAG, "admob ad inter click"+getAdLog());
        }

        @Override
        public void onAdClosed()
        {
            super.onAdClosed();
            KLog.i(TAG, "admob inter ad close"+getAdLog());
            // Reloads straight through doRequestAd, so request's guards, such as the retry cap, do
            // not apply here.
            doRequestAd();
            if(mAdListener != null){
                mAdListener.onAdClosed(AdmobInter.this);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode)
        {
            super.onAdFailedToLoad(errorCode);
            KLog.w(TAG, "admob inter ad load failed" + getAdLog() + ", error code=" + errorCode);

            mRequesting = false;
            if(mAdListener != null){
                mAdListener.onAdLoadFailed(AdmobInter.this);
            }
            AdsManager.sendAdsFaildEvent(AdmobInter.this, String.valueOf(errorCode));
        }

        @Override
        public void onAdLoaded()
        {
            super.onAdLoaded();
            KLog.i(TAG, "admob inter ad loaded"+getAdLog());
            mRequesting = false;
            loadSuccessTime = System.currentTimeMillis();
            // Flag set by requestAndShow; it is cleared whether or not show passes its checks.
            if(mShowWhenReady){
                show();
                mShowWhenReady = false;
            }

            if(mAdListener != null){
                mAdListener.onAdLoaded(AdmobInter.this);
            }
        }
    }

}
