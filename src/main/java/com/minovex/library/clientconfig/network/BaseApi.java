/*
 * Builds one Retrofit client from Builder settings and gives out cached service proxies. The
 * OkHttp client retries on connection failure and takes its timeouts, in seconds, from the
 * builder. Interceptors run in the order they are added: the base-param one, then the log and
 * network ones when not release, then ServerSetting's. The release flag also picks which base URL
 * is used. Responses go through Gson, and calls return RxJava types. createApi creates each
 * service interface once and then reuses it.
 */
package com.minovex.library.clientconfig.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.minovex.library.base.ServerSetting;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *   APP请求的基类  使用retrofit实现
 */

class BaseApi {

    private Retrofit mRetrofit;
    /**
     * Keyed by service interface class; each value is the proxy Retrofit created for that key.
     */
    private HashMap<Class, Object> mCacheApi;

    private BaseApi(final Builder builder) {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder
                .retryOnConnectionFailure(true)
                .connectTimeout(builder.connectionTimeOut, TimeUnit.SECONDS)
                .readTimeout(builder.readTimeOut, TimeUnit.SECONDS)
                .writeTimeout(builder.writeTimeOut, TimeUnit.SECONDS)
                .addInterceptor(builder.baseParamInterceptor);
        // Leaving these unset in a non-release build makes OkHttp reject the null interceptor; the
        // base-param one is always required.
        if (!builder.isRelease) {
            okHttpBuilder.addInterceptor(builder.httpLogInterceptor);
            okHttpBuilder.addNetworkInterceptor(builder.networkInterceptor);
        }
        okHttpBuilder.addInterceptor(ServerSetting.interceptor());

        OkHttpClient mHttpClient = okHttpBuilder.build();
        Gson mGson = new GsonBuilder().create();

        // Retrofit rejects a base URL whose path does not end in "/", so both URLs need a trailing
        // slash.
        String baseUrl = (builder.isRelease ? builder.baseReleaseUrl : builder.baseDebugUrl);

        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .build();

        mCacheApi = new HashMap<>();
    }

    <T> T createApi(Class<T> clazz) {
        // The unchecked cast holds because createApi is the only writer and stores each proxy
        // under its own class.
        T api = (T) mCacheApi.get(clazz);
        if (api == null) {
            api = mRetrofit.create(clazz);
            mCacheApi.put(clazz, api);
        }
        return api;
    }

    public static class Builder {
        String baseReleaseUrl;
        String baseDebugUrl;
        /**
         * Defaults in seconds, matching TimeUnit.SECONDS in the constructor.
         */
        long readTimeOut = 15;
        long writeTimeOut = 15;
        long connectionTimeOut = 15;
        /**
         * Defaults to false, so a builder that never calls setRelease uses the debug URL and the
         * debug interceptors.
         */
        private boolean isRelease = false;

        Interceptor networkInterceptor;
        Interceptor httpLogInterceptor;
        Interceptor baseParamInterceptor;

        Builder setBaseReleaseUrl(String baseUrl) {
            this.baseReleaseUrl = baseUrl;
            return this;
        }

        Builder setBaseDebugUrl(String baseUrl) {
            this.baseDebugUrl = baseUrl;
            return this;
        }

        Builder setRelease(boolean release) {
            isRelease = release;
            return this;
        }

        Builder setReadTimeOut(long readTimeOut) {
            this.readTimeOut = readTimeOut;
            return this;
        }

        Builder setWriteTimeOut(long writeTimeOut) {
            this.writeTimeOut = writeTimeOut;
            return this;
        }

        Builder setConnectionTimeOut(long connectionTimeOut) {
            this.connectionTimeOut = connectionTimeOut;
            return this;
        }

        Builder setNetworkInterceptor(Interceptor networkInterceptor) {
            this.networkInterceptor = networkInterceptor;
            return this;
        }

        Builder setHttpLogInterceptor(Interceptor httpLogInterceptor) {
            this.httpLogInterceptor = httpLogInterceptor;
            return this;
        }

        Builder setBaseParamInterceptor(Interceptor baseParamInterceptor) {
            this.baseParamInterceptor = baseParamInterceptor;
            return this;
        }

        public BaseApi build() {
            return new BaseApi(this);
        }
    }
}
