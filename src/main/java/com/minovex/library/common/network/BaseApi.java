/*
 * Builds one configured Retrofit instance from a Builder. The constructor creates an OkHttp client
 * with the timeouts and interceptors, picks the release or debug base URL, and attaches RxJava
 * call adapting and Gson conversion. createApi then turns a service interface into a proxy and
 * keeps it in a map, so later calls for the same interface return the same object. Instances can
 * only be made through Builder.build(), so every setting has to be given before build is called.
 */
package com.minovex.library.common.network;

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

public class BaseApi {

    private OkHttpClient mHttpClient;
    private Gson mGson;
    private String mBaseUrl;
    private Retrofit mRetrofit;
    /**
     * Keyed by interface class, so each interface is mapped to one proxy for the life of this
     * BaseApi.
     */
    private HashMap<Class, Object> mCacheApi;

    private BaseApi(Builder builder) {
        // okHttp配置
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added. The base-param interceptor
        // comes first, then the log interceptor when present, then ServerSetting's interceptor,
        // which is always last.
        okHttpBuilder.retryOnConnectionFailure(true)
                .connectTimeout(builder.connectionTimeOut, TimeUnit.SECONDS)
                .readTimeout(builder.readTimeOut, TimeUnit.SECONDS)
                .writeTimeout(builder.writeTimeOut, TimeUnit.SECONDS)
                .addInterceptor(builder.baseParamInterceptor);
        // 非release模式增加log相关拦截器
        if (!builder.isRelease) {
            // The log and network interceptors are only added when isRelease is false, and only if
            // they were set. A release build ignores both.
            if (builder.httpLogInterceptor != null) {
                okHttpBuilder.addInterceptor(builder.httpLogInterceptor);
            }
            if (builder.networkInterceptor != null) {
                okHttpBuilder.addNetworkInterceptor(builder.networkInterceptor);
            }
        }
        okHttpBuilder.addInterceptor(ServerSetting.interceptor());
        mHttpClient = okHttpBuilder.build();
        // gson配置
        mGson = new GsonBuilder().create();
        // 设置baseUrl
        mBaseUrl = builder.isRelease ? builder.baseReleaseUrl : builder.baseDebugUrl;
        // retrofit配置
        mRetrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(mHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .build();
        // 缓存网络请求的api接口的map
        mCacheApi = new HashMap<>();
    }

    /**
     * 创建api，最好缓存起来，减少内存开销
     *
     * @param clazz clazz
     * @return T
     */
    @SuppressWarnings("unchecked")
    public <T> T createApi(Class<T> clazz) {
        // The first call for a class creates the proxy with Retrofit and stores it. Any later call
        // finds it in the map and skips creation.
        T retApi = (T) mCacheApi.get(clazz);
        if (retApi == null) {
            retApi = mRetrofit.create(clazz);
            mCacheApi.put(clazz, retApi);
        }
        return retApi;
    }


    /**
     * 网络基础配置Builder
     */
    public static class Builder {
        String baseReleaseUrl;
        String baseDebugUrl;

        /**
         * These timeouts are in seconds, as the constructor passes TimeUnit.SECONDS. Each one
         * defaults to 15.
         */
        long readTimeOut = 15;
        long writeTimeOut = 15;
        long connectionTimeOut = 15;

        Interceptor networkInterceptor;
        Interceptor httpLogInterceptor;
        Interceptor baseParamInterceptor;

        /**
         * With the default of false, the debug URL is used and the log interceptors are added.
         */
        private boolean isRelease = false;

        public Builder setBaseReleaseUrl(String baseReleaseUrl) {
            this.baseReleaseUrl = baseReleaseUrl;
            return this;
        }

        public Builder setBaseDebugUrl(String baseDebugUrl) {
            this.baseDebugUrl = baseDebugUrl;
            return this;
        }

        public Builder setRelease(boolean release) {
            this.isRelease = release;
            return this;
        }

        public Builder setReadTimeOut(long readTimeOut) {
            this.readTimeOut = readTimeOut;
            return this;
        }

        public Builder setWriteTimeOut(long writeTimeOut) {
            this.writeTimeOut = writeTimeOut;
            return this;
        }

        public Builder setConnectionTimeOut(long connectionTimeOut) {
            this.connectionTimeOut = connectionTimeOut;
            return this;
        }

        public Builder setNetworkInterceptor(Interceptor networkInterceptor) {
            this.networkInterceptor = networkInterceptor;
            return this;
        }

        public Builder setHttpLogInterceptor(Interceptor httpLogInterceptor) {
            this.httpLogInterceptor = httpLogInterceptor;
            return this;
        }

        public Builder setBaseParamInterceptor(Interceptor baseParamInterceptor) {
            this.baseParamInterceptor = baseParamInterceptor;
            return this;
        }


        /**
         * The Builder's values are read once, here. Changing the Builder afterwards does not
         * affect the BaseApi already built.
         */
        public BaseApi build() {
            return new BaseApi(this);
        }
    }
}
