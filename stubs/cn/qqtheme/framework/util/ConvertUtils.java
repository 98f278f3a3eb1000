/*
 * Stand-in for AndroidPicker's ConvertUtils (cn.qqtheme.framework), which no registry serves: the
 * one conversion the app calls.
 */
package cn.qqtheme.framework.util;

import android.content.Context;

public final class ConvertUtils {
    /** dp to whole pixels, rounded. */
    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
