package standin.server;

import static org.junit.Assert.assertTrue;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server on stubs/server-data for each test and points app.server at it.
 */
public class StandInServerRule extends ExternalResource {
    private StandInServer mServer;

    @Override
    protected void before() throws IOException {
        mServer = StandInServer.start(0, new File("stubs/server-data"));
        System.setProperty("app.server", mServer.getUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("app.server");
        mServer.stop();
    }

    public StandInServer get() {
        return mServer;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            LockSupport.parkNanos(10_000_000L);
            ShadowLooper.idleMainLooper();
        }
    }
}
