/*
 * Loads one AdMob native ad, which comes back as either an app-install or a content ad, and builds
 * the matching wrapper view around a layout the subclass supplies. The view then shows the ad's
 * headline, body, main image, icon/logo and call-to-action button, and is put into the given
 * parent. init builds and fires the AdLoader, and the callback for the returned format stores the
 * ad, runs inflateAdView and then onAdLoaded(parent). mListener passes impression, click, close
 * and failure events on to mAdListener and AdsManager, and a failure tears everything down through
 * destroy. The view fields are filled during inflation and cleared in destroy; canShowView and
 * childClick read them.
 */
package com.minovex.library.ads.bean.admob.advance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.AbsBannerAd;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.ads.utils.FastBlurUtil;
import com.minovex.library.base.ExecutorUtil;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.V;
import com.socks.library.KLog;

import java.util.List;

/**
 * Subclasses must supply the inner layout through getNativeLayoutAdView and may override the
 * protected hooks to change blur, clickability, button styling, margins and default layout params.
 */
public abstract class BaseAdvanceNative extends AbsBannerAd {

    /**
     * Holds whichever format was loaded; destroy checks its concrete type to call the matching
     * destroy method.
     */
    private NativeAd mNativeAd;
    /**
     * Wrapper view returned by getAdView; null before inflation and after destroy.
     */
    private NativeAdView mNativeAdView;

    /**
     * Read by canShowView to refuse display when the headline is empty, and used by childClick as
     * the fallback click target.
     */
    private TextView mTitleTv;
    /**
     * Ad badge, hidden at inflation and made visible only once the main image has loaded.
     */
    private TextView mAdBrand;
    /**
     * Set only when the inner layout has an adActionBtn; null checks below rely on that.
     */
    private Button actionBtn;

    /**
     * Gets the SDK's lifecycle events for the request built in init; impressions and clicks are
     * both reported to the listener and sent as analytics and LTV events.
     */
    private AdListener mListener = new AdListener() {
        @Override
        public void onAdImpression() {
            KLog.i("ads", "admob ad native show" + getAdLog());
            if (mAdListener != null) {
                mAdListener.onAdDisplayed(BaseAdvanceNative.this);
            }
            AdsManager.sendAdsEvent(BaseAdvanceNative.this, "show");
            AdsManager.sendLTVAdImpression(BaseAdvanceNative.this);
        }

        @Override
        public void onAdClicked() {
            KLog.i("ads", "admob ad native click" + getAdLog());
            if (mAdListener != null) {
                mAdListener.onAdClicked(BaseAdvanceNative.this);
            }
            AdsManager.sendAdsEvent(BaseAdvanceNative.this, "click");
            AdsManager.sendLTVAdClick(BaseAdvanceNative.this);
        }

        @Override
        public void onAdClosed() {
            KLog.i("ads", "admob ad native close" + getAdLog());
            if (mAdListener != null) {
                mAdListener.onAdClosed(BaseAdvanceNative.this);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            KLog.w("ads", "admob ad native load failed" + getAdLog());
            // Clears the in-flight flag set in init so the request is no longer counted as
            // running.
            mRequesting = false;
            if (mAdListener != null) {
                mAdListener.onAdLoadFailed(BaseAdvanceNative.this);
            }
            // Frees any partly bound ad and views after a failed load, so a later request starts
            // from empty state.
            destroy();
        }

        @Override
        public void onAdLoaded() {
            KLog.i("ads", "admob ad native load" + getAdLog());
            // Only clears the flag; inflation and the loaded callback happen in the
            // format-specific callbacks in init.
            mRequesting = false;
        }
    };

    @Override
    protected void init(final Context context, final ViewGroup parent) {
        // The loader gets the application context while views are inflated with the caller's
        // context; asking for image URLs instead of drawables is why images are later fetched by
        // URI through Glide.
        AdLoader adLoader = new AdLoader.Builder(context.getApplicationContext(), adUnitId)
                .forAppInstallAd(nativeAppInstallAd -> {
                    mRequesting = false;
                    mNativeAd = nativeAppInstallAd;
                    inflateAdView(mNativeAd, context, parent);
                    // Runs after inflateAdView, so the view already exists, and is attached when a
                    // parent was given.
                    onAdLoaded(parent);
                })
                .forContentAd(nativeContentAd -> {
                    mRequesting = false;
                    mNativeAd = nativeContentAd;
                    inflateAdView(mNativeAd, context, parent);
                    onAdLoaded(parent);
                }).withAdListener(mListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(true)
                        .build())
                .build();
        // Set before loadAd so the flag is already true when any callback clears it.
        mRequesting = true;
        // A test device is added to the request only when AdsManager reports a non-empty id.
        if (TextUtil.isEmpty(AdsManager.getTestDevice())) {
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(AdsManager.getTestDevice()).build());
        }
    }

