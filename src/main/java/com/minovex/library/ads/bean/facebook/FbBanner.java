/*
 * Wraps a Facebook ads SDK AdView as a banner inside the shared AbsBannerAd flow. init picks a
 * size from getAdType, builds the view on the application context and starts loading. The SDK
 * listener then forwards load, failure, click and impression callbacks to mAdListener and to the
 * AdsManager event reporting. destroy tears the view down, after which getAdView returns null.
 */
package com.minovex.library.ads.bean.facebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsBannerAd;
import com.minovex.library.base.TextUtil;
import com.socks.library.KLog;

public class FbBanner extends AbsBannerAd {
	private AdView mAdView;

	@Override
	protected void init(Context context, final ViewGroup parent) {
		KLog.i("ads", "fb banner ad init" + placementKey + " type:" + adUnitType
            + " unitId:" + adUnitId);
		AdSize size;
		// Ad type 1 selects the 250-dp-high rectangle; any other value, including 0, falls back to
		// the 320x50 banner.
		switch (getAdType()) {
			case 1:
				size = AdSize.RECTANGLE_HEIGHT_250;
				break;
			default:
				size = AdSize.BANNER_320_50;
				break;
		}

		// Registers the configured test device only when AdsManager supplies a non-empty id.
		if (!TextUtil.isEmpty(AdsManager.getFbTestDevice())) {
			AdSettings.addTestDevice(AdsManager.getFbTestDevice());
		}

		mAdView = new AdView(context.getApplicationContext(), adUnitId, size);
		mAdView.loadAd();
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				KLog
					.i("ads", placementKey + " fb banner ads code:" + adError.getErrorCode() + " msg:" + adError.getErrorMessage());
				// 发送失败事件
				AdsManager.sendAdsFaildEvent(FbBanner.this, String.valueOf(
					adError.getErrorMessage() + " code:" + adError.getErrorCode()));
				if (mAdListener != null) {
					mAdListener.onAdLoadFailed(FbBanner.this);
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// A load callback that arrives after destroy finds mAdView null and is ignored, so
				// a torn-down banner is never attached to parent.
				if (mAdView != null) {
					FbBanner.this.onAdLoaded(parent);
					if (mAdListener != null) {
						mAdListener.onAdLoaded(FbBanner.this);
					}
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
				KLog.i("ads", placementKey + " fb banner ad clicked");
				if (mAdListener != null) {
					mAdListener.onAdClicked(FbBanner.this);
				}
				AdsManager.sendAdsEvent(FbBanner.this, "click");
                AdsManager.sendLTVAdClick(FbBanner.this);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				KLog.i("ads", "fb ad banner show" + getAdLog());
				if (mAdListener != null) {
					mAdListener.onAdDisplayed(FbBanner.this);
				}
				AdsManager.sendAdsEvent(FbBanner.this, "show");
                AdsManager.sendLTVAdImpression(FbBanner.this);
			}
		});
	}

	@Override
	public void destroy() {
		super.destroy();
		detach();
		// Clearing the listener before destroying the view stops further callbacks from reaching
		// this object, and nulling mAdView makes getAdView return null.
		if (mAdView != null) {
			mAdView.setVisibility(View.GONE);
			mAdView.setAdListener(null);
			mAdView.destroy();
			mAdView = null;
		}
		KLog.i("ads", "facebook banner ad destroy");
	}

	@Override
	public View getAdView() {
		return mAdView;
	}
}
