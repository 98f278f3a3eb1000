/*
 * Tags every outgoing OkHttp request with app package, version name, version code, locale and
 * today's date as headers. GET requests also get these values as query parameters. Package name,
 * version name and version code are cached in statics when the class loads. The date is refreshed
 * at the start of each request, and country and language are read fresh on each call.
 */
package com.minovex.library.clientconfig.network.okhttp;

import com.minovex.library.base.AppUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.LocaleUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Version;

/**
 * Base interceptor
 */
public final class BaseParamInterceptor implements Interceptor {

    /**
     * These statics are read once when the class loads; "today" is read again at the start of every
     * request.
     */
    private static String sToday = DateUtil.getTodayString();

    private static String sPackageName = AppUtil.getAppPackageName();

    private static String sVersionName = AppUtil.getVersionName();

    private static String sVersionNumber = String.valueOf(AppUtil.getVersionCode());

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Refreshed before anything is built, so the headers and the GET query parameters carry
        // the same date string.
        sToday = DateUtil.getTodayString();

        Request request = chain.request();

        // This one builder is reused in the GET branch, so the headers added below stay on the
        // request when it is rebuilt there with the new URL.
        Request.Builder builder = request.newBuilder();
        Request headerRequest =
            builder
                .addHeader("User-Agent", Version.userAgent() + " " + sPackageName + "/" + sVersionName)
                .addHeader("today", sToday)
                .addHeader("app", sPackageName)
                .addHeader("version", sVersionName)
                .addHeader("versionNum", sVersionNumber)
                .addHeader("country", LocaleUtil.getCountry())
                .addHeader("language", LocaleUtil.getLanguage())
                .addHeader("apiVersion", "1")
                .addHeader("platform", "Android")
                .build();

        String requestMethod = request.method();

        // Only GET gets the query parameters, and the platform value is sent only as a header.
        // Every other method goes out with the headers alone.
        if ("GET".equals(requestMethod)) {
            HttpUrl.Builder reBuilder = request.url().newBuilder();

            reBuilder
                .addQueryParameter("today", sToday)
                .addQueryParameter("app", sPackageName)
                .addQueryParameter("version", sVersionName)
                .addQueryParameter("versionNum", sVersionNumber)
                .addQueryParameter("apiVersion", "1")
                .addQueryParameter("country", LocaleUtil.getCountry())
                .addQueryParameter("language", LocaleUtil.getLanguage());
            builder.url(reBuilder.build());
            headerRequest = builder.build();
        }

        return chain.proceed(headerRequest);
    }
}
