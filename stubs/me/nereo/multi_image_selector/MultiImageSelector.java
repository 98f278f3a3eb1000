/*
 * Stand-in for MultiImageSelector (me.nereo.multi_image_selector), which no registry serves: starts
 * MultiImageSelectorActivity, which answers with the chosen image paths under EXTRA_RESULT.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MultiImageSelector {
    private boolean showCamera = true;
    private int count = 9;
    private boolean single;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector single() {
        single = true;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count)
                .putExtra(MultiImageSelectorActivity.EXTRA_SINGLE, single), requestCode);
    }
}
