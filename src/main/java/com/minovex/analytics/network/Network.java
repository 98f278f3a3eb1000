/*
 * Builds and holds the Retrofit clients for the analytics backend: one sends events and one
 * fetches client configuration. Both use a logging interceptor whose level follows DataSDK's log
 * setting and the same 15-second timeouts; the config client also adds
 * ServerConfigParamInterceptor. Base URLs are chosen from DataSDK's release flag when the
 * singleton is first built. sendEventApi and getConfigApi return cached Retrofit service proxies.
 */
package com.minovex.analytics.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.minovex.analytics.DataSDK;
import com.minovex.analytics.network.api.ConfigApi;
import com.minovex.analytics.network.api.SendEventApi;
import com.minovex.analytics.network.interceptor.ServerConfigParamInterceptor;
import com.minovex.library.base.ServerSetting;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Network {

    /**
     * Optional overrides for the event base URL in release and test builds. They are read only
     * when the singleton is built, so they must be set before the first Network call.
     */
    public static String baseUrl = null;   // 默认线上
    public static String baseUrlTest = null; // 默认测试

    private static volatile Network mNetwork;
    private static OkHttpClient mOkHttpSendEventClient;
    private static OkHttpClient mOkHttpGetConfigClient;
    private Gson mGson;
    private final Retrofit mSendEventRetrofit;
    private final Retrofit mGetConfigRetrofit;
    private HashMap<Class, Object> mCacheApi;


    private Network() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // The level is fixed at construction; BODY logs full request and response bodies when
        // DataSDK logging is on.
        if (!DataSDK.getInstance().isShowLog()) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }

        // Retries on connection failure are disabled, so a failed call reaches the subscriber as
        // an error instead of being repeated by OkHttp.
        mOkHttpSendEventClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(false)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(ServerSetting.interceptor())
                .build();


        // Interceptors run in the order added: logging, then ServerConfigParamInterceptor, then
        // the ServerSetting interceptor.
        mOkHttpGetConfigClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(false)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new ServerConfigParamInterceptor())
                .addInterceptor(ServerSetting.interceptor())
                .build();

        mGson = new GsonBuilder()
                .create();
        // Gson parses response bodies and calls return RxJava observables, which is the
        // compose/subscribe chain ClientConfigManager uses.
        mSendEventRetrofit = new Retrofit.Builder()
                .baseUrl(getSendEventBaseUrl())
                .client(mOkHttpSendEventClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .build();


        mGetConfigRetrofit = new Retrofit.Builder()
                .baseUrl(getGetConfigBaseUrl())
                .client(mOkHttpGetConfigClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .build();

        // Keyed by interface class and shared by both create methods.
        mCacheApi = new HashMap<>();
    }

    public static Network getInstance() {
        if (mNetwork == null) {
            synchronized (Network.class) {
                if (mNetwork == null) {
                    mNetwork = new Network();
                }
            }
        }
        return mNetwork;
    }

    /**
     * Returns the cached proxy for clz, creating it from the event Retrofit on the first request.
     */
    public <T> T createSendEventApi(Class<T> clz) {
        T service = (T) mCacheApi.get(clz);
        if (service == null) {
            service = mSendEventRetrofit.create(clz);
            mCacheApi.put(clz, service);
        }
        return service;
    }

    public <T> T createGetConfigApi(Class<T> clz) {
        T service = (T) mCacheApi.get(clz);
        if (service == null) {
            service = mGetConfigRetrofit.create(clz);
            mCacheApi.put(clz, service);
        }
        return service;
    }

    /**
     * In release builds uses baseUrl if set, and in test builds baseUrlTest if set; each falls
     * back to a built-in default.
     */
    private String getSendEventBaseUrl() {
        return DataSDK.getInstance().isRelease() ?
                baseUrl == null ? "https://events.example/" : baseUrl :
                baseUrlTest == null ? "https://events-test.example/" : baseUrlTest;
    }

    /**
     * The config host has no override and depends only on the release flag.
     */
    private String getGetConfigBaseUrl() {
        return DataSDK.getInstance().isRelease() ?
                "https://config.example/" : "https://config-test.example/";
    }

    /**
     * Both static helpers go through the lazily built singleton, so the first call to either one
     * fixes the URLs and the log level.
     */
    public static SendEventApi sendEventApi() {
        return Network.getInstance().createSendEventApi(SendEventApi.class);
    }

    public static ConfigApi getConfigApi() {
        return Network.getInstance().createGetConfigApi(ConfigApi.class);
    }


}
