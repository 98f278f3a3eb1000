/*
 * Holds the event upload settings: the send interval in milliseconds and the batch size, kept in
 * one lazily created shared instance. The constructor loads values stored in Preferences, and
 * reset replaces them and stores them back, so they survive the next start. serverIsError moves
 * the live interval away from the configured one and serverIsOk moves it back. After five failures
 * in a row, sending is stopped through DataSDK.
 */
package com.minovex.analytics.bean.neetwork;

import com.minovex.analytics.DataSDK;
import com.minovex.library.base.Preferences;
import com.socks.library.KLog;

/**
 * 服务器配置
 * <p>
 * 单例 提供事件和配置
 * <p>
 * 若未获取到服务器配置 采用默认值
 */

public class ServerConfig {

    /**
     * Volatile so that the double-checked locking in getInstance publishes the fully built
     * instance.
     */
    private static volatile ServerConfig sServerConfig;

    /**
     * 配置的发送间隔 == 默认的发送间隔
     */
    private long configSendEventInterval = 10_000;


    /**
     * 发送事件的间隔
     */
    private long sendEventInterval = 10_000;

    /**
     * 每次发送的事件数目
     */
    private int everySendEventCount = 30;

    /**
     * 发送失败的次数
     */
    private int sendErrorTimes = 0;

    private ServerConfig() {
        if (Preferences.contains("minovexAnalyticsSendEventInterval")) {
            sendEventInterval = Preferences.getLong("minovexAnalyticsSendEventInterval", 10_000);
            // A stored value of zero or less falls back to configSendEventInterval, which is still
            // 10,000 at this point.
            sendEventInterval = sendEventInterval > 0 ? sendEventInterval : configSendEventInterval;
            configSendEventInterval = sendEventInterval;
        }
        if (Preferences.contains("minovexAnalyticsEverySendEventCount")) {
            everySendEventCount = Preferences.getInt("minovexAnalyticsEverySendEventCount", 30);
            everySendEventCount = everySendEventCount > 0 ? everySendEventCount : 30;
        }
        if (!DataSDK.getInstance().isRelease())
            KLog.d("DataSDK", toString());

    }

    public static ServerConfig getInstance() {
        if (sServerConfig == null) {
            synchronized (ServerConfig.class) {
                if (sServerConfig == null)
                    sServerConfig = new ServerConfig();
            }
        }
        return sServerConfig;
    }

    public long getSendEventInterval() {
        return sendEventInterval > 0 ? sendEventInterval : 1000 * 10;
    }

    public int getEverySendEventCount() {
        return everySendEventCount > 0 ? everySendEventCount : 30;
    }

    public void serverIsError() {
        // Each failure adds three minutes, so 10,000 ms becomes 190,000 ms after the first failure
        // and 370,000 ms after the second.
        sendEventInterval += 3 * 60 * 1000;
        sendErrorTimes++;
        //尝试发送5次失败 放弃统计
        if (sendErrorTimes >= 5) {
            DataSDK.getInstance().stopSendEvent();
        }
    }

    public void serverIsOk() {
        sendEventInterval = configSendEventInterval;
        sendErrorTimes = 0;
    }

    @Override
    public String toString() {
        return "ServerConfig{" +
                "sendEventInterval=" + sendEventInterval +
                ", everySendEventCount=" + everySendEventCount +
                '}';

    }

    public void reset(ServerConfig serverConfig) {
        if (serverConfig != null) {
            // The other instance's getters already replace non-positive values, and the result is
            // persisted so the constructor loads it next time.
            sendEventInterval = serverConfig.getSendEventInterval();
            sendEventInterval = sendEventInterval > 0 ? sendEventInterval : configSendEventInterval;
            configSendEventInterval = sendEventInterval;

            everySendEventCount = serverConfig.getEverySendEventCount();
            everySendEventCount = everySendEventCount > 0 ? everySendEventCount : 30;

            Preferences.setLong("minovexAnalyticsSendEventInterval", sendEventInterval);
            Preferences.setInt("minovexAnalyticsEverySendEventCount", everySendEventCount);
            if (!DataSDK.getInstance().isRelease())
                KLog.d("DataSDK", toString());
        }
    }


}
