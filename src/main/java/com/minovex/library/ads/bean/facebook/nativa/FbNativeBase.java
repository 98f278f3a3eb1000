package com.minovex.library.ads.bean.facebook.nativa;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.AbsBannerAd;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.base.ServerSetting;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.V;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook native ad shown in a layout the subclass inflates. The layout's adTitleTv, nativeAdDesc,
 * iconImg, adMediaView and adActionBtn views, where present, are filled from the ad and are its
 * clickable parts.
 */
public abstract class FbNativeBase extends AbsBannerAd {
    private NativeAd mNativeAd;
    private ViewGroup mAdView;
    private ImageView mIconImg;

    @Override
    protected void init(final Context context, final ViewGroup parent) {
        KLog.i("ads", "fb native ad init" + getAdLog());
        if (!TextUtil.isEmpty(AdsManager.getFbTestDevice())) {
            AdSettings.addTestDevice(AdsManager.getFbTestDevice());
        }
        mNativeAd = new NativeAd(context.getApplicationContext(), adUnitId);
        mNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                mRequesting = false;
                KLog.w("ads", "fb native ad load failed, code:" + adError.getErrorCode() + getAdLog());
                if (mAdListener != null) {
                    mAdListener.onAdLoadFailed(FbNativeBase.this);
                }
                AdsManager.sendAdsFaildEvent(FbNativeBase.this, String.valueOf(
                        adError.getErrorMessage() + " code:" + adError.getErrorCode()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                mRequesting = false;
                // destroy clears mNativeAd, so a load that arrives afterwards is not shown.
                if (mNativeAd != null) {
                    inflateAdView(context, parent);
                    FbNativeBase.this.onAdLoaded(parent);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                KLog.i("ads", "fb native ad click" + getAdLog());
                if (mAdListener != null) {
                    mAdListener.onAdClicked(FbNativeBase.this);
                }
                AdsManager.sendAdsEvent(FbNativeBase.this, "click");
                AdsManager.sendLTVAdClick(FbNativeBase.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                KLog.i("ads", "fb native ad show" + getAdLog());
                if (mAdListener != null) {
                    mAdListener.onAdDisplayed(FbNativeBase.this);
                }
                AdsManager.sendAdsEvent(FbNativeBase.this, "show");
                AdsManager.sendLTVAdImpression(FbNativeBase.this);
            }
        });
        mNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        mRequesting = true;
    }

    private void inflateAdView(Context context, ViewGroup parent) {
        mAdView = getRootView(context, parent);
        ViewGroup.LayoutParams params = getDefaultViewGroup();
        if (parent == null && params != null) {
            mAdView.setLayoutParams(params);
        }
        TextView titleTv = V.get(mAdView, R.id.adTitleTv);
        TextView descTv = V.get(mAdView, R.id.nativeAdDesc);
        mIconImg = V.get(mAdView, R.id.iconImg);
        MediaView mediaView = V.get(mAdView, R.id.adMediaView);
        Button actionBtn = V.get(mAdView, R.id.adActionBtn);

        List<View> clickableViews = new ArrayList<>();
        if (titleTv != null) {
            titleTv.setText(mNativeAd.getAdTitle());
            clickableViews.add(titleTv);
        }
        if (descTv != null) {
            // A missing body falls back to the subtitle.
            String desc = mNativeAd.getAdBody();
            descTv.setText(TextUtils.isEmpty(desc) ? mNativeAd.getAdSubtitle() : desc);
            clickableViews.add(descTv);
        }
        if (mIconImg != null) {
            clickableViews.add(mIconImg);
        }
        if (mNativeAd.getAdIcon() != null) {
            fetchIconUrl(mNativeAd.getAdIcon().getUrl());
        }
        if (mediaView != null) {
            mediaView.setNativeAd(mNativeAd);
            clickableViews.add(mediaView);
        }
        if (actionBtn != null) {
            actionBtn.setText(mNativeAd.getAdCallToAction());
            Typeface typeface = getActionBtnTypeface();
            if (typeface != null) {
                actionBtn.setTypeface(typeface);
            }
            Drawable background = getActionBtnDrawable(context);
            if (background != null) {
                //noinspection deprecation
                actionBtn.setBackgroundDrawable(background);
            }
            clickableViews.add(actionBtn);
        }
        ViewGroup adChoiceContainer = getAdChoiceContainer(mAdView);
        if (adChoiceContainer != null) {
            adChoiceContainer.removeAllViews();
            adChoiceContainer.addView(new AdChoicesView(context, mNativeAd, true));
        }
        mNativeAd.registerViewForInteraction(mAdView, clickableViews);

        if (parent == null) {
            onInflateCompleteWithOutParent(context, mAdView);
        } else {
            onInflateComplete(context, mAdView);
        }
    }

    /**
     * The ad's layout, inflated against root for its layout params but not attached to it.
     */
    protected abstract ViewGroup getRootView(Context context, ViewGroup root);

    /**
     * Where the AdChoices mark goes, or null for none.
     */
    protected abstract ViewGroup getAdChoiceContainer(View ad);

    protected Drawable getActionBtnDrawable(Context context) {
        return context.getResources().getDrawable(AdsConfig.getInstance().getActionBgResId());
    }

    protected Typeface getActionBtnTypeface() {
        return null;
    }

    /**
     * Layout params for an ad inflated without a parent; null keeps the inflated ones.
     */
    protected ViewGroup.LayoutParams getDefaultViewGroup() {
        return null;
    }

    protected void onInflateComplete(Context context, ViewGroup adView) {
    }

    protected void onInflateCompleteWithOutParent(Context context, ViewGroup adView) {
    }

    /**
     * Loads the ad's icon into the layout's iconImg.
     */
    protected void fetchIconUrl(String iconUrl) {
        if (mIconImg != null && !TextUtils.isEmpty(iconUrl)) {
            Glide.with(AdsManager.getContext()).load(ServerSetting.resolve(iconUrl)).into(mIconImg);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        detach();
        if (mNativeAd != null) {
            mNativeAd.unregisterView();
            mNativeAd.setAdListener(null);
            mNativeAd.destroy();
            mNativeAd = null;
        }
        mAdView = null;
        mIconImg = null;
    }

    @Override
    public View getAdView() {
        return mAdView;
    }
}
