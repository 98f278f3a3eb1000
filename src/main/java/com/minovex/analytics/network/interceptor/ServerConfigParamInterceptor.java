/*
 * Adds app identity and locale metadata to every outgoing OkHttp request as headers, and for GET
 * requests repeats most of the same values as URL query parameters. The date, package name,
 * version name and version code are read once into static fields when the class loads, so they
 * stay fixed for the life of the process, while country and language are read again on each
 * request.
 */
package com.minovex.analytics.network.interceptor;

import com.minovex.library.base.AppUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.LocaleUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ServerConfigParamInterceptor implements Interceptor {

    /*
    当前日期
     */
    private static String sToday = DateUtil.getTodayString();
    /*
    App包名
     */
    private static String sPackageName = AppUtil.getAppPackageName();
    /*
    App版本名
     */
    private static String sVersionName = AppUtil.getVersionName();
    /*
    App版本号
     */
    private static String sVersionNumber = String.valueOf(AppUtil.getVersionCode());

    /**
     * Works on a new builder copied from the incoming request, and uses addHeader, which appends
     * rather than replaces, so a header of the same name already on the request is kept alongside
     * the new one.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();

        builder.addHeader("User-Agent", sPackageName + "/" + sVersionName);

        builder.addHeader("today", sToday);
        builder.addHeader("app", sPackageName);
        builder.addHeader("version", sVersionName);
        builder.addHeader("versionNum", sVersionNumber);
        builder.addHeader("country", LocaleUtil.getCountry());
        builder.addHeader("language", LocaleUtil.getLanguage());
        builder.addHeader("apiVersion", "1");
        builder.addHeader("platform", "Android");
        builder.addHeader("app-alias", "com.minovex.data.sdk.server.config");

        request = builder.build();

        String method = request.method();
        // Only GET requests get the query copy; other methods, such as the POST calls, carry these
        // values in headers alone, and User-Agent, platform and app-alias are never sent as query
        // parameters.
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            urlBuilder.addQueryParameter("today", sToday);
            urlBuilder.addQueryParameter("app", sPackageName);
            urlBuilder.addQueryParameter("version", sVersionName);
            urlBuilder.addQueryParameter("versionNum", sVersionNumber);
            urlBuilder.addQueryParameter("apiVersion", "1");
            urlBuilder.addQueryParameter("country", LocaleUtil.getCountry());
            urlBuilder.addQueryParameter("language", LocaleUtil.getLanguage());

            // The same builder still holds the added headers, so rebuilding it gives a request
            // with both the headers and the extended URL.
            builder.url(urlBuilder.build());
            request = builder.build();
        }

        return chain.proceed(request);
    }

}
