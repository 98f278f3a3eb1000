package com.minovex.library.base;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Two background pools: the normal one for work the app waits on, the low one for the rest.
 */
public class ExecutorUtil {
    private static final ExecutorService sNormal = Executors.newFixedThreadPool(2, r -> newThread(r, Thread.NORM_PRIORITY));
    private static final ExecutorService sLow = Executors.newSingleThreadExecutor(r -> newThread(r, Thread.MIN_PRIORITY));

    private static Thread newThread(Runnable r, int priority) {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        thread.setPriority(priority);
        return thread;
    }

    public static void submitNormal(Runnable runnable) {
        sNormal.execute(logged(runnable));
    }

    public static void submitLow(Runnable runnable) {
        sLow.execute(logged(runnable));
    }

    /**
     * A task that throws is logged instead of ending the app.
     */
    private static Runnable logged(Runnable runnable) {
        return () -> {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                Log.e("ExecutorUtil", "background task failed", e);
            }
        };
    }
}
