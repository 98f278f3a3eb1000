package com.minovex.library.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the count on the app's launcher icon through the badge broadcast the launchers listen for.
 */
public class BadgeUtil {
    public static void setBadgeForAll(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }

    public static void clearBadgeForAll(Context context) {
        setBadgeForAll(context, 0);
    }
}
