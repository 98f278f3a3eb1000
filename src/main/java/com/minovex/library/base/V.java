/*
 * Finds a view by id under a parent view or in an activity and casts it to the type the caller
 * expects. A null parent or activity gives null, as does any exception caught during the lookup.
 */
package com.minovex.library.base;

import android.app.Activity;
import android.view.View;

public class V {
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View parent, int id) {
		if (parent == null) {
			return null;
		}
		try {
			return (T) parent.findViewById(id);
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(Activity activity, int id) {
		if (activity == null) {
			return null;
		}

		try {
			return (T) activity.findViewById(id);
		} catch (Exception e) {
			return null;
		}
	}
}
