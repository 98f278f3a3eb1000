package com.minovex.library.clientconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static standin.server.StandInServerRule.await;

import android.app.Application;

import com.minovex.analytics.DataSDK;
import com.minovex.analytics.TestSupport;
import com.minovex.library.base.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class ClientConfigManagerTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.newProcess();
    }

    /** The config this test served would otherwise be the app's in later tests (their plans, their lists). */
    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(ClientConfigManager.class, "sClientConfigManager", null);
    }

    /** As App's asyncInit calls it. */
    private void init() {
        ClientConfigManager.getInstance().init(app, "http://api.example/", "http://api-test.example/", true);
    }

    private void serve(String hostAndPath, int configVersion, String config) {
        server.get().register(hostAndPath, request -> StandInServer.Response.json("{\"status\":{\"code\":0,\"message\":"
                + "\"ok\"},\"data\":{\"configVersion\":" + configVersion + ",\"config\":" + config + "}}"));
    }

    @Test
    public void theFetchedConfigIsCachedAndAnswersTheAppsReads() throws Exception {
        serve("api.example/matrix/clientConfig/getConfig", 3,
                "{\"VerseConfig\":[{\"id\":1}],\"DiscoverConfigV2\":[{\"type\":\"quiz\"}]}");
        // the analytics SDK's own config (a higher version) arrives first, as on any launch after the first
        serve("config.example/matrix/clientConfig/getConfig", 5, "{\"sendEventInterval\":10000,\"everySendEventCount\":30}");
        DataSDK.getInstance().init(app, true, false);
        await(() -> Preferences.getLong("minovexAnalyticsLastLoadClientConfigTime", 0) > 0);

        init();
        // read once the saved file holds the config: a read of it as it is created would keep it empty
        await(() -> new File(app.getFilesDir(), "clientConfig.json").length() > 0);
        assertEquals("[{\"id\":1.0}]", ClientConfigManager.getInstance().getJsonByString("VerseConfig"));
        assertEquals("[{\"type\":\"quiz\"}]", ClientConfigManager.getInstance().getJsonByString("DiscoverConfigV2"));
    }

    @Test
    public void withNoNetworkTheCacheAnswers() throws Exception {
        try (FileOutputStream out = app.openFileOutput("clientConfig.json", 0)) {
            out.write("{\"BookConfig\":[{\"id\":2}]}".getBytes(StandardCharsets.UTF_8));
        }
        server.get().stop();
        init();
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);

        assertEquals("[{\"id\":2.0}]", ClientConfigManager.getInstance().getJsonByString("BookConfig"));
        // a key the cache lacks: the app falls back to its asset
        assertNull(ClientConfigManager.getInstance().getJsonByString("VerseConfig"));
    }
}
