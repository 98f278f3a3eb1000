/*
 * Reads this app's own package info through BaseManager's context and caches it in a static field.
 * Each getter loads it first, then returns the version name, version code, package name or first
 * install time from it. BaseManager.init must have run, or getContext throws. If the lookup fails,
 * the getters return an empty string or zero.
 */
package com.minovex.library.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtil {
    private static PackageInfo sPackageInfo = null;

    private static void initPackageInfo() {
        if (sPackageInfo == null) {
            try {
                sPackageInfo = BaseManager.getContext()
                    .getPackageManager()
                    .getPackageInfo(BaseManager.getContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Left null, so the next getter call tries the lookup again.
                sPackageInfo = null;
                e.printStackTrace();
            }
        }
    }

    public static String getVersionName() {
        initPackageInfo();
        return sPackageInfo == null ? "" : sPackageInfo.versionName;
    }

    public static int getVersionCode() {
        initPackageInfo();
        return sPackageInfo == null ? 0 : sPackageInfo.versionCode;
    }

    public static String getAppPackageName() {
        initPackageInfo();
        return sPackageInfo == null ? "" : sPackageInfo.packageName;
    }

    public static long getAppInstallTime() {
        initPackageInfo();
        return sPackageInfo == null ? 0 : sPackageInfo.firstInstallTime;
    }
}