    @Override
    public void destroy() {
        KLog.i("ads", "destroy admob ad" + getAdLog());
        // Base cleanup runs first, then the SDK ad is released according to its format.
        super.destroy();
        if (mNativeAd != null) {
            if (mNativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) mNativeAd).destroy();
            } else if (mNativeAd instanceof NativeContentAd) {
                ((NativeContentAd) mNativeAd).destroy();
            }
        }
        // Fields are nulled even when the ad was null, so canShowView and childClick never act on
        // views from a discarded ad.
        mNativeAd = null;
        mNativeAdView = null;
        mTitleTv = null;
        actionBtn = null;
        mAdBrand = null;
    }

    @Override
    protected boolean canShowView() {
        boolean canShow = true;
        // Blocks display only when a title view exists but is empty; a layout without adTitleTv
        // yields true.
        if (mTitleTv != null && TextUtil.isEmpty(mTitleTv.getText())) {
            KLog.e("ads", "titleTv is empty");
            canShow = false;
        }
        KLog.d("ads", "admob native ad canShow:" + canShow);
        return canShow;
    }

    /**
     * Picks the wrapper type from the ad's format, finds the shared asset views by id, registers
     * them with the wrapper, fills them from the ad, and then attaches the wrapper to parent or
     * hands it to the no-parent hook.
     */
    private void inflateAdView(NativeAd add, Context context, ViewGroup parent) {
        KLog.i("ads", "admob native ad inflate ad to view");
        setParent(parent);
        List<NativeAd.Image> images = null;
        CharSequence title = null;
        CharSequence action = null;
        NativeAd.Image logo = null;
        CharSequence desc = null;

        NativeContentAdView nativeContentAdView = null;
        NativeAppInstallAdView nativeAppInstallAdView = null;
        View contentView;

        NativeAppInstallAd adInstall = null;
        NativeContentAd nativeAd = null;

        // Any ad that is not a content ad goes down the install-ad branch.
        if (add instanceof NativeContentAd) {
            nativeAd = (NativeContentAd) add;
            mNativeAdView = getNativeContentAdView(context, parent);
            // Default layout params are applied only when there is no parent, since otherwise the
            // parent-specific params below are used.
            if (parent == null && getDefaultLayoutParam(context) != null) {
                mNativeAdView.setLayoutParams(getDefaultLayoutParam(context));
            }
            nativeContentAdView = (NativeContentAdView) mNativeAdView;
            contentView = nativeContentAdView;
        } else {
            adInstall = (NativeAppInstallAd) add;
            mNativeAdView = getNativeInstallAdView(context, parent);
            if (parent == null && getDefaultLayoutParam(context) != null) {
                mNativeAdView.setLayoutParams(getDefaultLayoutParam(context));
            }
            nativeAppInstallAdView = (NativeAppInstallAdView) mNativeAdView;
            contentView = nativeAppInstallAdView;
        }

        mTitleTv = (TextView) V.get(contentView, R.id.adTitleTv);
        mAdBrand = (TextView) V.get(contentView, R.id.adBrandTip);
        if (mAdBrand != null) {
            mAdBrand.setVisibility(View.GONE);
        }
        ImageView logoImg = (ImageView) V.get(contentView, R.id.iconImg);
        ImageView imgImg = (ImageView) V.get(contentView, R.id.nativeAdImage);
        TextView mDescTv = (TextView) V.get(contentView, R.id.nativeAdDesc);
        actionBtn = (Button) V.get(contentView, R.id.adActionBtn);

        if (nativeContentAdView != null) {
            // Registering headline, image and body makes the SDK treat them as clickable assets;
            // skipping them leaves the call-to-action as the only registered click target.
            if (!isOnlyActionBtnClickable()) {
                nativeContentAdView.setHeadlineView(mTitleTv);
                nativeContentAdView.setImageView(imgImg);
                nativeContentAdView.setBodyView(mDescTv);
            }
            if (actionBtn != null) {
                nativeContentAdView.setCallToActionView(actionBtn);
            }
            // The ad is bound only after every asset view is registered.
            nativeContentAdView.setNativeAd(add);

            images = nativeAd.getImages();
            title = nativeAd.getHeadline();
            action = nativeAd.getCallToAction();
            // Content ads supply a logo, and the install branch takes the app icon into the same
            // logo slot.
            logo = nativeAd.getLogo();
            desc = nativeAd.getBody();
        } else {
            if (!isOnlyActionBtnClickable() && nativeAppInstallAdView != null) {
                nativeAppInstallAdView.setHeadlineView(mTitleTv);
                nativeAppInstallAdView.setImageView(imgImg);
                nativeAppInstallAdView.setBodyView(mDescTv);
            }
            if (actionBtn != null && nativeAppInstallAdView != null) {
                nativeAppInstallAdView.setCallToActionView(actionBtn);
            }
            if (nativeAppInstallAdView != null) {
                nativeAppInstallAdView.setNativeAd(add);
            }

            if (adInstall != null) {

                action = adInstall.getCallToAction();
                title = adInstall.getHeadline();
                images = adInstall.getImages();
                logo = adInstall.getIcon();
                desc = adInstall.getBody();
            }
        }

        // Only the first image is shown; with three images, index 0 feeds both the main image and
        // the blurred backdrop, and an empty list hides the image view.
        if (images != null && images.size() > 0) {
            imgImg.setVisibility(View.VISIBLE);
            try {
                loadImageFromUri(images.get(0).getUri(), imgImg);
                blurImage(context, contentView, images.get(0).getUri());
            } catch (Exception e) {
                e.printStackTrace();
                KLog.e(e);
            }
        } else {
            imgImg.setVisibility(View.GONE);
        }
        mTitleTv.setText(title);
        if (actionBtn != null) {
            actionBtn.setText(action);
            if (getActionBtnTypeface() != null) {
                actionBtn.setTypeface(getActionBtnTypeface());
            }
            if (getActionBtnDrawable(context) != null) {
                //noinspection deprecation
                actionBtn.setBackgroundDrawable(getActionBtnDrawable(context));
            }
        }
        if (logoImg != null && logo != null) {
            Uri mLogoUri = logo.getUri();
            // The logo is loaded only when its URI has a non-empty path, and a Glide failure is
            // reported instead of thrown.
            if (mLogoUri != null && !TextUtil.isEmpty(mLogoUri.getPath())) {
                try {
                    Glide.with(AdsManager.getContext()).load(mLogoUri).into(logoImg);
                } catch (Exception e) {
                    AdsManager.postException(new Exception("admob load logo error"));
                }
            }

            // 点击logo等同于点击action按钮
            logoImg.setOnClickListener(view -> {
                childClick();
            });
        }

        // Description is written only when non-empty, so the layout's own text stays otherwise.
        if (mDescTv != null && !TextUtils.isEmpty(desc)) {
            mDescTv.setText(desc);
        }

        // Without a parent, the caller gets the built view through the hook and places it itself.
        if (parent == null) {
            KLog.d("ads", "admob native ad parent is null");
            onInflateCompleteWithOutParent(context, contentView);
        } else {
            // Clears whatever the parent held, such as an earlier ad, before adding this one.
            parent.removeAllViews();
            // Margin params are matched to the parent's class so they are accepted; other parent
            // types fall back to default params.
            if (isNeedMargin()) {
                if (parent instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams params = getRelativeLayoutParam(context);
                    parent.addView(mNativeAdView, params);
                } else if (parent instanceof FrameLayout) {
                    FrameLayout.LayoutParams params = getFrameLayoutParam(context);
                    parent.addView(mNativeAdView, params);
                } else if (parent instanceof LinearLayout) {
                    LinearLayout.LayoutParams params = getLinearLayoutParam(context);
                    parent.addView(mNativeAdView, params);
                } else {
                    parent.addView(mNativeAdView);
                }
            } else {
                parent.addView(mNativeAdView);
            }
            parent.setVisibility(View.VISIBLE);
            onInflateComplete(context, contentView);
        }

    }


    /**
     * Center-crops the image into view; returning false from both callbacks lets Glide still set
     * the image or handle the error, while a successful load also reveals the overlay view and the
     * ad badge.
     */
    private void loadImageFromUri( Uri uri, ImageView view) {

        try {
            Glide.with(AdsManager.getContext())
                    .load(uri)
                    .centerCrop()
                    .listener(new RequestListener<Uri, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, Uri model, Target<GlideDrawable> target,
                                                   boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Uri model,
                                                       Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            showPictureAbove();
                            showAdBrand();
                            return false;
                        }
                    })
                    .into(view);
        } catch (Exception e) {
            AdsManager.postException(e);
        }
    }

    /**
     * 大图加载完成后才展示ad标记
     */
    private void showAdBrand() {
        if (mAdBrand != null) {
            mAdBrand.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 大图加载完成后展示大图上方的视图
     */
    private void showPictureAbove() {
        // Looks the overlay up inside the current wrapper view; layouts without adPicAbove are
        // skipped.
        ImageView pic = (ImageView) V.get(getAdView(), R.id.adPicAbove);
        if (pic != null) {
            pic.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Does nothing unless a subclass supplies a backdrop view and a URI exists; the bitmap is
     * fetched and blurred on a low-priority background thread, then set on the main thread because
     * views may only be touched there.
     */
    private void blurImage(Context context, View contentView, Uri uri) {
        ImageView backImageView = getBlurImageView(context, contentView);
        if (backImageView == null) {
            return;
        }
        if (uri == null) {
            return;
        }

        ExecutorUtil.submitLow(() -> {
            try {
                Bitmap blur = FastBlurUtil.GetUrlBitmap(uri.toString(), 10);

                MainHandler.getInstance().post(() -> {
                    backImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    backImageView.setImageBitmap(blur);
                });
            } catch (Exception ex) {
                AdsManager.postException(ex);
            }
        });

    }


    /**
     * Returning null turns blurring off; subclasses return an ImageView from their layout to
     * enable it.
     */
    protected ImageView getBlurImageView(Context context, View parentView) {
        return null;
    }


    /**
     * Layout id inflated inside the SDK wrapper view; it must hold the asset ids looked up in
     * inflateAdView.
     */
    abstract protected int getNativeLayoutAdView();


    /**
     * Called after the wrapper has been added to a non-null parent and that parent made visible.
     */
    protected void onInflateComplete(Context context, View adContentView) {

    }

    /**
     * Called instead of onInflateComplete when no parent was given.
     */
    protected void onInflateCompleteWithOutParent(Context context, View adContentView) {

    }

    @Override
    public View getAdView() {
        return mNativeAdView;
    }

    /**
     * Inflating with parent but not attaching lets the wrapper get layout params fitting the
     * parent; its own children are cleared and replaced by the subclass layout.
     */
    private NativeContentAdView getNativeContentAdView(Context context, ViewGroup parent) {
        NativeContentAdView view = (NativeContentAdView) LayoutInflater.from(context)
                .inflate(R.layout.ad_admob_advanced_native_content_ad, parent, false);
        view.removeAllViews();
        view.addView(LayoutInflater.from(context).inflate(getNativeLayoutAdView(), view, false));
        return view;
    }

    private NativeAppInstallAdView getNativeInstallAdView(Context context, ViewGroup parent) {
        NativeAppInstallAdView view = (NativeAppInstallAdView) LayoutInflater.from(context)
                .inflate(R.layout.ad_admob_advanced_native_install_ad, parent, false);
        view.removeAllViews();
        view.addView(LayoutInflater.from(context).inflate(getNativeLayoutAdView(), view, false));
        return view;
    }

    /**
     * Left and right margins come from card_margin, truncated to whole pixels (for example 16.5
     * becomes 16), with no top or bottom margin.
     */
    protected LinearLayout.LayoutParams getLinearLayoutParam(Context context) {
        int spaces = (int) (context.getResources().getDimension(R.dimen.card_margin));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(spaces, 0, spaces, 0);
        return layoutParams;
    }

    protected FrameLayout.LayoutParams getFrameLayoutParam(Context context) {
        int spaces = (int) (context.getResources().getDimension(R.dimen.card_margin));
        // The LinearLayout constants hold the same MATCH_PARENT and WRAP_CONTENT values as any
        // other layout params class, so they work here too.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(spaces, 0, spaces, 0);
        return layoutParams;
    }

    protected RelativeLayout.LayoutParams getRelativeLayoutParam(Context context) {
        int spaces = (int) (context.getResources().getDimension(R.dimen.card_margin));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(spaces, 0, spaces, 0);
        return layoutParams;
    }


    /**
     * Prefers the action button and falls back to the title; callOnClick runs whatever click
     * listener the view has, and the lint suppression covers its API level.
     */
    @SuppressLint("NewApi")
    protected void childClick() {
        if (actionBtn != null) {
            actionBtn.callOnClick();
        } else if (mTitleTv != null) {
            mTitleTv.callOnClick();
        }
    }

    /**
     * Defaults to false, so headline, image and body are all registered as clickable.
     */
    protected boolean isOnlyActionBtnClickable() {
        return false;
    }

    protected Drawable getActionBtnDrawable(Context context) {
        // Button background comes from the resource id set in AdsConfig.
        return context.getResources().getDrawable(AdsConfig.getInstance().getActionBgResId());
    }

    /**
     * Null keeps the button's own typeface.
     */
    protected Typeface getActionBtnTypeface() {
        return null;
    }

    /**
     * True makes the add step use parent-specific params with side margins.
     */
    protected boolean isNeedMargin() {
        return true;
    }

    /**
     * Null leaves the layout params from inflation on a parentless wrapper unchanged.
     */
    protected ViewGroup.LayoutParams getDefaultLayoutParam(Context context) {
        return null;
    }
}
