package com.minovex.analytics;

import static com.minovex.analytics.TestSupport.await;
import static com.minovex.analytics.TestSupport.awaitStored;
import static com.minovex.analytics.TestSupport.batches;
import static com.minovex.analytics.TestSupport.sentEventNames;
import static com.minovex.analytics.TestSupport.storedEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.Preferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.StandInServer;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class DataSDKTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.newProcess();
        // not the first launch: the install source was reported then (InstallReferrerManagerTest)
        Preferences.setBoolean("minovexAnalyticsIsFirstInstall", false);
    }

    /** As App.init joins them: Analyze hands its events to DataSDK::report. */
    private void initAsApp() {
        Analyze.Builder builder = new Analyze.Builder();
        builder.setGAId4UI("UA-UI");
        builder.setGaId4Service("UA-SERVICE");
        builder.setFacebookId("facebook-app");
        builder.enableFirebase();
        builder.setUIEventListener(DataSDK::report);
        builder.setServiceEventListener(DataSDK::report);
        builder.build(app);
        DataSDK.getInstance().init(app, true, false);
    }

    @Test
    public void eventsAreStoredThenSentToTheEventsServer() throws Exception {
        initAsApp();
        Analyze.trackUI("plan_open", "plan", "7");
        Analyze.trackService("phone_call_enable_new", "true");
        DataSDK.show("MainActivity");
        // the base parameters are not through yet, so this one waits in the queue too
        DataSDK.active(1);
        awaitStored(4);

        await("the events", () -> sentEventNames(server.get()).containsAll(
                Arrays.asList("plan_open", "phone_call_enable_new", "MainActivity", "active_user_1")));
        assertFalse(server.get().received("/init").isEmpty());
        await("the sent events to leave the database", () -> storedEvents() == 0);

        DataSDK.active(2);
        await("active_user_2", () -> sentEventNames(server.get()).contains("active_user_2"));
        assertEquals(0, storedEvents());
    }

    @Test
    public void eventsGoOutInBatchesOfTheConfiguredSize() throws Exception {
        initAsApp();
        for (int i = 1; i <= 31; i++) {
            DataSDK.report("event_" + i, "k", "v");
        }
        awaitStored(31);

        await("two batches", () -> batches(server.get()).size() >= 2);
        List<List<JsonObject>> batches = batches(server.get());
        assertEquals(30, batches.get(0).size());
        assertEquals(1, batches.get(1).size());
        assertEquals(31, new HashSet<>(sentEventNames(server.get())).size());
        await("an empty queue", () -> storedEvents() == 0);
    }

    @Test
    public void aFailedSendKeepsTheEventsForTheNextTry() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // the first and third POST /events fail ("server busy"), the others succeed
        server.get().register("/events", request -> StandInServer.Response.json(calls.incrementAndGet() % 2 == 1
                ? "{\"code\":102,\"msg\":\"busy\"}" : "{\"code\":0,\"msg\":\"ok\"}"));
        initAsApp();
        DataSDK.report("a", "k", "v");
        DataSDK.report("b", "k", "v");
        awaitStored(2);

        await("the second try", () -> batches(server.get()).size() >= 2);
        assertEquals(ids(batches(server.get()).get(0)), ids(batches(server.get()).get(1)));
        await("an empty queue", () -> storedEvents() == 0);

        // an active event that fails is queued as a normal one
        DataSDK.active(2);
        await("the queued active event", () -> batches(server.get()).size() >= 4);
        List<JsonObject> last = batches(server.get()).get(3);
        assertEquals("active_user_2", last.get(0).get("event").getAsString());
        assertTrue(last.get(0).get("id").getAsLong() > 0);
        await("an empty queue", () -> storedEvents() == 0);
    }

    private static List<Long> ids(List<JsonObject> events) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject event : events) {
            ids.add(event.get("id").getAsLong());
        }
        return ids;
    }
}
