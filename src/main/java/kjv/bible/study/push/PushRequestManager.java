/*
 * Builds the request parameters for registering a push token with the device's details: the token,
 * platform, SDK level, maker and model, language code and screen size.
 */
package kjv.bible.study.push;

import android.content.Context;
import android.os.Build;

import com.minovex.library.base.DevicesUtil;

import java.util.HashMap;
import java.util.Locale;

import kjv.bible.study.manager.AbsManager;

public class PushRequestManager {

    public static void register(Context context, String pushToken, AbsManager.OnDataListener listener) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pushToken", pushToken);
        paramMap.put("channel", "Android");
        paramMap.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        paramMap.put("deviceName", Build.MANUFACTURER + "-" + Build.MODEL);
        paramMap.put("locale", Locale.getDefault().getLanguage());
        int[] sizes = DevicesUtil.getScreenSize(context);
        // The first two entries of the screen size array are joined with an "x", so {1080, 1920}
        // gives "1080x1920".
        paramMap.put("screen", sizes[0] + "x" + sizes[1]);

    }
}
