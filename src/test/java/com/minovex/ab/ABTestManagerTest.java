package com.minovex.ab;

import static org.junit.Assert.assertEquals;
import static standin.server.StandInServerRule.await;

import android.app.Application;

import com.minovex.analytics.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class ABTestManagerTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.newProcess();
        // App's base URL ends in "/", so the path starts with "//"
        server.get().register("api.example//matrix/abtest/getConfigList", request -> StandInServer.Response.json(
                "{\"status\":{\"code\":0,\"message\":\"ok\"},\"data\":{\"configList\":[{\"placement\":\"purchase\","
                        + "\"topFourAid\":\"0000\",\"ratio\":1,\"keyList\":[{\"key\":\"style\",\"value\":\"B\"}]}]}}"));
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
    public void withNoAnswerTheCacheThenTheDefaultAnswers() throws Exception {
        init();
        await(() -> "B".equals(style()));

        // the next launches find no server
        server.get().stop();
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
