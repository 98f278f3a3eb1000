/*
 * Stand-in for Facebook Audience Network (audience-network-sdk), which no registry serves with the
 * members the app calls: only those members. Loads are answered by the rule in
 * standin.ads.PlaceholderAds (an empty placement id gets no fill) and ads show a plain placeholder.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The mark that tells an ad from the app's content. */
public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        TextView mark = new TextView(context);
        mark.setText("AdChoices");
        addView(mark);
    }
}
