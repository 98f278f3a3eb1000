package com.minovex.library.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.socks.library.KLog;

import java.util.Locale;
import java.util.Random;

public class Utils {
	// search market page of given query.
	// if androidOnly is true, only Google play should be opened.
	// if newtask is true, the Activity starts as a new task.
	public static boolean searchMarket(Context ctx, String query, boolean androidOnly) {
		return searchMarket(ctx, query, androidOnly, false);
	}

	public static boolean searchMarket(Context ctx, String query, boolean androidOnly, boolean newtask) {
		boolean result = true;
		Uri uri = Uri.parse(query);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		if(newtask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if(androidOnly) {
			intent.setPackage("com.android.vending");
		}

		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ctx.getApplicationContext(), "Google Play Store is not available now.", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	// Send an feedback to given email address.
	// Mail client is launched by ACTION_VIEW with a mailto: uri.
	public static void sendFeedback(Context ctx, String email, String appName) {
		// The subject becomes appName_versionName, e.g. Foo_1.2; nothing opens when no mail app
		// resolves.
		if(isEmailClientInstalled(ctx, email)) {
			StringBuilder sb = new StringBuilder();
			sb.append("mailto:").append(email).append("?subject=").append(appName).append("_").append(Utils.getVersionName(ctx));
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
			try {
				// Opens a chooser titled Suggest; a launch failure is only logged.
				ctx.startActivity(Intent.createChooser(intent, "Suggest"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			KLog.d("feedback", "No email client is installed");
		}
	}

	// get app version code.
	// return -1 if any error.
	public static int getVersionCode(Context ctx) {
		PackageManager manager = ctx.getPackageManager();
		int code = -1;	// default value. Warn if this value is to be used anywhere.
		try {
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			code = info.versionCode;
		} catch (Exception e) {
			// sink
		}
		return code;
	}

	// get app version name.
	// return app version name.
	public static String getVersionName(Context ctx) {
		PackageManager manager = ctx.getPackageManager();
		// Stays empty if the package lookup throws.
		String versionName = "";
		try {
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			// sink
		}
		return versionName;
	}

	// Get country and lang str that divide by '-'
	public static String getCountryStr(Context context) {
		// Gives a result like en-US, or only the language code when the country is empty.
		Locale locale = context.getResources().getConfiguration().locale;
		StringBuilder language = new StringBuilder(locale.getLanguage());
		if (!TextUtils.isEmpty(locale.getCountry())) {
			language.append('-');
			language.append(locale.getCountry());
		}

		return language.toString();
	}

	// check if there is any mail client installed that is able to send email.

	public static boolean isEmailClientInstalled(Context ctx, String email) {
		StringBuilder sb = new StringBuilder();
		sb.append("mailto:").append(email);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
		final PackageManager packageManager = ctx.getPackageManager();
		// Only activities in the default category count.
		final ResolveInfo ri = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return isResolveInfoValid(ri);
	}


	/**
	 * A match that is the fallback activity with negative priority is rejected, so only a real
	 * handler counts as installed.
	 */
	private static boolean isResolveInfoValid(ResolveInfo ri) {
		return ( ri != null
				&& !(ri.priority < 0 && ri.activityInfo != null
				&& ri.activityInfo.name != null
				&& ri.activityInfo.name.equals("com.android.fallback.Fallback")));
	}

	public static boolean isAppInstalled(Context ctx, String pkgName) {
		if (TextUtils.isEmpty(pkgName)) {
			return false;
		}

		PackageManager packageManager = ctx.getPackageManager();
		boolean exist = false;
		try {
			ApplicationInfo ai = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			// The returned package name must also equal the query.
			if(!TextUtils.isEmpty(ai.packageName) && ai.packageName.equals(pkgName)) {
				exist = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// not installed
		}
		return exist;
	}

	public static boolean isTextEmpty(String string) {
		// The literal text "null" also counts as empty, e.g. a string built from a null value.
		return TextUtils.isEmpty(string) || string.equals("null");
	}

	/**
	 * Returns 0 to n-1; n must be positive or nextInt throws.
	 */
	public static int  getRandom(int n) {
		// A new Random is created on every call.
		Random r = new Random();
		return r.nextInt(n);
	}
}
