/*
 * Wraps a Facebook ads SDK InterstitialAd in the AbsInterAd lifecycle. initPlatformInterAdIfNeed
 * creates the ad once, and doRequestAd starts a load. The inner listener then clears mRequesting,
 * stamps loadSuccessTime, and shows the ad at once when mShowWhenReady is set. isReady treats a
 * loaded ad older than an hour as stale and destroys it, while a dismissal triggers a fresh
 * request(null).
 */
package com.minovex.library.ads.bean.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsInterAd;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.base.TextUtil;
import com.socks.library.KLog;

public class FbInter extends AbsInterAd {
	private InterstitialAd mInterAd = null;
	private long loadSuccessTime = 0;

	@Override
	public boolean show() {
		// A fresh listener is attached before each show; the method returns true once a show was
		// attempted, even if the SDK call throws.
		if (shouldShowAds() && mInterAd != null) {
            KLog.i("FbInter show placement:" +placementKey+ " unitId:"+ adUnitId);
			mInterAd.setAdListener(new AdListenerImpl());
			try {
				mInterAd.show();
			}catch (Exception e){
				KLog.d("ads","facebook bug, null point exception");
			}
			return true;
		}
		return false;
	}

	@Override
	protected void initPlatformInterAdIfNeed(Context context) {
		// Runs only once per instance: mInited and a non-null mInterAd both block repeat creation,
		// and a null context is skipped.
		if (!mInited && mInterAd == null && context != null) {
			KLog.d("ads", adUnitPlatform + " " + adUnitType + " init ad platform:" + adUnitPlatform
				+ " placementKey:" + placementKey);
			if (!TextUtil.isEmpty(AdsManager.getFbTestDevice())) {
				AdSettings.addTestDevice(AdsManager.getFbTestDevice());
			}
			mInterAd = new InterstitialAd(context.getApplicationContext(), adUnitId);
			mInterAd.setAdListener(new AdListenerImpl());
			mInited = true;
		}
	}

	@Override
	protected void doRequestAd() {
		if (mInterAd == null) {
			KLog.d("ads", "admob inter ad is null, skip to request ad.");
		} else {
			try {
				KLog.i("ads", "doRequestAd " + placementKey + "  " + adUnitPlatform);
				mInterAd.loadAd();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.doRequestAd();
		}
	}

	@Override
	public boolean isReady() {
		boolean ready = mInterAd != null && mInterAd.isAdLoaded();
		// The age check applies only when the config flag is on, the ad is loaded and placementKey
		// is set. Example: an ad loaded 30 minutes ago gives 1,800,000 ms, which is under
		// 3,600,000, so it stays ready. At 61 minutes, or if the clock reads earlier than
		// loadSuccessTime, the ad is destroyed and false is returned.
		if (AdsConfig.getInstance().isAdLoadSuccessOutTime && ready && placementKey != null) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - loadSuccessTime > 0
				&& currentTime - loadSuccessTime < 3600000L) {
				KLog.e("ads", "fb inter ad load in 60 mins not request again" + this);
			} else {
				destroy();
				ready = false;
				KLog.e("ads", "fb inter ad load out 60 mins, destroy this ad");
			}
		}
		return ready;
	}

	@Override
	public void destroy() {
		if (mInterAd != null) {
			KLog.d("ads", "fb inter destroyed!" + getAdLog());
			mInterAd.setAdListener(null);
			mInterAd.destroy();
			mInterAd = null;
		}
		super.destroy();
	}

	private class AdListenerImpl implements InterstitialAdListener {

		@Override
		public void onInterstitialDisplayed(Ad ad) {

			KLog.d("ads", "fb inter onInterstitialDisplayed");
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
			KLog.d("ads", "fb inter onInterstitialDismissed");
			if (mAdListener != null) {
				mAdListener.onAdClosed(FbInter.this);
			}
			// After telling the listener the ad closed, a new request is issued through the
			// inherited request method with a null argument.
			request(null);
		}

		@Override
		public void onError(Ad ad, AdError adError) {

			KLog.d("ads", "fb inter onError code:" + adError.getErrorCode() + " msg:"
				+ adError.getErrorMessage() + " unitId:" + adUnitId
				+ " placementId:" + placementKey);
			mRequesting = false;
			if (mAdListener != null) {
				mAdListener.onAdLoadFailed(FbInter.this);
			}
			// 发送失败事件
			AdsManager.sendAdsFaildEvent(FbInter.this, String.valueOf(
				adError.getErrorMessage() + " code:" + adError.getErrorCode()));
		}

		@Override
		public void onAdLoaded(Ad ad) {
			KLog.a("ads", "fb inter onAdLoaded placementKey:" + placementKey + " unitId:"
				+ adUnitId);
			mRequesting = false;
			loadSuccessTime = System.currentTimeMillis();
			// A pending show-when-ready request is served before listeners hear of the load, and
			// the flag is cleared so it fires only once.
			if (mShowWhenReady) {
				show();
				mShowWhenReady = false;
			}
			if (mAdListener != null) {
				mAdListener.onAdLoaded(FbInter.this);
			}
		}

		@Override
		public void onAdClicked(Ad ad) {

			KLog.d("ads", "fb inter onAdClicked");
			if (mAdListener != null) {
				mAdListener.onAdClicked(FbInter.this);
			}
			AdsManager.sendAdsEvent("ads_inter_click", "fb", placementKey);
            AdsManager.sendLTVAdClick(FbInter.this);
		}

		@Override
		public void onLoggingImpression(Ad ad) {
			onAdsShow();

			KLog.d("ads", "fb inter onLoggingImpression");
		}
	}
}
