package com.minovex.analytics;

import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minovex.ab.ABTestManager;
import com.minovex.analytics.bean.neetwork.ServerConfig;
import com.minovex.analytics.database.db.DBHelper;
import com.minovex.analytics.database.db.GreenDaoManager;
import com.minovex.library.base.BaseManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Shared by the analytics, A/B and client-config tests: waiting for the background work and the
 * events server's batches, and a "new process" (singletons forgotten; files and preferences stay).
 */
public final class TestSupport {

    /** Runs the main looper, moving its clock on, until the condition holds (30 s real time at most). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Thread.sleep(10);
        }
    }

    /** Waits in real time, with the main looper left alone, until n events are stored. */
    public static void awaitStored(long n) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (storedEvents() != n) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + n + " stored events, have " + storedEvents());
            }
            Thread.sleep(10);
        }
    }

    /** The events of each POST /events the server received, oldest first. */
    public static List<List<JsonObject>> batches(StandInServer server) {
        List<List<JsonObject>> batches = new ArrayList<>();
        for (StandInServer.Request request : server.received("/events")) {
            List<JsonObject> events = new ArrayList<>();
            for (JsonElement e : new JsonParser().parse(request.bodyText()).getAsJsonObject().getAsJsonArray("events")) {
                events.add(e.getAsJsonObject());
            }
            batches.add(events);
        }
        return batches;
    }

    public static List<String> sentEventNames(StandInServer server) {
        List<String> names = new ArrayList<>();
        for (List<JsonObject> batch : batches(server)) {
            for (JsonObject event : batch) {
                names.add(event.get("event").getAsString());
            }
        }
        return names;
    }

    public static long storedEvents() {
        return GreenDaoManager.getDaoSession().getEventDao().count();
    }

    /** The application, with the singletons a new process would not have forgotten. */
    public static Application newProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseManager.init(app);
        clear(DataSDK.class, "mDataSDK", "mParameter", "mContext");
        clear(EventManager.class, "sEventManager");
        clear(ServerConfig.class, "sServerConfig");
        clear(DBHelper.class, "mDBHelper");
        clear(com.minovex.library.clientconfig.ClientConfigManager.class, "sClientConfigManager");
        clear(ABTestManager.class, "instance", "cache", "currentEditor");
        ReflectionHelpers.setStaticField(ABTestManager.class, "dirty", true);
        return app;
    }

    private static void clear(Class<?> type, String... fields) {
        for (String name : fields) {
            ReflectionHelpers.setStaticField(type, name, null);
        }
    }
}
