package com.minovex.ab;

import static com.minovex.analytics.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.minovex.analytics.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ABTestManagerTest {
    private static final String CONFIG_LIST = "{\"status\":{\"code\":0,\"message\":\"ok\"},\"data\":{\"configList\":["
            + "{\"placement\":\"purchase\",\"topFourAid\":\"0000\",\"ratio\":1,\"placeVersion\":1,"
            + "\"keyList\":[{\"key\":\"style\",\"value\":\"B\"}]}]}}";

    @Rule
    public TemporaryFolder serverData = new TemporaryFolder();
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.newProcess();
        TestSupport.serve(serverData.getRoot(), "api.example/matrix/abtest/getConfigList", CONFIG_LIST);
        server = TestSupport.startServer(serverData.getRoot());
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** As App.init calls it. */
    private void init() {
        ABTestManager.getInstance().init(app, app.getPackageName(), "1.0", 1,
                "http://api.example/", "http://api-test.example/", false);
    }

    private String style() {
        return ABTestManager.getInstance().getStringValue("purchase", "style", "A");
    }

    @Test
    public void theFetchedConfigAnswersTheTestsValues() throws Exception {
        init();
        await("the fetched config", () -> "B".equals(style()));
    }

    @Test
    public void withNoAnswerTheCacheThenTheDefaultAnswers() throws Exception {
        init();
        await("the fetched config", () -> "B".equals(style()));

        // the next launches find no server
        server.stop();
        TestSupport.newProcess();
        init();
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);
        assertEquals("B", style());

        app.getSharedPreferences("ab_test_config_name", 0).edit().clear().commit();
        TestSupport.newProcess();
        init();
        assertEquals("A", style());
    }
}
