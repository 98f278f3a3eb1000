/*
 * Provides one shared BaseApi set up for the S3 host, and hands out S3ServerApi proxies from it.
 * The release flag only counts on the first getInstance call, because that call creates the
 * instance. Every later call returns the same object, whatever flag it passes.
 */
package com.minovex.library.common.network.amazon;

import com.minovex.library.common.network.BaseApi;
import com.minovex.library.common.network.amazon.interceptor.S3ParamInterceptor;

import okhttp3.logging.HttpLoggingInterceptor;

public class S3Api {

    private boolean isRelease;
    private BaseApi mBaseApi;

    private static volatile S3Api sS3Api;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock make
     * sure only one instance is created, even with concurrent first calls.
     */
    public static S3Api getInstance(boolean isRelease) {
        if (sS3Api == null) {
            synchronized (S3Api.class) {
                if (sS3Api == null) {
                    sS3Api = new S3Api(isRelease);
                }
            }
        }
        return sS3Api;
    }


    public BaseApi getBaseApi() {
        return mBaseApi;
    }

    private S3Api(boolean isRelease) {
        this.isRelease = isRelease;
        // log拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs headers and bodies, but BaseApi only adds this interceptor when
        // isRelease is false.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // 基础配置
        BaseApi.Builder builder = new BaseApi.Builder();
        builder.setBaseDebugUrl("https://s3.amazonaws.com/")
                .setRelease(isRelease)
                .setBaseReleaseUrl("https://s3.amazonaws.com/")
                .setConnectionTimeOut(15)
                .setReadTimeOut(15)
                .setWriteTimeOut(15)
                .setBaseParamInterceptor(new S3ParamInterceptor())
                .setHttpLogInterceptor(httpLoggingInterceptor);
        mBaseApi = builder.build();
    }

    /**
     * Because createApi caches its results, repeated calls return the same S3ServerApi proxy.
     */
    public static S3ServerApi s3Server(boolean isRelease) {
        return getInstance(isRelease).getBaseApi().createApi(S3ServerApi.class);
    }
}
