/*
 * Runs a banner's display lifecycle: showAds either starts loading through the subclass's init or
 * attaches an existing view, and onAdLoaded marks the ad loaded and attaches it. A container's tag
 * records which ad currently fills it, and attach uses that tag to decide between competing ads by
 * placement and priority. destroy clears those tags, empties the remembered parent and resets the
 * loaded flag.
 */
package com.minovex.library.ads.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.socks.library.KLog;

public abstract class AbsBannerAd extends AbsAd
{

    /**
     * Parent supplied through setParent; destroy hides it, clears its tag if the tag points here,
     * and removes all its views.
     */
    private ViewGroup mParent;

    private boolean mAdsLoaded = false;

    @Override public boolean isReady()
    {
        return mAdsLoaded;
    }

    /**
     * Tags are cleared only while they still name this ad, so a container now claimed by another
     * ad keeps its claim.
     */
    @Override public void destroy()
    {
        View adView = getAdView();
        if (adView != null && adView.getParent() instanceof ViewGroup
                && ((ViewGroup) adView.getParent()).getTag() == this)
        {
            ((ViewGroup) adView.getParent()).setTag(null);
        }
        super.destroy();
        if (mParent != null)
        {
            mParent.setVisibility(View.GONE);
            if (mParent.getTag() == this)
            {
                mParent.setTag(null);
            }
            mParent.removeAllViews();
            mParent = null;
        }
        mAdsLoaded = false;
    }

    public void setParent(ViewGroup parent)
    {
        mParent = parent;
    }

    protected void onAdLoaded(ViewGroup adContainer)
    {
        KLog.i(TAG, "ad load" + getAdLog() + ", adContainer:" + adContainer);
        // Set before attach, because attach refuses to attach while this flag is false.
        mAdsLoaded = true;
        if (mAdListener != null)
        {
            mAdListener.onAdLoaded(this);
        }
        attach(adContainer);
    }

    /**
     * 广告视图未创建时先初始化，否则直接挂载到容器
     * @param context
     * @param adContainer
     * @return 总是返回true
     */
    public boolean showAds(Context context, ViewGroup adContainer)
    {
        View adView = getAdView();
        if(adView == null){
            init(context, adContainer);
        }else{
            attach(adContainer);
        }

        return true;
    }

    private void attach(ViewGroup adContainer)
    {
        if(adContainer == null){
            KLog.a(TAG, "container is null ,not attach");
            return;
        }

        KLog.a(TAG, "try to attach " + adUnitType + " " + adUnitPlatform + " " +placementKey);
        if (!mAdsLoaded)
        {
            KLog.a(TAG, "ad not loaded");
            return;
        }

        View adView = getAdView();

        if(adView == null){
            KLog.a(TAG, "adView is null, not attach");
            return;
        }

        if(!canShowView())
        {
            KLog.a(TAG, "can not show view, the view contain something null");
            return;
        }

        // The tag must be an AbsAd. A different placement keeps the container, and so does a
        // higher priority, for example tag priority 5 against this ad's 3; an equal or lower
        // priority is replaced.
        if (adContainer.getTag() != null)
        {
            AbsAd tagAdObj = (AbsAd) adContainer.getTag();

            if (!tagAdObj.placementKey.equals(placementKey))
            {
                KLog.a(TAG, placementKey + " try to attach " + adUnitType + ", and " + tagAdObj.placementKey + " attached");
                return;
            }

            if (tagAdObj.adUnitPriority > adUnitPriority)
            {
                KLog.a(TAG, placementKey + " try to attach " + adUnitType + ", and " + tagAdObj.adUnitPlatform + " priority "
                        + "is higher: " + tagAdObj.adUnitPriority + ", current priority is:" + adUnitPriority);
                adContainer.setVisibility(View.VISIBLE);
                return;
            }else if(tagAdObj.adUnitPriority == adUnitPriority){
                KLog.a(TAG, "equal ads found:"+tagAdObj.adUnitPriority+" platform:"+tagAdObj.adUnitPlatform);
            }else{
                KLog.a(TAG, "lower ads found:"+tagAdObj.adUnitPriority+" platform:"+tagAdObj.adUnitPlatform);
            }
        }
        // Removes the view from any former parent first, since Android's addView throws
        // IllegalStateException for a child that already has a parent.
        detach();

        KLog.a(TAG, "really attach ad" + getAdLog());
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
        // Tagging claims the container, so later attaches and destroy can see which ad holds it.
        adContainer.setTag(this);

    }

    /** 子类可重写，视图不完整时阻止挂载 */
    protected boolean canShowView()
    {
        return true;
    }

    /**
     * Removes the ad view from whatever parent it currently has, whether or not that parent is the
     * tracked one.
     */
    protected void detach()
    {
        KLog.a(TAG, "try to detach "+adUnitType+" "+adUnitPlatform);
        View adView = getAdView();
        if(adView != null){
            if(adView.getParent() != null){
                KLog.a(TAG, "detach "+adUnitType+" "+adUnitPlatform);
                ViewGroup vg = (ViewGroup)adView.getParent();
                vg.removeView(adView);
            }
        }
    }

    protected abstract View getAdView();

    protected abstract void init(Context context, ViewGroup adContainer);
}
