/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves with the members the
 * app calls: only those members. Loads are answered by the rule in standin.ads.PlaceholderAds (an
 * empty ad unit id gets no fill) and ads show a plain placeholder.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Test devices get test ads from the real network; the placeholder is the same for all. */
    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
