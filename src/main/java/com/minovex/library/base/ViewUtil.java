package com.minovex.library.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {
	/**
	 * dp to px
	 */
	public static int dpToPx(Context ctx, int dp) {
		if (ctx == null) {
			return 0;
		}

		float scale = ctx.getResources().getDisplayMetrics().density;
		// Rounds to nearest, e.g. 10 dp at density 2.75 gives 28 px.
		return Math.round(dp * scale);
	}

	/**
	 * px to dp
	 */
	public static int pxToDp(Context ctx, int px) {
		if (ctx == null) {
			return 0;
		}
		DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
		// Divides by density, e.g. 100 px at density 2.0 gives 50. This uses the same
		// density dpToPx uses.
		return Math.round(px / displayMetrics.density);
	}

	public static View getViewFromLayoutId(Context context, ViewGroup parent, int layoutRes) {
		// attachToRoot is false: parent only supplies layout params, and the caller adds the view.
		return LayoutInflater.from(context).inflate(layoutRes,parent, false);
	}

}
