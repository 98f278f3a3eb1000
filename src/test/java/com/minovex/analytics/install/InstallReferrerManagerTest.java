package com.minovex.analytics.install;

import static com.minovex.analytics.TestSupport.await;
import static com.minovex.analytics.TestSupport.batches;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.gson.JsonObject;
import com.minovex.analytics.DataSDK;
import com.minovex.analytics.TestSupport;
import com.minovex.analytics.listener.InstallFromListener;
import com.minovex.common.analyze.Analyze;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;

import standin.server.StandInServer;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerManagerTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theInstallSourceReachesTheInstallListener() throws Exception {
        Application app = TestSupport.newProcess();
        playStoreAnswers(app, "utm_source=newsletter&utm_medium=email");
        // as App.init joins them
        Analyze.Builder builder = new Analyze.Builder();
        builder.setGAId4UI("UA-UI");
        builder.setFacebookId("facebook-app");
        builder.setUIEventListener(DataSDK::report);
        builder.build(app);
        // App's listener: every install source goes out as install_analyzeV4 (key, value)
        InstallFromListener listener = (InstallFromListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InstallFromListener.class}, (proxy, method, args) -> {
                    Analyze.trackUI("install_analyzeV4", (String) args[1], (String) args[2]);
                    return null;
                });
        DataSDK.getInstance().init(app, true, false, listener);

        await("install_analyzeV4", () -> find(server.get(), "install_analyzeV4") != null);
        JsonObject event = find(server.get(), "install_analyzeV4");
        assertEquals("newsletter", event.get("param").getAsString());
        assertEquals("utm_medium=email", event.get("value").getAsString());
        assertEquals("newsletter", find(server.get(), "traffic_sources").get("param").getAsString());
    }

    /** A Play Store whose install-referrer service answers with the referrer. */
    private static void playStoreAnswers(Application app, String referrer) throws Exception {
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = service.getPackageName();
        playStore.versionCode = 80837300;
        playStore.applicationInfo = new ApplicationInfo();
        playStore.applicationInfo.packageName = service.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(playStore);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle getInstallReferrer(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                return answer;
            }
        });
    }

    private static JsonObject find(StandInServer server, String name) {
        for (List<JsonObject> batch : batches(server)) {
            for (JsonObject event : batch) {
                if (name.equals(event.get("event").getAsString())) {
                    return event;
                }
            }
        }
        return null;
    }
}
