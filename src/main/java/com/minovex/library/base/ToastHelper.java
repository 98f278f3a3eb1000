/*
 * Shows short or long toasts with BaseManager's application context, from either text or a string
 * resource id. BaseManager.init must have run first, or getContext throws.
 */
package com.minovex.library.base;

import android.widget.Toast;

public class ToastHelper {

	public static void showShort(CharSequence msg) {
		Toast.makeText(BaseManager.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(int msg) {
		Toast.makeText(BaseManager.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(CharSequence msg) {
		Toast.makeText(BaseManager.getContext(), msg, Toast.LENGTH_LONG).show();
	}

	public static void showLong(int msg) {
		Toast.makeText(BaseManager.getContext(), msg, Toast.LENGTH_LONG).show();
	}

}
