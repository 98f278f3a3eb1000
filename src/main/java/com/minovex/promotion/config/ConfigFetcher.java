/*
 * Fetches the promotion config over HTTP with OkHttp and hands the result to a ConfigCallback on
 * the main thread. fetch builds the endpoint from a release or test base URL, sends app, locale
 * and version data as headers and enqueues the call. The OkHttp callback reads the body on its
 * worker thread and posts parsing and callback dispatch to the main-looper Handler.
 * getResponseFromString turns the JSON into a CommonResponse, and handleResponse maps a missing
 * response, a missing status or a non-zero status code to onFailed and everything else to
 * onSuccess with a non-null list. One eagerly created instance shares a single client, handler and
 * Gson.
 */
package com.minovex.promotion.config;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.minovex.library.base.ServerSetting;
import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.bean.Status;
import com.minovex.promotion.Utils;
import com.minovex.promotion.bean.Config;
import com.minovex.promotion.bean.PlacementItem;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ConfigFetcher {

    /**
     * Built at class load, so the Handler is bound to the main Looper whichever thread first
     * touches the class.
     */
    private static ConfigFetcher sConfigFetcher = new ConfigFetcher();
    private OkHttpClient mOkHttpClient;
    private Handler mHandler;
    private Gson mGson;

    private ConfigFetcher() {
        mHandler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // These are 30-second write, read and connect timeouts; a timeout reaches onFailure as an
        // IOException.
        builder.writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30,TimeUnit.SECONDS)
                .connectTimeout(30,TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
        mGson = new Gson();
    }

    public static ConfigFetcher getInstance() {
        return sConfigFetcher;
    }

    public void fetch(final Context context,
                      String packName,
                      String versionName,
                      int versionCode,
                      boolean isRelease,
                      String url,
                      String testUrl,
                      final ConfigCallback callback) {
        String language = "";
        String country = "";
        Configuration configuration = context.getResources().getConfiguration();
        // Country and language come from the device's current configuration locale, e.g. "US" and
        // "en".
        Locale locale = configuration.locale;
        country = locale.getCountry();
        language = locale.getLanguage();

        StringBuilder sb = new StringBuilder();
        //拼接域名
        if (isRelease) {
            // In release mode a given url is kept and only null falls back to the default host; in
            // test mode url is ignored and testUrl is used, or the test host when testUrl is null.
            if(url == null){
                url = "https://promo.example";
            }
        } else {
            if(testUrl == null){
                url = "https://promo-test.example";
            }else{
                url = testUrl;
            }
        }
        //拼接 路径
        url = sb.append(url).append("/matrix/promotion/getPromotionList").toString();

        Request request = new Request.Builder()
                .url(ServerSetting.resolve(url))
                .addHeader("app", packName)
                .addHeader("country", country)
                .addHeader("language", language)
                .addHeader("version", versionName)
                .addHeader("versionNum", String.valueOf(versionCode))
                .addHeader("today", Utils.getTodayString())
                .addHeader("platform", "android")
                .addHeader("apiVersion", "1")
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls this off the main thread; posting keeps every callback invocation
                // on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String json = null;
                try {
                    // The body is read here on OkHttp's thread because reading blocks; a read
                    // error leaves json null, which is reported as "Config is null !".
                    json = response.body().string();
                } catch (IOException | IllegalCharsetNameException e) {
                    e.printStackTrace();
                }
                final String finalJson = json;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Non-2xx HTTP answers also arrive here, so the outcome is decided by the
                        // body's own status object, not by the HTTP code.
                        if (TextUtils.isEmpty(finalJson)) {
                            callback.onFailed(new Throwable("Config is null !"));
                        } else {
                            CommonResponse<ArrayList<PlacementItem>> placementResponse = getResponseFromString(finalJson);
                            handleResponse(placementResponse, callback);
                        }
                    }
                });
            }
        });
    }


    public Gson getGson() {
        return mGson;
    }

    private void handleResponse(CommonResponse<ArrayList<PlacementItem>> placementResponse, ConfigCallback callback) {
        Config config = new Config();
        if (placementResponse == null) {
            callback.onFailed(new Throwable("Config is null !"));
            return;
        } else {
            Status status = placementResponse.getStatus();
            if (status == null) {
                callback.onFailed(new Throwable("status is null !"));
                return;
            } else {
                int code = status.getCode();
                if (code != 0) {
                    String message = status.getMessage();
                    callback.onFailed(new Throwable(message));
                    return;
                }
            }
        }
        ArrayList<PlacementItem> placementItems = placementResponse.getData();
        // A successful response without data still succeeds with an empty list, so callers never
        // get a null list from onSuccess.
        if (placementItems == null || placementItems.size() == 0) {
            config.placementItems = new ArrayList<>();
            callback.onSuccess(config);
            return;
        }
        config.placementItems = placementItems;
        callback.onSuccess(config);
    }

    private CommonResponse<ArrayList<PlacementItem>> getResponseFromString(String json) {
        CommonResponse<ArrayList<PlacementItem>> response = new CommonResponse<>();
        // Expects {"status": {...}, "data": {"promotionList": [...]}}; a missing status or data,
        // or any parse error, returns null and so becomes onFailed.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JsonParser jp = new JsonParser();
        try {
            JsonObject jo = jp.parse(json).getAsJsonObject();
            JsonElement statusJsonElement = jo.get("status");
            if (statusJsonElement == null) {
                return null;
            }
            Status status = mGson.fromJson(statusJsonElement, Status.class);
            response.setStatus(status);
            Type type = new TypeToken<ArrayList<PlacementItem>>() {
            }.getType();
            JsonElement dataJsonElement = jo.get("data");
            if (dataJsonElement == null) {
                return null;
            }
            JsonObject dataJo = dataJsonElement.getAsJsonObject();
            JsonElement promotionListJsonElement = dataJo.get("promotionList");
            // A missing promotionList makes Gson return null, which handleResponse turns into an
            // empty list.
            ArrayList<PlacementItem> placementItems = mGson.fromJson(promotionListJsonElement, type);
            response.setData(placementItems);
        } catch (Exception e) {
            return null;
        }
        return response;
    }


    public interface ConfigCallback {
        void onSuccess(Config config);

        void onFailed(Throwable throwable);
    }

}
