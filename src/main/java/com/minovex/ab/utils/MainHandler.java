package com.minovex.ab.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    /**
     * Bound to the main looper, so every posted task runs on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static Handler getInstance() {
        return mHandler;
    }
}
