/*
 * Shared interstitial logic: request guards against duplicate or excess loads before the subclass
 * initializes and loads. shouldShowAds gates showing on readiness, the listener's veto and a
 * minimum interval, and onAdsShow records the show time and resets the request count.
 * requestAndShow combines both, leaving a flag so a subclass can show once loading finishes. Every
 * instance stores its last show time under the same preference key, so the interval spans all
 * interstitials.
 */
package com.minovex.library.ads.bean;

import android.content.Context;
import android.os.Build;

import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.base.Preferences;
import com.socks.library.KLog;

import java.util.Calendar;

@SuppressWarnings("ALL")
public abstract class AbsInterAd extends AbsAd{

    protected static final String TAG = "ads";

    private String KEY_LAST_INTERSTITIAL_AD_SHOWING = "last_interstitial_ad_showing";

    private int mGetAdTimes;
    protected boolean mShowWhenReady = false;
    protected boolean mInited = false;

    protected boolean shouldShowAds(){

        KLog.d(TAG,"try to show "+adUnitPlatform+" interstitial ads "+placementKey);

        if(!isReady()){
            KLog.d(TAG, " interstitial ads NOT ready, or is clicked in this browser life cycle, skip to show "+placementKey);
            return false;
        }

        KLog.d(TAG, "listener:"+mAdListener);
        if(mAdListener != null && !mAdListener.shouldShow(this)){
            KLog.d(TAG, "ad blocked, not showing: "+adUnitPlatform+"interstitial ads "+placementKey);
            return false;
        }

        // 白名单内的广告位不需要检查间隔
        if(AdsManager.getWhiteListWithoutShowInterval() != null) {
            for(String placeWhite : AdsManager.getWhiteListWithoutShowInterval()) {
                if(placeWhite.equals(placementKey)) {
                    return true;
                }
            }
        }

        //判断显示间隔
        long lastAdShowTime = Preferences.getLong( KEY_LAST_INTERSTITIAL_AD_SHOWING, 0 );

        Calendar lastTimeCalendar = Calendar.getInstance();
        lastTimeCalendar.setTimeInMillis( lastAdShowTime );

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis( System.currentTimeMillis() );
        // Moves now back by the interval in milliseconds: with 30000 ms and a last show at 100000,
        // a check at 120000 yields 90000, which is not after 100000, so it refuses; at 140000 it
        // yields 110000 and allows. A never-set time reads as 0.
        currentCalendar.add( Calendar.MILLISECOND, - AdsConfig.getInstance().interAdShowDuration );
        if ( currentCalendar.after( lastTimeCalendar ) )
        {
            KLog.d( TAG, "interstitial ads is ready, show it "+placementKey );
        }
        else
        {
            KLog.d( TAG, "should not show ads ," +
                            "interAdShowDuration is " + ( AdsConfig.getInstance().interAdShowDuration / 1000 ),
                            " s, last show time  is" + lastTimeCalendar.getTime() );
            return false;
        }

        return true;
    }

    public abstract boolean show();

    /**
     * Each guard returns early without loading: a request already in flight, an ad already ready,
     * an API level below 9, or the retry cap.
     */
    public void request(Context context){
        KLog.d(TAG, "request "+adUnitPlatform+" interstitial ads, count="+mGetAdTimes+" for placementKey:"+placementKey);
        if(isRequesting()){
            KLog.w(TAG, adUnitPlatform+" inter ads is requesting, skip requesting. placementKey = "+placementKey);
            return;
        }

        if (isReady())
        {
            KLog.w(TAG, adUnitPlatform + " inter ads is ready, skip requesting.");
            return;
        }

        if (Build.VERSION.SDK_INT < 9)
        {
            KLog.w(TAG, "play service does't support request insterstitial ads on android 2.1/2.2");
            return;
        }

        // mGetAdTimes grows in doRequestAd and is reset when an ad shows; destroy does not reset it.
        // Once more than 10 requests have been made without a show, no further loads start.
        if (mGetAdTimes > 10)
        {
            KLog.d(TAG, "retry 10 times for " + adUnitPlatform + " interstitial, skip load");
            return;
        }
        // Initialization runs before doRequestAd so the subclass has a platform object to load.
        initPlatformInterAdIfNeed(context);
        doRequestAd();
    }

    protected abstract void initPlatformInterAdIfNeed(Context context);

    /**
     * AdmobInter calls this only after its loadAd call returns without throwing.
     */
    protected void doRequestAd(){
        KLog.d(TAG, "doRequestAd platform:"+adUnitPlatform+" placementKey:"+placementKey);
        mGetAdTimes++;
        mRequesting = true;
    }

    protected void onAdsShow()
    {
        // Stores the time that shouldShowAds measures the interval from, and resets the request
        // count so request can load again.
        Preferences.setLong(KEY_LAST_INTERSTITIAL_AD_SHOWING, System.currentTimeMillis());
        mGetAdTimes = 0;
        KLog.i(TAG, "inter ad inter show"+ getAdLog());
        if(mAdListener != null){
            mAdListener.onAdDisplayed(this);
        }

        AdsManager.sendAdsEvent(this, "show");
        AdsManager.sendLTVAdImpression(this);
    }

    /**
     * Shows at once when ready; otherwise, and only before platform init, it requests and sets
     * mShowWhenReady so the load callback can show the ad. If the ad is initialized but not ready,
     * nothing happens.
     */
    public void requestAndShow(Context context)
    {
        if(isReady()){
            show();
        }else{
            if(!mInited){
                request(context);
                mShowWhenReady = true;
            }
        }
    }

    @Override
    public void destroy(){
        // Resetting mInited lets the next request create a fresh platform object.
        super.destroy();
        mShowWhenReady = false;
        mInited = false;
    }
}
