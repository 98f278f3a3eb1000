/*
 * Fetches a key-value client configuration from a server, keeps its "config" object in the
 * app-private file clientConfig.json, and returns single keys from it as JSON strings. init stores
 * the Application and the release flag, then schedules a fetch: at once when not release,
 * otherwise on the main handler after the delay from getRandom. The fetch sends the version stored
 * in Preferences. When the reply carries a strictly newer configVersion, it records that version
 * and writes the config on a low-priority executor. getJsonByString loads the file into memory
 * once and parses that string on each lookup, so init must run first or nothing is found.
 */
package com.minovex.library.clientconfig;

import android.app.Application;
import android.content.Context;
import android.text.format.DateUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.minovex.library.base.ExecutorUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.Preferences;
import com.minovex.library.clientconfig.config.JMainConfig;
import com.minovex.library.clientconfig.network.ClientConfigApi;
import com.minovex.library.clientconfig.network.rx.subscriber.CommonSubscriber;
import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.rx.RxHelper;
import com.socks.library.KLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

public class ClientConfigManager {

    private static final String TAG = "ClientConfigManager";

    /**
     * Double-checked locking; volatile makes sure another thread sees the instance only after it
     * is fully constructed.
     */
    private static volatile ClientConfigManager sClientConfigManager = null;
    private Application mContext;
    /**
     * Stays true until init runs, so ClientConfigApi picks release URLs if it is created before
     * init.
     */
    private boolean isRelease = true;
    /**
     * Null means the file has not been read yet, was missing, or failed to read, so each lookup
     * tries again; once set, it is kept for the life of the instance and a later save changes only
     * the file.
     */
    private String mLocalCacheConfig = null;

    public static ClientConfigManager getInstance() {
        if (sClientConfigManager == null) {
            synchronized (ClientConfigManager.class) {
                if (sClientConfigManager == null) {
                    sClientConfigManager = new ClientConfigManager();
                }
            }
        }
        return sClientConfigManager;
    }

    /**
     * The context and flag are assigned before the fetch is scheduled because the first
     * ClientConfigApi creation reads isRelease() from this singleton.
     */
    public void init(Application context, boolean isRelease) {
        mContext = context;
        this.isRelease = isRelease;
        loadConfigFromServerIfNeed();
    }

    /**
     * The URLs must be set before ClientConfigApi is first created, because its constructor reads
     * them only once.
     */
    public void init(Application context, String baseUrl, String testBaseUrl, boolean isRelease) {
        ClientConfigApi.baseUrl = baseUrl;
        ClientConfigApi.testBaseUrl = testBaseUrl;
        init(context, isRelease);
    }

    // 如果获取失败则返回 null
    public String getJsonByString(String key) {
        // Stays null on every failure path: no context, no file, a parse error, or a missing key.
        String result = null;
        readLocalConfigIfNeed();
        if (mLocalCacheConfig == null) {
            KLog.e(TAG, "local config is null");
        } else {
            try{
                // The whole cached string is parsed again on each call. Example: cache
                // {"a":{"b":1}} and key "a" give "{\"b\":1.0}", since Gson reads untyped numbers
                // as Double.
                LinkedTreeMap linkedTreeMap = (LinkedTreeMap) GsonUtil.fromJson(mLocalCacheConfig, new TypeToken<LinkedTreeMap>(){}.getType());
                if (linkedTreeMap != null) {
                    KLog.d(TAG, linkedTreeMap);
                    // A missing key and a key with JSON null both end in a null result.
                    Object object = linkedTreeMap.get(key);
                    if (object != null) {
                        KLog.e(TAG, object);
                        result = GsonUtil.toJson(object);
                    } else {
                        KLog.e(TAG, "get key error, no this key");
                    }
                } else {
                    KLog.e(TAG, "format local config error, linkedTreeMap is null");
                }
            }catch (Exception e) {
                // A JSON syntax error, or a top level that is not an object (the cast fails), is
                // caught here and the method returns null.
                e.printStackTrace();
            }
        }
        return result;
    }

