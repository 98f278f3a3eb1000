/*
 * Stand-in for KLog (com.github.zhaokaiqiang.klog), which no registry serves: the calls the app
 * makes, written to android.util.Log under the caller's class name once init(true) has run.
 */
package com.socks.library;

import android.util.Log;

public final class KLog {
    private static boolean sShow = false;

    public static void init(boolean isShowLog) {
        sShow = isShowLog;
    }

    public static void v(String tag, Object... objects) { print(Log.VERBOSE, tag, objects); }
    public static void d() { print(Log.DEBUG, null, "execute"); }
    public static void d(Object msg) { print(Log.DEBUG, null, msg); }
    public static void d(String tag, Object... objects) { print(Log.DEBUG, tag, objects); }
    public static void i(Object msg) { print(Log.INFO, null, msg); }
    public static void i(String tag, Object... objects) { print(Log.INFO, tag, objects); }
    public static void w(Object msg) { print(Log.WARN, null, msg); }
    public static void w(String tag, Object... objects) { print(Log.WARN, tag, objects); }
    public static void e(Object msg) { print(Log.ERROR, null, msg); }
    public static void e(String tag, Object... objects) { print(Log.ERROR, tag, objects); }
    public static void a(String tag, Object... objects) { print(Log.ASSERT, tag, objects); }
    public static void debug(Object msg) { print(Log.DEBUG, null, msg); }
    public static void debug(String tag, Object... objects) { print(Log.DEBUG, tag, objects); }

    private static void print(int priority, String tag, Object... objects) {
        if (!sShow) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Object o : objects) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
        }
        if (tag == null) {
            StackTraceElement caller = new Throwable().getStackTrace()[2];
            tag = caller.getClassName().substring(caller.getClassName().lastIndexOf('.') + 1);
        }
        Log.println(priority, tag, text.toString());
    }
}
