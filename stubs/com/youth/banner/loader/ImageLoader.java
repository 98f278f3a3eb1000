/*
 * Stand-in for the banner widget library (com.youth.banner), which no registry serves: the members
 * the app calls, written from those calls.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Makes the view of one banner page and loads the page's image (path) into it. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
