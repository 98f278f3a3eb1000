/*
 * Holds the Application in a lazily created singleton and shares two OkHttp clients that tag every
 * request with a User-Agent naming the app. init must run before getApplication or getLbm, which
 * throw a RuntimeException otherwise. downloadString fetches a URL's body as text with the default
 * client.
 */
package com.minovex.kjvread;

import android.app.Application;
import android.support.v4.content.LocalBroadcastManager;

import com.minovex.library.base.AppUtil;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.internal.Version;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * manager class
 */

public class KJVReadManager {
    private static volatile KJVReadManager sKjvReadManager;
    /**
     * Static, so every caller sees the Application that init stored.
     */
    private static Application mContext;

    /**
     * Double-checked locking on the volatile field creates a single instance even under concurrent
     * first calls.
     */
    public static KJVReadManager getInstance() {
        if (sKjvReadManager == null) {
            synchronized (KJVReadManager.class) {
                if (sKjvReadManager == null) {
                    sKjvReadManager = new KJVReadManager();
                }
            }
        }
        return sKjvReadManager;
    }

    public void init(Application application) {
        mContext = application;
    }

    public Application getApplication() {
        if (mContext == null) {
            throw new RuntimeException("not init KJVReadManager, please init before use.");
        }
        return mContext;
    }

    public static LocalBroadcastManager getLbm() {
        return LocalBroadcastManager.getInstance(getInstance().getApplication());
    }

    /**
     * Enum singleton: both clients are built on first use of INSTANCE and share one interceptor.
     */
    private enum OkHttpClientWrapper {
        INSTANCE;
        OkHttpClient defaultClient = new OkHttpClient();
        OkHttpClient longTimeoutClient = new OkHttpClient();

        OkHttpClientWrapper() {
            // Network interceptor that drops any existing User-Agent and sets OkHttp's default
            // agent followed by packageName/versionName.
            Interceptor userAgent = chain -> {
                Request originalRequest = chain.request();
                Request requestWithUserAgent = originalRequest.newBuilder()
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", Version.userAgent() + " " + AppUtil.getAppPackageName() + "/" + AppUtil.getVersionName())
                        .build();
                return chain.proceed(requestWithUserAgent);
            };
            defaultClient.networkInterceptors().add(userAgent);
            longTimeoutClient.networkInterceptors().add(userAgent);

            // Only the long-timeout client gets these limits: 5*60 = 300 s for connect and read,
            // 10*60 = 600 s for write.
            longTimeoutClient.setConnectTimeout(5 * 60, TimeUnit.SECONDS);
            longTimeoutClient.setReadTimeout(5 * 60, TimeUnit.SECONDS);
            longTimeoutClient.setWriteTimeout(10 * 60, TimeUnit.SECONDS);
        }
    }

    /**
     * Runs synchronously on the calling thread. execute throws IOException on a network failure.
     */
    public static String downloadString(String url) throws IOException {
        return OkHttpClientWrapper.INSTANCE.defaultClient.newCall(new Request.Builder()
                .url(url)
                .build()
        ).execute().body().string();
    }
}
