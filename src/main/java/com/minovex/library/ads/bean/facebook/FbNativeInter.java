/*
 * Builds an interstitial-style screen from a Facebook ads SDK NativeAd while reusing the
 * AbsBannerAd attach flow. init starts loading with all media cached and marks mRequesting. On
 * load, the layout is inflated, initView fills it and registers clicks, and a roughly three-second
 * countdown starts before the inherited onAdLoaded receives parent. The screen closes through
 * mAdListener.onAdClosed either when the countdown ends or when the No button is tapped. getAdView
 * returns the inflated container, which destroy releases along with the timer and the native ad.
 */
package com.minovex.library.ads.bean.facebook;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.V;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class FbNativeInter extends AbsBannerAd {
	private NativeAd mNativeAd;
	private ViewGroup nativeAdContainer;
	private Context mContext;
	private TextView mCountdownView;
	private CountDownTimer mTimer;
	private AdChoicesView adChoicesView;

	@Override
	protected void init(Context context, final ViewGroup parent) {
		KLog.a("ads", "FbNativeInter init");
		mContext = context;
		if (!TextUtil.isEmpty(AdsManager.getFbTestDevice())) {
			AdSettings.addTestDevice(AdsManager.getFbTestDevice());
		}

		mNativeAd = new NativeAd(context.getApplicationContext(), adUnitId);
		mNativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Both load outcomes clear mRequesting, which init sets after calling loadAd.
				mRequesting = false;
				KLog.a("ads", "FbNativeInter onError");
				if (mAdListener != null) {
					mAdListener.onAdLoadFailed(FbNativeInter.this);
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				mRequesting = false;
				KLog.a("ads", "FbNativeInter onAdLoaded");
				nativeAdContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ad_fb_native_inter, null);
				initView();
				// The extra 100 ms keeps the label on whole seconds: ticks near 3100, 2100 and
				// 1100 ms remaining show 3s, 2s and 1s through integer division.
				mTimer = new CountDownTimer(3100, 1000) {
					@Override
					public void onTick(long l) {
						mCountdownView.setText(String.format("%ss", String.valueOf((int) (l / 1000))));
					}

					@Override
					public void onFinish() {
						KLog.a("ads", "FbNativeInter CountDownTimer onFinish");
						if (mAdListener != null) {
							// Countdown expiry is reported as a close, the same signal the No
							// button sends.
							mAdListener.onAdClosed(FbNativeInter.this);
						}
					}
				};
				mTimer.start();
				FbNativeInter.this.onAdLoaded(parent);
			}

			@Override
			public void onAdClicked(Ad ad) {
				KLog.a("ads", "FbNativeInter onAdClicked");
				if (mAdListener != null) {
					mAdListener.onAdClicked(FbNativeInter.this);
				}
                AdsManager.sendLTVAdClick(FbNativeInter.this);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				KLog.i("ads", "fb ad FbNativeInter show" + getAdLog());
				if (mAdListener != null) {
					mAdListener.onAdDisplayed(FbNativeInter.this);
				}
				AdsManager.sendAdsEvent(FbNativeInter.this, "show");
                AdsManager.sendLTVAdImpression(FbNativeInter.this);
			}
		});
		mNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
		mRequesting = true;
	}

	private void initView() {
		TextView nativeAdTitle = V.get(nativeAdContainer, R.id.tv_title);
		MediaView nativeAdMedia = V.get(nativeAdContainer, R.id.adMediaView);
		final ViewGroup adRoot = V.get(nativeAdContainer, R.id.ad_root);
		ImageView nativeAdIcon = V.get(nativeAdContainer, R.id.img_icon);
		TextView nativeAdBody = V.get(nativeAdContainer, R.id.tv_desc);
		Button btnNo = V.get(nativeAdContainer, R.id.btn_no);
		Button btnYes = V.get(nativeAdContainer, R.id.btn_yes);
		ViewGroup adContent = V.get(nativeAdContainer, R.id.rl_content);
		mCountdownView = V.get(nativeAdContainer, R.id.tv_count_down);
		TextView adAction = V.get(nativeAdContainer, R.id.tv_action);
		// Download and display the ad icon.
		NativeAd.Image adIcon = mNativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		// Setting the Text.
		nativeAdTitle.setText(mNativeAd.getAdTitle());

		// Falls back to the subtitle when the body text is null or empty.
		String ad_subTitle = mNativeAd.getAdBody();
		if (TextUtils.isEmpty(ad_subTitle)) {
			ad_subTitle = mNativeAd.getAdSubtitle();
		}

		// Downloading and setting the ad cover image.
		nativeAdMedia.setNativeAd(mNativeAd);
		nativeAdBody.setText(ad_subTitle);
		adAction.setText(mNativeAd.getAdCallToAction());

		// The media, content area and Yes button are registered as click targets; the No button is
		// left out, so taps on it reach only its own close handler.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdMedia);
		clickableViews.add(adContent);
		clickableViews.add(btnYes);

		mNativeAd.registerViewForInteraction(adRoot, clickableViews);

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels the countdown so that onFinish cannot report a second close after this
				// one.
				if (mTimer != null) {
					mTimer.cancel();
				}
				if (mAdListener != null) {
					mAdListener.onAdClosed(FbNativeInter.this);
				}
			}
		});

		// The AdChoices view is built only on the first call and inserted as the first child of
		// adRoot.
		if (adChoicesView == null) {
			adChoicesView = new AdChoicesView(mContext, mNativeAd, true);
			adRoot.addView(adChoicesView, 0);
		}

		adRoot.setVisibility(View.VISIBLE);
	}

	@Override
	public void destroy() {
		super.destroy();
		detach();
		// The timer is cancelled first so that a pending onFinish cannot fire a close callback on
		// a destroyed ad.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mNativeAd != null) {
			mNativeAd.
				unregisterView();
			mNativeAd.setAdListener(null);
			mNativeAd.destroy();
			mNativeAd = null;
		}

		nativeAdContainer = null;
	}

	@Override
	public View getAdView() {
		return nativeAdContainer;
	}
}
