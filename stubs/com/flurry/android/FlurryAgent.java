/*
 * Stand-in for Flurry analytics: the builder the app configures it with. Nothing is recorded or
 * sent; building starts the (local) session and tells the listener.
 */
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class FlurryAgent {

    public static final class Builder {
        private FlurryAgentListener listener;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withPulseEnabled(boolean enabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
            if (listener != null) {
                final FlurryAgentListener l = listener;
                new Handler(Looper.getMainLooper()).post(l::onSessionStarted);
            }
        }
    }
}
