/*
 * Stand-in for the legacy Firebase client (com.firebase:firebase-client-android): the app only
 * configures it at start-up and never reads or writes data through it.
 */
package com.firebase.client;

import android.content.Context;

public final class Firebase {
    private static final Config sDefaultConfig = new Config();

    public static Config getDefaultConfig() {
        return sDefaultConfig;
    }

    public static void setAndroidContext(Context context) {
    }
}
