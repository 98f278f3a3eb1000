/*
 * Keeps the device subscribed to Firebase Cloud Messaging topics named after its SDK level, app
 * version code, language and country. The first call builds a CommonPushTopic, lets it register
 * its topics, and stores it as JSON in preferences. Later calls read the stored values back and
 * compare them with the current ones. For each value that changed, the device leaves the old topic
 * and joins the new one. The JSON is rewritten at the end of every call, so the next comparison
 * starts from the latest values.
 */
package kjv.bible.study.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.LocaleUtil;
import com.minovex.library.base.Preferences;

import kjv.bible.study.base.App;
import kjv.bible.study.push.bean.CommonPushTopic;

public class CommonPushTopicRegister {

    public static void registerIfNeed(Context context) {
        String jsonStr = Preferences.getString("key_common_push_topic", "");
        // An empty stored string means no topics have been recorded yet, so this is the first
        // registration.
        if (TextUtils.isEmpty(jsonStr)) {
            CommonPushTopic commonPushTopic = new CommonPushTopic();
            commonPushTopic.platform = "Android";
            commonPushTopic.platformVersion = String.valueOf(Build.VERSION.SDK_INT);
            commonPushTopic.appVersionCode = String.valueOf(App.getVersionCode());
            commonPushTopic.language = LocaleUtil.getCurrentLanguage(context);
            commonPushTopic.country = context.getResources().getConfiguration().locale.getCountry();

            commonPushTopic.registerTopic();

            // Saved only after registerTopic returns, so if that call throws, nothing is stored
            // and the next call tries the first registration again.
            Preferences.setString("key_common_push_topic", GsonUtil.toJson(commonPushTopic));

        } else {
            CommonPushTopic commonPushTopic = GsonUtil.fromJson(jsonStr, CommonPushTopic.class);
            String platformVersion = String.valueOf(Build.VERSION.SDK_INT);
            String appVersionCode = String.valueOf(App.getVersionCode());
            String language = LocaleUtil.getCurrentLanguage(context);
            String country = context.getResources().getConfiguration().locale.getCountry();

            // Empty current values are skipped, so a blank value never replaces a stored topic.
            // For example, when the SDK level moves from 27 to 28, topic "27" is left and "28" is
            // joined.
            if (!TextUtils.isEmpty(platformVersion) && !platformVersion.equals(commonPushTopic.platformVersion)) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(commonPushTopic.platformVersion);
                FirebaseMessaging.getInstance().subscribeToTopic(platformVersion);
                commonPushTopic.platformVersion = platformVersion;
            }

            if (!TextUtils.isEmpty(appVersionCode) && !appVersionCode.equals(commonPushTopic.appVersionCode)) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(commonPushTopic.appVersionCode);
                FirebaseMessaging.getInstance().subscribeToTopic(appVersionCode);
                commonPushTopic.appVersionCode = appVersionCode;
            }

            // Language and country follow the same rule, so a device whose locale changes from
            // "en" to "es" moves from topic "en" to topic "es".
            if (!TextUtils.isEmpty(language) && !language.equals(commonPushTopic.language)) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(commonPushTopic.language);
                FirebaseMessaging.getInstance().subscribeToTopic(language);
                commonPushTopic.language = language;
            }

            if (!TextUtils.isEmpty(country) && !country.equals(commonPushTopic.country)) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(commonPushTopic.country);
                FirebaseMessaging.getInstance().subscribeToTopic(country);
                commonPushTopic.country = country;
            }

            Preferences.setString("key_common_push_topic", GsonUtil.toJson(commonPushTopic));
        }

    }
}
