/*
 * Turns image values into URLs: a value that is not an absolute URI gets one of two fixed base
 * prefixes, and the result passes through ServerSetting.resolve.
 */
package kjv.bible.study.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.minovex.library.base.ServerSetting;

public abstract class AbsManager {
    public interface OnDataListener {

    }

    public static String getImgResourceUrl(String value) {
        if (!AbsManager.isAbsolutePath(value)) {
            value = "http://img.app-content.example/bibleverse/" + value;
        }
        return ServerSetting.resolve(value);
    }

    public static String getVerseImageUrl(String value) {
        if (!AbsManager.isAbsolutePath(value)) {
            value = "https://s3.amazonaws.com/img.app-content.example/biblestudy/" + value;
        }
        return ServerSetting.resolve(value);
    }

    /**
     * An empty or null value counts as relative and gets prefixed. For example, "cross.jpg" is
     * prefixed, while a value with a scheme such as "https:" is kept unchanged.
     */
    private static boolean isAbsolutePath(String value) {
        boolean isAbsolutePath = false;
        if (TextUtils.isEmpty(value)) {
            isAbsolutePath = false;
        } else {
            final Uri uri = Uri.parse(value);
            isAbsolutePath = uri.isAbsolute();
        }
        return isAbsolutePath;
    }

}
