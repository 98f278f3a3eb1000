/*
 * Holds the device's platform, platform version, app version code, language and country as
 * strings. It subscribes this device to a Firebase Cloud Messaging topic named after each
 * non-empty value. Callers fill the public fields first and then call registerTopic; toString only
 * formats the fields for logging.
 */
package kjv.bible.study.push.bean;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;

public class CommonPushTopic {

    //平台名称
    public String platform;

    //平台版本号
    public String platformVersion;

    //版本号
    public String appVersionCode;

    //语言
    public String language;

    //国家
    public String country;

    /**
     * Each field is checked on its own, so a null or empty value is skipped while the others still
     * subscribe. Two fields with the same value request the same topic twice.
     */
    public void registerTopic() {
        if (!TextUtils.isEmpty(platform))
            FirebaseMessaging.getInstance().subscribeToTopic(platform);
        if (!TextUtils.isEmpty(platformVersion))
            FirebaseMessaging.getInstance().subscribeToTopic(platformVersion);
        if (!TextUtils.isEmpty(appVersionCode))
            FirebaseMessaging.getInstance().subscribeToTopic(appVersionCode);
        if (!TextUtils.isEmpty(language))
            FirebaseMessaging.getInstance().subscribeToTopic(language);
        if (!TextUtils.isEmpty(country))
            FirebaseMessaging.getInstance().subscribeToTopic(country);
    }

    @Override
    public String toString() {
        return "CommonPushTopic{" +
                "platform='" + platform + '\'' +
                ", platformVersion='" + platformVersion + '\'' +
                ", appVersionCode='" + appVersionCode + '\'' +
                ", language='" + language + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
