package com.minovex.library.clientconfig;

import static com.minovex.analytics.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.minovex.analytics.DataSDK;
import com.minovex.analytics.TestSupport;
import com.minovex.library.base.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ClientConfigManagerTest {
    @Rule
    public TemporaryFolder serverData = new TemporaryFolder();
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.newProcess();
        server = TestSupport.startServer(serverData.getRoot());
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** As App's asyncInit calls it. */
    private void init() {
        ClientConfigManager.getInstance().init(app, "http://api.example/", "http://api-test.example/", true);
    }

    @Test
    public void theFetchedConfigIsCachedAndAnswersTheAppsReads() throws Exception {
        TestSupport.serve(serverData.getRoot(), "api.example/matrix/clientConfig/getConfig",
                "{\"status\":{\"code\":0,\"message\":\"ok\"},\"data\":{\"configVersion\":3,\"config\":"
                        + "{\"VerseConfig\":[{\"id\":1}],\"DiscoverConfigV2\":[{\"type\":\"quiz\"}]}}}");
        // the analytics SDK's own config (a higher version) is fetched first, as App.init starts it
        TestSupport.serve(serverData.getRoot(), "config.example/matrix/clientConfig/getConfig",
                "{\"status\":{\"code\":0,\"message\":\"ok\"},\"data\":{\"configVersion\":5,\"config\":"
                        + "{\"sendEventInterval\":10000,\"everySendEventCount\":30}}}");
        DataSDK.getInstance().init(app, true, false);
        await("the analytics config", () -> Preferences.getLong("minovexAnalyticsLastLoadClientConfigTime", 0) > 0);

        init();
        await("the client config", () -> ClientConfigManager.getInstance().getJsonByString("VerseConfig") != null);
        assertEquals("[{\"id\":1.0}]", ClientConfigManager.getInstance().getJsonByString("VerseConfig"));
        assertEquals("[{\"type\":\"quiz\"}]", ClientConfigManager.getInstance().getJsonByString("DiscoverConfigV2"));
        assertTrue(new File(app.getFilesDir(), "clientConfig.json").isFile());
    }

    @Test
    public void withNoNetworkTheCacheAnswers() throws Exception {
        try (FileOutputStream out = app.openFileOutput("clientConfig.json", 0)) {
            out.write("{\"BookConfig\":[{\"id\":2}]}".getBytes(StandardCharsets.UTF_8));
        }
        server.stop();
        init();
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);

        assertEquals("[{\"id\":2.0}]", ClientConfigManager.getInstance().getJsonByString("BookConfig"));
        // a key the cache lacks: the app falls back to its asset
        assertNull(ClientConfigManager.getInstance().getJsonByString("VerseConfig"));
    }
}
