/*
 * Picks which promoted apps of a placement to show. Both filtering paths drop apps whose package
 * is already installed and sort the rest by descending priority. filterOne then returns the first
 * app whose recorded show count for the placement is still below its maxShowTime, and resets the
 * placement's counts when all are used up. The removals act on the list held by the Config itself,
 * so they persist for later calls with the same Config object.
 */
package com.minovex.promotion.config;

import android.content.Context;

import com.minovex.promotion.PlacementRecorder;
import com.minovex.promotion.Promoter;
import com.minovex.promotion.Utils;
import com.minovex.promotion.bean.AppModel;
import com.minovex.promotion.bean.Config;
import com.minovex.promotion.bean.PlacementItem;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ConfigFilter {

    public static AppModel filterOne(Context context,Config config, String placement){
        PlacementItem placementItem = config.get(placement);
        AppModel appModel = null;
        if(placementItem != null){
            ArrayList<AppModel> appModels = placementItem.appModels;
            if(appModels != null && appModels.size() != 0){
                appModel = filterAppModel(context,placement,appModels);
            }
        }
        return appModel;
    }

    public static ArrayList<AppModel> getAllAppModels(Config config, String placement) {
        PlacementItem placementItem = config.get(placement);
        if(placementItem == null){
            // No entry for the placement gives null, while an entry's list is returned as is,
            // unfiltered and unsorted.
            return null;
        }
        return placementItem.appModels;
    }

    public static ArrayList<AppModel> filterAllUnInstall(Context context,Config config, String placement){
        PlacementItem placementItem = config.get(placement);
        ArrayList<AppModel> result = null;
        if(placementItem != null){
            ArrayList<AppModel> appModels = placementItem.appModels;
            if(appModels != null && appModels.size() != 0){
                // Returns null, not an empty list, when the placement is unknown or has no apps.
                result = filterAllUnInstallApp(context,appModels);
            }
        }
        return result;
    }

    private static ArrayList<AppModel> filterAllUnInstallApp(Context context, ArrayList<AppModel> appModels) {
        Iterator<AppModel> iterator = appModels.iterator();
        while (iterator.hasNext()) {
            AppModel appModel = iterator.next();
            String packageName = appModel.packageName;
            boolean appInstalled = Utils.isAppInstalled(context, packageName);
            if(appInstalled){
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the same list.
                iterator.remove();
                KLog.d("Promoter","Already install , Skip ! Package = " + packageName);
            }
        }
        Collections.sort(appModels);
        return appModels;
    }

    private static AppModel filterAppModel(Context context, String placement, ArrayList<AppModel> appModels) {

        Iterator<AppModel> iterator = appModels.iterator();
        while (iterator.hasNext()) {
            AppModel appModel = iterator.next();
            String packageName = appModel.packageName;
            boolean appInstalled = Utils.isAppInstalled(context, packageName);
            if(appInstalled){
                iterator.remove();
                KLog.d("Promoter","Already install , Skip ! Package = " + packageName);
            }
        }

        Collections.sort(appModels);

        PlacementRecorder placementRecorder = Promoter.getInstance().getPlacementRecorder();
        for (AppModel appModel : appModels) {
            String image = appModel.image;
            String url = appModel.url;
            // The recorder is queried by placement, target URL and image together.
            int count = placementRecorder.getCount(placement, url, image);
            int maxShowTime = appModel.maxShowTime;
            // Example: counts 3 and 1 with maxShowTime 3 each skip the first app, since 3 < 3 is
            // false, and return the second.
            boolean validate = count < maxShowTime;
            if (validate) {
                return appModel;
            }
        }
        // Every app was installed, so there is nothing to show and the counts are left alone.
        if(appModels.size() == 0){
            return null;
        }
        // every app reached its show limit: start the rotation again
        placementRecorder.resetCount(placement);
        // After the reset the highest-priority remaining app is shown.
        return appModels.get(0);
    }

}
