/*
 * Keeps the library's Application in a static field. init must be given a non-null Application
 * before any getContext call, or both methods throw a RuntimeException.
 */
package com.minovex.library.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

public class BaseManager {
    @SuppressLint("StaticFieldLeak")
    private static Application sContext;

    public static void init(Application context) {
        if (context == null) {
            throw new RuntimeException("base library not init exception");
        }
        sContext = context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new RuntimeException("base library not init exception");
        }
        return sContext;
    }
}
