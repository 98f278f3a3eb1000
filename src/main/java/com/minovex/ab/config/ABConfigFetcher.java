/*
 * Fetches the AB configuration list over HTTP with one shared OkHttp client and turns it into a
 * CloudConfig. fetch builds a request with app, locale, version, date and platform headers and
 * enqueues it. Both failure and success are posted to the main looper before the ConfigCallback is
 * called. The body is parsed by getResponseFromString into a status plus the data.configList
 * array. handleResponse then maps a zero status code to onSuccess and anything else to onFailed.
 * getCloudConfig runs the same parsing synchronously on a given body string and returns null
 * instead of reporting errors.
 */
package com.minovex.ab.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.minovex.ab.ABTestManager;
import com.minovex.ab.Utils;
import com.minovex.ab.bean.PlacementItem;
import com.minovex.library.base.ServerSetting;
import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.bean.Status;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description : 从云端获取AB配置
 */
public class ABConfigFetcher {

    /**
     * Built once in the private constructor, so every fetch shares one client, its interceptor and
     * its 30-second timeouts.
     */
    private OkHttpClient mOkHttpClient;
    private static final int TIME_OUT = 30;
    private static final String PROMOTION_URL = "/matrix/abtest/getConfigList";
    private static final String BASE_URL = "https://api.example";
    private static final String BASE_URL_TEST = "https://api-test.example";
    /**
     * Created eagerly when the class loads; getInstance only returns it.
     */
    private static ABConfigFetcher sABConfigFetcher = new ABConfigFetcher();
    /**
     * When non-null, this replaces the built-in release host. Read on every fetch, so changes
     * apply to later requests.
     */
    public static String baseUrl = null;
    public static String baseTestUrl = null;

    /**
     * Bound to the main looper so that every ConfigCallback method runs on the UI thread, whatever
     * OkHttp thread finished the call.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    private ABConfigFetcher() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(ServerSetting.interceptor());
        builder.writeTimeout(TIME_OUT, TimeUnit.SECONDS).
                readTimeout(TIME_OUT, TimeUnit.SECONDS).connectTimeout(TIME_OUT, TimeUnit.SECONDS);

        mOkHttpClient = builder.build();
    }

    public static ABConfigFetcher getInstance() {
        return sABConfigFetcher;
    }


    public void fetch(Context context, String appName, String appVersionName, int appVersionCode, boolean isRelease, final ConfigCallback callback) {
        // Country and language come from the configuration's locale and are sent as headers.
        String country = context.getResources().getConfiguration().locale.getCountry();
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // Release builds use getBaseUrl, others getBaseTestUrl; the fixed config path is appended
        // to whichever host is chosen.
        final String url = (isRelease ? getBaseUrl() : getBaseTestUrl()) + PROMOTION_URL;
        Request request = new Request.Builder()
                .url(url)
                .addHeader("app", appName)
                .addHeader("country", country)
                .addHeader("language", language)
                .addHeader("version", appVersionName)
                .addHeader("versionNum", String.valueOf(appVersionCode))
                .addHeader("today", Utils.getTodayString())
                .addHeader("platform", "android")
                .addHeader("apiVersion", "1")
                .build();


        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String responseString = null;
                // The HTTP status code is not inspected; the body's own status field decides
                // success. If reading the body fails, responseString stays null and is reported as
                // "Config is null !".
                try {
                    responseString = response.body().string();
                } catch (IOException | IllegalCharsetNameException e) {
                    e.printStackTrace();
                }

                // Copied into an effectively final local so that the anonymous Runnable can
                // capture it.
                final String finalResponseString = responseString;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(finalResponseString)) {
                            callback.onFailed(new Throwable("Config is null !"));
                        } else {
                            // Parsing runs inside the posted Runnable, so it happens on the main
                            // thread.
                            CommonResponse<ArrayList<PlacementItem>> placements = getResponseFromString(finalResponseString);
                            handleResponse(placements, callback);
                        }
                    }
                });


            }
        });
    }

    /**
     * Callback outcomes in order: an unparsable body gives "Config is null !", a missing status
     * gives "status is null !", and a non-zero code passes on the server's message. Otherwise
     * onSuccess receives the list. Exactly one callback method is called per response.
     */
    private void handleResponse(CommonResponse<ArrayList<PlacementItem>> placements, ConfigCallback callback) {
        CloudConfig config = new CloudConfig();
        if (placements == null) {
            callback.onFailed(new Throwable("Config is null !"));
        } else {
            Status status = placements.getStatus();
            if (status == null) {
                callback.onFailed(new Throwable("status is null !"));
            } else {
                if (status.getCode() != 0) {
                    callback.onFailed(new Throwable(status.getMessage()));
                    return;
                }

                ArrayList<PlacementItem> placementItems = placements.getData();
                // Null or empty data still counts as success, with an empty list substituted so
                // that a delivered config never has a null configList.
                if (placementItems == null || placementItems.size() == 0) {
                    config.configList = new ArrayList<>();
                    callback.onSuccess(config);
                } else {
                    config.configList = placementItems;
                    callback.onSuccess(config);
                }
            }
        }
    }


