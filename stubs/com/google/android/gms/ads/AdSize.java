/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves with the members the
 * app calls: only those members. Loads are answered by the rule in standin.ads.PlaceholderAds (an
 * empty ad unit id gets no fill) and ads show a plain placeholder.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** Width and height in dp; -1 is the full width, -2 a height the view picks. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
