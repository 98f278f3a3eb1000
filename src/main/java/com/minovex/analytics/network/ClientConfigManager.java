/*
 * Fetches the analytics client configuration from the config server and applies it to
 * ServerConfig. init schedules one request: at once outside release builds, and in release builds
 * after a delay based on the time of the last successful load. The request carries the locally
 * stored config version. A response that contains a config replaces ServerConfig and stores the
 * new version and load time, which feed the next request and delay.
 */
package com.minovex.analytics.network;

import com.minovex.analytics.DataSDK;
import com.minovex.analytics.bean.neetwork.ServerConfig;
import com.minovex.analytics.bean.neetwork.ServerConfigMainConfig;
import com.minovex.analytics.network.rx.subscriber.ClientConfigSubscriber;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.Preferences;
import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.rx.RxHelper;
import com.socks.library.KLog;

import java.util.Random;

public class ClientConfigManager {

    private static volatile ClientConfigManager sClientConfigManager = null;

    /**
     * Double-checked lazy singleton; the volatile field makes the constructed instance visible to
     * other threads.
     */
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

    public void init() {
        // 获取最新配置
        loadConfigFromServerIfNeed();
    }

    private void loadConfigFromServerIfNeed() {
        if(!DataSDK.getInstance().isRelease()){
            // 如果不是线上环境，直接获取配置
            sendLoadClientConfigRequest();
        }else {
            // Posted to the main handler after getRandom milliseconds, so release clients spread
            // their requests over time.
            MainHandler.getInstance().postDelayed(this::sendLoadClientConfigRequest, getRandom());
        }
    }

    /**
     * Returns 0 when the last successful load is more than 12 hours (43200000 ms) old or never
     * happened (stored 0). Otherwise returns a random delay under one hour, 0 to 3599999 ms.
     */
    private long getRandom() {
        long lastLoadClientConfigTime = Preferences.getLong("minovexAnalyticsLastLoadClientConfigTime", 0L);
        long now = System.currentTimeMillis();
        if (now - lastLoadClientConfigTime > 43200000L) {
            return 0L;
        }
        return new Random().nextInt(3600000);
    }

    private void sendLoadClientConfigRequest() {
        // Version 0 is sent when no config has been stored yet.
        int clientConfigVersion = Preferences.getInt("minovexAnalyticsClientConfigVersion", 0);
        Network.getConfigApi().getConfig(String.valueOf(clientConfigVersion))
                .compose(RxHelper.applyIoSchedulers())
                .subscribe(new ClientConfigSubscriber<CommonResponse<ServerConfigMainConfig>>() {
                    @Override
                    public void onSuccess(CommonResponse<ServerConfigMainConfig> serverConfigMainConfigServerConfigResponse) {
                        ServerConfigMainConfig serverConfigMainConfig = serverConfigMainConfigServerConfigResponse.getData();
                        // A response without a config leaves the stored version and load time
                        // unchanged, so the next release start may still load without delay.
                        if (serverConfigMainConfig != null && serverConfigMainConfig.getConfig() != null) {
                            Preferences.setLong("minovexAnalyticsLastLoadClientConfigTime", System.currentTimeMillis());
                            Preferences.setInt("minovexAnalyticsClientConfigVersion", serverConfigMainConfig.configVersion);
                            ServerConfig.getInstance().reset(serverConfigMainConfig.getConfig());
                            KLog.d("DataSDK","load the server config success, save success");
                        } else {
                            KLog.d("DataSDK","get client config from server success, but the config is null, maybe your local config version is bigger or same with the server, do nothing");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Failures are only logged; nothing retries until init runs again.
                        KLog.e("DataSDK","load from client server failed, do nothing");
                    }
                });
    }

}
