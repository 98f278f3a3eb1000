/*
 * Helpers for app-wide checks: whether the user counts as new, build flags, and sending feedback
 * by email. sendFeedback first calls isEmailClientInstalled, which resolves a mailto intent and
 * passes the result to isResolveInfoValid, before it opens a chooser.
 */
package kjv.bible.study.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.minovex.library.base.Preferences;
import com.minovex.library.base.Utils;
import com.minovex.promotion.R;

import kjv.bible.study.base.App;

public class AppUtil {

    public static boolean isNewUser() {
        // -1 means the key has never been written, either here or by DbHelper.onCreate.
        int lastVersionCode = Preferences.getInt("key_old_version_code", -1);
        if (lastVersionCode == -1) {
            // Stores the current version so that later calls take the else branch.
            Preferences.setInt("key_old_version_code", App.getVersionCode());
            return true;
        } else {
            // DbHelper.onCreate writes 4 when older preference data exists, so those users get
            // false here; a stored 7 gives true.
            return lastVersionCode >= 5;
        }
    }

    //是否是正式版
    public static boolean isRelease() {
        return true;
    }

    //是否是所有环境的正式版
    public static boolean isAllRelease() {
        boolean isSignatureRelease = true;
        boolean isReleaseBuild = "production".equals("production");
        // Both operands are constants, so this yields true.
        return isSignatureRelease && isReleaseBuild;
    }

    /**
     * 设备是否安装有邮件客户端
     */
    public static boolean isEmailClientInstalled(Context context) {
        Intent emailIntent;
        ResolveInfo resInfo;
        StringBuilder builder = new StringBuilder();
        builder.append("mailto:").append("contact@app.example");
        emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()));
        // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category; null
        // means nothing handles mailto.
        resInfo = context.getPackageManager().resolveActivity(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);

        return isResolveInfoValid(resInfo);
    }

    /**
     * 判断邮件Intent有效性
     */
    private static boolean isResolveInfoValid(ResolveInfo resolveInfo) {
        boolean valid = false;
        if (null != resolveInfo) {
            valid = true;
            //此种/com.android.fallback.Fallback不可用
            if (resolveInfo.priority < 0 && null != resolveInfo.activityInfo && null != resolveInfo.activityInfo.name
                    && resolveInfo.activityInfo.name.equals("com.android.fallback.Fallback")) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * 发送反馈邮件
     */
    public static void sendFeedback(Context context) {
        if (isEmailClientInstalled(context)) {
            StringBuilder builder = new StringBuilder();
            // The subject is the app name with the version name appended directly, then a space
            // and the country string, all appended without encoding.
            builder.append("mailto:").append("help@support.example").append("?subject=").append(context.getString(R.string.app_name)).append(Utils.getVersionName(context)).append(" " + Utils.getCountryStr(context));

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()));
            try {
                // A chooser lets the user pick the mail app; any launch failure is printed and
                // swallowed.
                context.startActivity(Intent.createChooser(intent, context.getString(bible.study.fiftyday.challenge.king.james.bible.christian.religion.R.string.beri_saran_title)));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.d("feedback", "No email client is installed");
        }
    }
}
