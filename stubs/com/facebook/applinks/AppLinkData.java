/*
 * Stand-in for Facebook deferred app links. Deferred link data would come from Facebook's servers
 * for an install made from a Facebook ad; none can be had here, so the answer is "no link data"
 * (null), as for an install from anywhere else.
 */
package com.facebook.applinks;

import android.content.Context;
import android.os.Bundle;

public class AppLinkData {
    private final Bundle argumentBundle;

    private AppLinkData(Bundle argumentBundle) {
        this.argumentBundle = argumentBundle;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public Bundle getArgumentBundle() {
        return argumentBundle;
    }
}
