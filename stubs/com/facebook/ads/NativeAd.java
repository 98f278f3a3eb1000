/*
 * Stand-in for Facebook Audience Network (audience-network-sdk), which no registry serves with the
 * members the app calls: only those members. Loads are answered by the rule in
 * standin.ads.PlaceholderAds (an empty placement id gets no fill) and ads show a plain placeholder.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import java.util.EnumSet;
import java.util.List;

import standin.ads.PlaceholderAds;

/**
 * A placeholder native ad: a title, a body, a call to action and a plain icon. Taps on the views
 * registered for interaction are its clicks; it logs one impression once they are on screen.
 */
public class NativeAd implements Ad {
    public enum MediaCacheFlag {
        NONE, ICON, IMAGE;

        public static final EnumSet<MediaCacheFlag> ALL = EnumSet.allOf(MediaCacheFlag.class);
    }

    /** An image of the ad; the placeholder's have no address and show as a plain colour. */
    public static class Image {
        private final String mUrl;

        Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    private final String mPlacementId;
    private AdListener mAdListener;
    private boolean mLoaded;
    private boolean mImpressed;
    private View mRegistered;
    private List<View> mClickable;
    private final View.OnAttachStateChangeListener mOnScreen = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            impression();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(EnumSet<MediaCacheFlag> flags) {
        final boolean fills = PlaceholderAds.fills(mPlacementId);
        PlaceholderAds.answer(() -> {
            if (mAdListener == null) {
                return;
            }
            mLoaded = fills;
            if (fills) {
                mAdListener.onAdLoaded(this);
            } else {
                mAdListener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public Image getAdIcon() {
        return mLoaded ? new Image(null) : null;
    }

    public String getAdTitle() {
        return mLoaded ? "Ad" : null;
    }

    public String getAdBody() {
        return mLoaded ? "A placeholder ad" : null;
    }

    public String getAdSubtitle() {
        return null;
    }

    public String getAdCallToAction() {
        return mLoaded ? "Open" : null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundColor(Color.LTGRAY);
        }
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        mRegistered = view;
        mClickable = clickableViews;
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (mAdListener != null) {
                    mAdListener.onAdClicked(this);
                }
            });
        }
        view.addOnAttachStateChangeListener(mOnScreen);
        impression();
    }

    private void impression() {
        if (mLoaded && !mImpressed && mRegistered != null && mRegistered.isAttachedToWindow()
                && mAdListener != null) {
            mImpressed = true;
            mAdListener.onLoggingImpression(this);
        }
    }

    public void unregisterView() {
        if (mRegistered != null) {
            mRegistered.removeOnAttachStateChangeListener(mOnScreen);
            for (View clickable : mClickable) {
                clickable.setOnClickListener(null);
            }
        }
        mRegistered = null;
        mClickable = null;
    }

    @Override
    public void destroy() {
        unregisterView();
        mLoaded = false;
        mAdListener = null;
    }
}
