/*
 * Creates one shared BaseApi for the config service on first use and hands out its ConfigApi
 * proxy. The constructor reads the release flag from ClientConfigManager and both URLs once, with
 * fixed defaults for null fields. Changes made after that do not affect the built client.
 */
package com.minovex.library.clientconfig.network;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.minovex.library.clientconfig.ClientConfigManager;
import com.minovex.library.clientconfig.network.api.ConfigApi;
import com.minovex.library.clientconfig.network.okhttp.BaseParamInterceptor;

import okhttp3.logging.HttpLoggingInterceptor;

public class ClientConfigApi {
    
    private static volatile ClientConfigApi sClientConfigApi;
    /**
     * Set by ClientConfigManager.init; read only when the singleton is first built.
     */
    public static String baseUrl = null;
    public static String testBaseUrl = null;
    private BaseApi mBaseApi;

    private ClientConfigApi() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs full request and response bodies; BaseApi attaches this only when not release.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        BaseApi.Builder builder = new BaseApi.Builder();

        // Timeouts of 60 seconds override BaseApi's 15-second defaults for connect, read and
        // write.
        builder.setBaseDebugUrl(getTestBaseUrl())
                .setRelease(ClientConfigManager.getInstance().isRelease())
                .setBaseReleaseUrl(getBaseUrl())
                .setConnectionTimeOut(60)
                .setReadTimeOut(60)
                .setWriteTimeOut(60)
                .setBaseParamInterceptor(new BaseParamInterceptor())
                .setHttpLogInterceptor(httpLoggingInterceptor)
                .setNetworkInterceptor(new StethoInterceptor());

        mBaseApi = builder.build();
    }

    public static ClientConfigApi getInstance() {
        if (sClientConfigApi == null) {
            synchronized (ClientConfigApi.class) {
                if (sClientConfigApi == null) {
                    sClientConfigApi = new ClientConfigApi();
                }
            }
        }
        return sClientConfigApi;
    }

    public BaseApi getBaseApi() {
        return mBaseApi;
    }

    public static String getBaseUrl() {
        // Returns the built-in default when no URL was set through init.
        return (baseUrl == null) ? "https://config-api.example/" : baseUrl ;
    }

    public static String getTestBaseUrl() {
        return (testBaseUrl == null) ? "https://config-api-test.example/" : testBaseUrl;
    }

    /**
     * Each call reuses the proxy cached in BaseApi instead of creating a new one.
     */
    public static ConfigApi config() {
        return ClientConfigApi.getInstance()
                              .getBaseApi()
                              .createApi(ConfigApi.class);
    }
}
