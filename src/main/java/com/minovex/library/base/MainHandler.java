/*
 * Static wrapper around one Handler on the main looper, so runnables posted through it run on the
 * main thread, and cancel removes pending posts of that same Runnable.
 */
package com.minovex.library.base;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static Handler getInstance() {
        return mHandler;
    }

    public static void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }
}