    private void readLocalConfigIfNeed(){
        KLog.d(TAG, "begin to load local client config");
        if (mLocalCacheConfig != null) {
            return;
        }
        if (mContext == null) {
            return;
        }

        // Checking that the file exists first avoids the FileNotFoundException that openFileInput
        // throws for a missing file.
        File configFileStreamPath = mContext.getFileStreamPath("clientConfig.json");
        if (configFileStreamPath == null || !configFileStreamPath.exists()) {
            return;
        }

        try (FileInputStream fis = mContext.openFileInput("clientConfig.json");
             InputStreamReader isr = new InputStreamReader(fis);
             BufferedReader reader = new BufferedReader(isr)) {
            // Lines are joined with no separator; this keeps valid JSON because string values
            // cannot contain raw line breaks.
            String readString = reader.readLine();
            StringBuilder result = new StringBuilder();
            while (readString != null) {
                result.append(readString);
                readString = reader.readLine();
            }
            mLocalCacheConfig = result.toString();
            KLog.d("local config:" + mLocalCacheConfig);
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveToLocal(LinkedTreeMap configLinkedTreeMap) {
        // Serialized on the caller's thread, so the later write uses a fixed snapshot of the map.
        final String jsonData = GsonUtil.toJson(configLinkedTreeMap);
        ExecutorUtil.submitLow(() -> {
            try {
                if (mContext != null) {
                    // MODE_PRIVATE replaces the whole file rather than appending to it.
                    try (FileOutputStream fos = mContext.openFileOutput("clientConfig.json", Context.MODE_PRIVATE)) {
                        fos.write(jsonData.getBytes("UTF-8"));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // The file was not saved, so the stored version must not claim it is current.
                Preferences.setInt("clientConfigVersion", 0);
            }
        });
    }

    private void loadConfigFromServerIfNeed() {
        if(!isRelease()) {
            sendLoadClientConfigRequest();
        }else {
            // The delay is in milliseconds and the call runs on the main thread; subscribing there
            // moves the request to IO through applyIoSchedulers.
            MainHandler.getInstance().postDelayed(() -> sendLoadClientConfigRequest(), getRandom());
        }
    }

    // Spreads requests over an hour unless the last load was more than 12 hours ago
    private long getRandom() {
        // The default of 0 makes a first run count as overdue. Example: a last load 3 hours ago
        // gives a delay in [0, 3,600,000) ms; a last load 13 hours ago gives 0.
        long lastLoadClientConfigTime = Preferences.getLong("lastLoadClientConfigTime", 0);
        long now = System.currentTimeMillis();
        if (now - lastLoadClientConfigTime > DateUtils.HOUR_IN_MILLIS*12) {
            return 0;
        }
        // HOUR_IN_MILLIS is 3,600,000, which fits in an int, so the cast keeps the value.
        return new Random().nextInt((int) DateUtils.HOUR_IN_MILLIS);
    }

    final void sendLoadClientConfigRequest() {
        // Sends 0 when no version is stored or after a failed save reset it, so the server treats
        // this client as having no config.
        int lastConfigVersion = Preferences.getInt("clientConfigVersion", 0);
        ClientConfigApi.config().getConfig(String.valueOf(lastConfigVersion))
                .compose(RxHelper.applyIoSchedulers())
                .subscribe(new CommonSubscriber<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse commonResponse) {
                        KLog.d(TAG, "load client config server success :-)");

                        // Set on every success callback, even one with no data, so the 12-hour
                        // check in getRandom counts from here.
                        Preferences.setLong("lastLoadClientConfigTime", System.currentTimeMillis());
                        JMainConfig mainConfig = null;
                        LinkedTreeMap linkedTreeMap = null;

                        if (commonResponse != null) {
                            KLog.i(commonResponse);
                            // The data is expected to be a JSON object; Gson maps an untyped
                            // object to LinkedTreeMap.
                            linkedTreeMap = (LinkedTreeMap)commonResponse.getData();

                            // nodata 这里也没有数据
                            if (linkedTreeMap == null) {
                                KLog.e(TAG, "load from server data is null");
                                return;
                            }

                            KLog.i(linkedTreeMap);
                            String json = GsonUtil.toJson(linkedTreeMap);
                            KLog.i(json);
                            // The map goes back through JSON to reach the typed JMainConfig, which
                            // gives an int configVersion.
                            mainConfig = GsonUtil.fromJson(json, JMainConfig.class);
                            KLog.i(mainConfig);
                        }

                        KLog.d(mainConfig);

                        if (mainConfig == null ||
                                mainConfig.getConfig() == null) {
                            //not error
                            KLog.d("load config from server, but config is empty, maybe you your local config version is same the server config version. local config version:" + lastConfigVersion);
                            return;
                        }

                        int newClientConfigVersion = mainConfig.getConfigVersion();
                        // Only a strictly newer version is stored. Example: stored 5 and server 5
                        // means skip; server 6 means save.
                        if (newClientConfigVersion <= lastConfigVersion) {
                            KLog.d("client config load error, this config version is too old, and not update local config");
                            return;
                        }

                        // save new config;
                        Preferences.setInt("clientConfigVersion", newClientConfigVersion);
                        // Only the "config" member is written, without its configVersion wrapper,
                        // so the file's top-level keys are the config's own keys.
                        LinkedTreeMap configLinkedTreeMap = (LinkedTreeMap) linkedTreeMap.get("config");
                        saveToLocal(configLinkedTreeMap);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure the stored version and timestamp stay as they were, so the
                        // next fetch asks with the same version.
                        KLog.d("rlog", "load client config failure");
                    }
                });
    }

    public boolean isRelease() {
        return isRelease;
    }
}
