package com.minovex.kjvread.utils.display;

/**
 * Holds the app's package name for building intents to its screens.
 */
public class Launcher {
    private static String appPackageName;

    public static void setAppPackageName(String packageName) {
        appPackageName = packageName;
    }
}
