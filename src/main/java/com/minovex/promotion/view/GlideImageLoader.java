package com.minovex.promotion.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.minovex.library.base.ServerSetting;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads a banner page's image address with Glide.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(ServerSetting.resolve(String.valueOf(path))).into(imageView);
    }
}
