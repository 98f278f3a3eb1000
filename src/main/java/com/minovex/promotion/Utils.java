package com.minovex.promotion;

import android.content.Context;
import android.content.Intent;

import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DevicesUtil;
import com.minovex.library.base.MarketUtil;
import com.minovex.library.base.ViewUtil;
import com.minovex.promotion.bean.AppModel;

import java.util.Collection;

/**
 * Helpers of the promotion library, most of them handing over to the base library.
 */
public class Utils {

    public static boolean isAppInstalled(Context context, String packageName) {
        return com.minovex.library.base.Utils.isAppInstalled(context, packageName);
    }

    /**
     * Opens the promoted app when it is installed, else its store page (the model's url).
     */
    public static void handleOnClick(Context context, AppModel appModel) {
        if (appModel == null) {
            return;
        }
        Intent launch = isAppInstalled(context, appModel.packageName)
                ? context.getPackageManager().getLaunchIntentForPackage(appModel.packageName) : null;
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        } else {
            MarketUtil.searchMarket(context, appModel.url, true, true);
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtil.isEmpty(collection);
    }

    public static int getScreenWidth(Context context) {
        return DevicesUtil.getScreenWidth(context);
    }

    public static int dpToPx(Context context, int dp) {
        return ViewUtil.dpToPx(context, dp);
    }

    public static String md5(String string) {
        return com.minovex.ab.Utils.md5(string);
    }

    public static String getTodayString() {
        return com.minovex.ab.Utils.getTodayString();
    }
}
