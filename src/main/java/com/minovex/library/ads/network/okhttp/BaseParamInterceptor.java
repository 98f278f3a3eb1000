/*
 * OkHttp interceptor that stamps each outgoing request with app identity, date, locale and
 * platform headers, and repeats most of them as query parameters on GET requests. Package name,
 * version name and version code are read once at class load. The date string is refreshed per
 * request, and country and language are looked up on every call. AdsManager may edit the request
 * builder before the fixed headers are added.
 */
package com.minovex.library.ads.network.okhttp;

import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.AppUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.LocaleUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Version;

public final class BaseParamInterceptor implements Interceptor {

    /**
     * Read when the class loads and again at the start of every request.
     */
    private static String sToday = DateUtil.getTodayString();
    private static String sPackageName = AppUtil.getAppPackageName();
    private static String sVersionName = AppUtil.getVersionName();
    /**
     * The version code is turned into a string once so it can be sent as a header value and a
     * query value.
     */
    private static String sVersionNumber = String.valueOf(AppUtil.getVersionCode());


    @Override
    public Response intercept(Chain chain) throws IOException {
        sToday = DateUtil.getTodayString();
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();
        // AdsManager edits the builder first; addHeader appends rather than replaces, so a header
        // that AdsManager also sets under one of these names is sent twice.
        AdsManager.updateRequestBuilder(builder);
        request = builder
                .addHeader("User-Agent", Version.userAgent() + " " + sPackageName + "/" + sVersionName)
                .addHeader("today", sToday)
                .addHeader("app", sPackageName)
                .addHeader("version", sVersionName)
                .addHeader("versionNum", sVersionNumber)
                .addHeader("country", LocaleUtil.getSimCountry(AdsManager.getContext()))
                .addHeader("language", LocaleUtil.getLanguage())
                .addHeader("apiVersion", "1")
                .addHeader("platform", "Android")
                .build();

        String method = request.method();
        // Only GET requests also get these values in the URL; platform goes only in a header and
        // never in the query.
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            urlBuilder.addQueryParameter("today", sToday)
                    .addQueryParameter("app", sPackageName)
                    .addQueryParameter("version", sVersionName)
                    .addQueryParameter("versionNum", sVersionNumber)
                    .addQueryParameter("apiVersion", "1")
                    .addQueryParameter("country", LocaleUtil.getSimCountry(AdsManager.getContext()))
                    .addQueryParameter("language", LocaleUtil.getLanguage());
            // The builder already holds the headers added above, so setting its URL and building
            // again yields a request with both the headers and the extended query.
            builder.url(urlBuilder.build());
            request = builder.build();
        }

        return chain.proceed(request);
    }
}
