/*
 * Stand-in for Facebook Audience Network (audience-network-sdk), which no registry serves with the
 * members the app calls: only those members. Loads are answered by the rule in
 * standin.ads.PlaceholderAds (an empty placement id gets no fill) and ads show a plain placeholder.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50(320, 50),
    RECTANGLE_HEIGHT_250(-1, 250);

    /** In dp; -1 is the full width. */
    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
