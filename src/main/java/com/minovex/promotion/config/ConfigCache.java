/*
 * Persists the promotion config as Gson JSON in the promoter's SharedPreferences and reloads it
 * from there. Saving compares an MD5 of the new JSON with the stored one. Only a changed config
 * clears the placement show counts, overwrites the stored JSON and hash, starts background image
 * downloads for the splash placement and the preload placements, and posts a "NewConfig" intent
 * through EventProvider. The keys "config" and "md5" are written in one edit, so the stored hash
 * describes the stored JSON.
 */
package com.minovex.promotion.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.minovex.library.base.ServerSetting;
import com.minovex.promotion.EventProvider;
import com.minovex.promotion.Promoter;
import com.minovex.promotion.Utils;
import com.minovex.promotion.bean.AppModel;
import com.minovex.promotion.bean.Config;
import com.minovex.promotion.bean.PlacementItem;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ConfigCache {

    public static Config getCacheConfig() {
        SharedPreferences sharedPreferences = Promoter.getInstance().getSharedPreferences();
        // An empty default means nothing was saved yet, which returns null rather than an empty
        // Config.
        String json = sharedPreferences.getString("config", "");
        if(!TextUtils.isEmpty(json)){
            return Promoter.getInstance().getGson().fromJson(json, Config.class);
        }
        return null;
    }
    public static void setConfig(Config config) {
        Gson gson = Promoter.getInstance().getGson();
        String json = gson.toJson(config);
        String lastMD5 = getLastMD5();
        String curMD5 = Utils.md5(json);
        // An unchanged config returns here, before the counts are cleared, so show counts keep
        // accumulating across identical fetches and no event is posted.
        if(curMD5.equals(lastMD5)){
            KLog.d("Promoter","Same Config ,not save !");
            return;
        }
        // Counts recorded against the previous config are dropped whenever a different config is
        // stored.
        Promoter.getInstance().getPlacementRecorder().clear();
        saveConfig(json,curMD5);
        ArrayList<PlacementItem> placementItems = config.placementItems;
        if(placementItems == null || placementItems.size() == 0){
            KLog.d("Promoter","placementItems is null or empty !");
            return;
        }
        // The config is already saved at this point; a missing context only skips preloading and
        // the NewConfig event.
        Context context = Promoter.getInstance().getContext();
        if(context == null){
            KLog.d("Context is null ! Skip !");
            return;
        }
        //splash 大图要提前加载
        Set<String> splashImageUrls = getSplashImageUrls(placementItems);
        Set<String> needPreloadImageUrls = getNeedPreloadImageUrls(placementItems);
        loadImageFromUrls(context, splashImageUrls);
        loadImageFromUrls(context, needPreloadImageUrls);
        Intent intent = new Intent();
        intent.setAction("NewConfig");
        EventProvider.getInstance(context).post(intent);
    }

    private static void loadImageFromUrls(Context context, Set<String> urls) {

        // Each non-empty URL gets its own thread, because FutureTarget.get blocks until Glide has
        // downloaded the file at 720x1280; failures are only logged and nothing waits for the
        // threads.
        for (final String imageUrl : urls) {
            if(imageUrl == null || imageUrl.length() == 0){
                continue;
            }
            new Thread(){
                @Override
                public void run() {
                    FutureTarget<File> fileFutureTarget = Glide.with(context).load(ServerSetting.resolve(imageUrl)).downloadOnly(720, 1280);
                    try {
                        File file = fileFutureTarget.get();
                        KLog.d("Promoter","File = " + file.getName() +" path = " + file.getAbsolutePath());
                    } catch (Exception e) {
                        KLog.e("Promoter",e);
                    }
                }
            }.start();
        }
    }

    private static Set<String> getSplashImageUrls(ArrayList<PlacementItem> placementItems) {

        Set<String> urls = new HashSet<>();
        for (int i = 0; i < placementItems.size(); i++) {
            PlacementItem placementItem = placementItems.get(i);
            String placement = placementItem.placement;
            // Only the first item keyed "splash" is read; its image URLs are collected, with the
            // set dropping duplicates, and returned at once.
            if (!"splash".equals(placement)) {
                continue;
            }
            ArrayList<AppModel> appModels = placementItem.appModels;
            for (AppModel appModel : appModels) {
                String image = appModel.image;
                urls.add(image);
            }
            return urls;
        }
        return urls;
    }


    private static Set<String> getNeedPreloadImageUrls(ArrayList<PlacementItem> placementItems) {

        Set<String> urls = new HashSet<>();

        // These are the placements whose images should be fetched ahead of time, as configured on
        // the Promoter; none configured gives an empty set.
        ArrayList<String> placements = Promoter.getInstance().getmNeedPreloadImagePlacement();
        if (placements == null || placements.size() == 0) {
            return urls;
        }

        for (int i = 0; i < placementItems.size(); i++) {
            PlacementItem placementItem = placementItems.get(i);
            if(placements.contains(placementItem.placement)){
                ArrayList<AppModel> appModels = placementItem.appModels;
                for (AppModel appModel : appModels) {
                    String image = appModel.image;
                    urls.add(image);
                }
                // Returns after the first config item, in config order, whose placement is listed,
                // so other listed placements contribute no URLs.
                return urls;
            }
        }
        return urls;
    }

    private static void saveConfig(String config, String md5) {
        SharedPreferences sharedPreferences = Promoter.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("config", config);
        editor.putString("md5", md5);
        // apply writes to disk asynchronously, while a read right after still sees the new values
        // through SharedPreferences' in-memory copy.
        editor.apply();
        KLog.d("Promoter","saveConfig md5 = " + md5);
    }

    private static String getLastMD5(){
        SharedPreferences sharedPreferences = Promoter.getInstance().getSharedPreferences();
        return sharedPreferences.getString("md5", "");
    }
}
