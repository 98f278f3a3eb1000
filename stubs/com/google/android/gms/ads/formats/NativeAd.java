/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves with the members the
 * app calls: only those members. Loads are answered by the rule in standin.ads.PlaceholderAds (an
 * empty ad unit id gets no fill) and ads show a plain placeholder.
 */
package com.google.android.gms.ads.formats;

import android.net.Uri;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

/** A placeholder native ad: a headline, a body and a call to action, no images. */
public abstract class NativeAd {
    private AdListener mAdListener;

    NativeAd(AdListener adListener) {
        mAdListener = adListener;
    }

    public abstract static class Image {
        public abstract Uri getUri();
    }

    public CharSequence getHeadline() {
        return "Ad";
    }

    public CharSequence getBody() {
        return "A placeholder ad";
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public List<Image> getImages() {
        return new ArrayList<>();
    }

    public void destroy() {
        mAdListener = null;
    }

    AdListener getAdListener() {
        return mAdListener;
    }
}
