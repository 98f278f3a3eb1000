/*
 * Wraps one Retrofit instance built from Builder settings and caches the API proxies it creates.
 * The constructor sets up OkHttp with retries and timeouts in seconds, always adds the
 * base-parameter interceptor, and adds the logging and network interceptors only outside release.
 * It then picks the base URL by the release flag and attaches RxJava and Gson support. createApi
 * creates each interface proxy once and reuses it afterwards.
 */
package com.minovex.library.ads.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class BaseApi {


    /**
     * Per-interface cache of Retrofit proxies, filled lazily by createApi.
     */
    private HashMap<Class, Object> mCacheApi;

    private Retrofit mRetrofit;

    private BaseApi(Builder builder) {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(builder.connectionTimeOut, TimeUnit.SECONDS)
                .readTimeout(builder.readTimeOut, TimeUnit.SECONDS)
                .writeTimeout(builder.writeTimeOut, TimeUnit.SECONDS)
                .addInterceptor(builder.baseParamInterceptor);
        // 仅在非 release 环境下添加日志和调试拦截器
        if (!builder.isRelease) {
            // Because the base-parameter interceptor was added first, the logger sees requests
            // that already carry those headers and query parameters; the network interceptor runs
            // at the connection level instead.
            okHttpBuilder.addInterceptor(builder.httpLogInterceptor);
            okHttpBuilder.addNetworkInterceptor(builder.networkInterceptor);
        }
        OkHttpClient mHttpClient = okHttpBuilder.build();
        Gson mGson = new GsonBuilder()
                .create();
        // isRelease defaults to false in the Builder, so a builder that never calls setRelease
        // talks to baseDebugUrl.
        String baseUrl = builder.isRelease ?
                builder.baseReleaseUrl :
                builder.baseDebugUrl;
        // The RxJava adapter lets interface methods return Observables, and the Gson converter
        // turns response bodies into the declared types.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .build();

        mCacheApi = new HashMap<>();
    }

    <T> T createApi(Class<T> clazz) {
        // The unchecked cast holds because every entry is stored under the Class it was created
        // from.
        T ins = (T) mCacheApi.get(clazz);
        if (ins == null) {
            // On a miss Retrofit builds a proxy for the interface, and later calls with the same
            // Class return that same instance.
            ins = mRetrofit.create(clazz);
            mCacheApi.put(clazz, ins);
        }
        return ins;
    }


    /**
     * The constructor reads these fields directly; timeouts default to 15 and are applied as
     * seconds.
     */
    public static class Builder {

        Interceptor httpLogInterceptor;
        Interceptor baseParamInterceptor;
        Interceptor networkInterceptor;
        String baseReleaseUrl;
        String baseDebugUrl;
        long readTimeOut = 15;
        long writeTimeOut = 15;
        long connectionTimeOut = 15;
        private boolean isRelease = false;

        Builder setBaseReleaseUrl(String url) {
            baseReleaseUrl = url;
            return this;
        }

        Builder setBaseDebugUrl(String url) {
            baseDebugUrl = url;
            return this;
        }

        Builder setRelease(boolean isRelease) {
            this.isRelease = isRelease;
            return this;
        }

        Builder setReadTimeOut(long time) {
            readTimeOut = time;
            return this;
        }

        Builder setWriteTimeOut(long time) {
            writeTimeOut = time;
            return this;
        }

        Builder setConnectionTimeOut(long time) {
            connectionTimeOut = time;
            return this;
        }

        Builder setNetworkInterceptor(Interceptor interceptor) {
            networkInterceptor = interceptor;
            return this;
        }

        Builder setHttpLogInterceptor(Interceptor interceptor) {
            httpLogInterceptor = interceptor;
            return this;
        }

        Builder setBaseParamInterceptor(Interceptor interceptor) {
            baseParamInterceptor = interceptor;
            return this;
        }

        public BaseApi build() {
            return new BaseApi(this);
        }

    }
}