    /**
     * Expects a root object with "status" and "data.configList". Returns null for an empty body, a
     * missing status or data, or any exception such as a non-object root or non-object data. A
     * missing configList is not an error: Gson returns null for a null element, and handleResponse
     * turns that into an empty list.
     */
    private CommonResponse<ArrayList<PlacementItem>> getResponseFromString(String bodyString) {
        CommonResponse<ArrayList<PlacementItem>> response = new CommonResponse<>();
        if(TextUtils.isEmpty(bodyString)){
           return null;
        }
        JsonParser parser = new JsonParser();
        try {
            JsonObject rootObject = parser.parse(bodyString).getAsJsonObject();
            JsonElement statusObj = rootObject.get("status");
            if (statusObj == null) {
                return null;
            } else {
                Status status = ABTestManager.getInstance().getGson().fromJson(statusObj, Status.class);
                response.setStatus(status);
            }

            // The anonymous TypeToken subclass keeps the generic ArrayList<PlacementItem> type
            // that Gson needs to build PlacementItem elements.
            Type type = new TypeToken<ArrayList<PlacementItem>>() {
            }.getType();
            JsonElement dataObj = rootObject.get("data");
            if (dataObj != null) {
                JsonElement promotionListObj = dataObj.getAsJsonObject().get("configList");
                ArrayList<PlacementItem> placementItems = ABTestManager.getInstance().getGson().fromJson(promotionListObj, type);
                response.setData(placementItems);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }


    /**
     * Synchronous counterpart of the callback version. It returns null for a null response, a null
     * status or a non-zero code. Code 0 yields a config whose list is never null.
     */
    private CloudConfig handleResponse(CommonResponse<ArrayList<PlacementItem>> placements) {
        CloudConfig cloudConfig = null;
        if (placements != null) {
            Status status = placements.getStatus();
            if (status != null) {
                if (status.getCode() == 0) {
                    ArrayList<PlacementItem> placementItems = placements.getData();
                    cloudConfig = new CloudConfig();

                    if (placementItems == null || placementItems.size() == 0) {
                        cloudConfig.configList = new ArrayList<>();

                    } else {
                        cloudConfig.configList = placementItems;

                    }
                }
            }
        }
        return cloudConfig;
    }


    /**
     * A non-null public override wins over the built-in constant; the same rule applies to the
     * test host below.
     */
    private String getBaseUrl() {
        return baseUrl == null ? BASE_URL : baseUrl;
    }

    private String getBaseTestUrl() {
        return baseTestUrl == null ? BASE_URL_TEST : baseTestUrl;
    }

    /**
     * Both methods are invoked on the main thread by fetch.
     */
    public interface ConfigCallback {

        void onSuccess(CloudConfig cloudConfig);

        void onFailed(Throwable throwable);

    }

    /**
     * No network access; parses a body string the same way fetch does and returns null on any
     * failure.
     */
    public CloudConfig getCloudConfig(String bodyString) {
        return handleResponse(getResponseFromString(bodyString));
    }
}
