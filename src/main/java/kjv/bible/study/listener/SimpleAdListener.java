/*
 * Implements AdListener by logging each ad event through KLog.d and doing nothing else, so a
 * subclass overrides only the callbacks it needs. shouldShow always answers true.
 */
package kjv.bible.study.listener;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.AdListener;
import com.socks.library.KLog;

public class SimpleAdListener implements AdListener {
    @Override public void onAdLoaded(final AbsAd absAd) {
        KLog.d();
    }

    @Override public void onAdDisplayed(final AbsAd absAd) {
        KLog.d();
    }

    @Override public void onAdLoadFailed(final AbsAd absAd) {
        KLog.d();
    }

    @Override public void onAdClicked(final AbsAd absAd) {
        KLog.d();
    }

    @Override public void onAdClosed(final AbsAd absAd) {
        KLog.d();
    }

    @Override public boolean shouldShow(final AbsAd absAd) {
        KLog.d();
        return true;
    }
}
