package com.minovex.library.base;

import android.text.TextUtils;

import okhttp3.Interceptor;

/**
 * Where the app's servers are reached. The addresses written in the code are the defaults. The
 * setting "app.server" (a Java system property, else the APP_SERVER environment variable) names one
 * server, such as http://127.0.0.1:8765, that then takes every request instead, with the original
 * host as the first segment of its path: https://api.example/a?b=1 goes to
 * http://127.0.0.1:8765/api.example/a?b=1.
 */
public class ServerSetting {
    public static String getServer() {
        String server = System.getProperty("app.server");
        return TextUtils.isEmpty(server) ? System.getenv("APP_SERVER") : server;
    }

    public static String resolve(String url) {
        String server = getServer();
        if (TextUtils.isEmpty(server) || url == null || url.startsWith(server)) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        String rest = url.substring(schemeEnd + 3);
        return (server.endsWith("/") ? server : server + "/") + rest;
    }

    /**
     * An OkHttp interceptor that sends each request where resolve says.
     */
    public static Interceptor interceptor() {
        return chain -> chain.proceed(chain.request().newBuilder()
                .url(resolve(chain.request().url().toString())).build());
    }
}
