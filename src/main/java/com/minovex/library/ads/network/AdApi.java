/*
 * Lazily created singleton that configures a network client from AdsManager settings and hands out
 * the ad-config endpoint. The constructor feeds the builder both base URLs, the release flag,
 * 15-second timeouts, the shared base-parameter interceptor, a body-level logger and a Stetho
 * network interceptor. config() reaches the client through getInstance, so the first call builds
 * the whole stack.
 */
package com.minovex.library.ads.network;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.network.api.ConfigApi;
import com.minovex.library.ads.network.okhttp.BaseParamInterceptor;
import com.minovex.library.common.network.BaseApi;

import okhttp3.logging.HttpLoggingInterceptor;

public class AdApi {
    private static volatile AdApi sAdApi;
    /**
     * Both URLs are read from AdsManager once, when this class initializes, so later changes there
     * do not reach this client.
     */
    private static final String BASE_URL = AdsManager.getBaseUrl();
    private static final String BASE_URL_TEST = AdsManager.getTestBaseUrl();

    private BaseApi mBaseApi;

    private AdApi() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and bodies of both requests and responses.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        BaseApi.Builder builder = new BaseApi.Builder();
        builder.setBaseDebugUrl(BASE_URL_TEST)
                .setRelease(AdsManager.isRelease()).setBaseReleaseUrl(BASE_URL)
                .setConnectionTimeOut(15).setReadTimeOut(15).setWriteTimeOut(15)
                .setBaseParamInterceptor(new BaseParamInterceptor())
                .setHttpLogInterceptor(loggingInterceptor)
                .setNetworkInterceptor(new StethoInterceptor());
        mBaseApi = builder.build();
    }

    public static AdApi getInstance() {
        // Double-checked locking: the volatile field lets this unlocked check see a fully built
        // instance, and the second check inside the lock keeps two threads that both saw null from
        // building two clients.
        if (sAdApi == null) {
            synchronized (AdApi.class) {
                if (sAdApi == null) {
                    sAdApi = new AdApi();
                }
            }
        }
        return sAdApi;
    }

    public BaseApi getBaseApi() {
        return mBaseApi;
    }

    public static ConfigApi config() {
        return getInstance().getBaseApi().createApi(ConfigApi.class);
    }

}
