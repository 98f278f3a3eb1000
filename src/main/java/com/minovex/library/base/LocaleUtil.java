package com.minovex.library.base;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtil {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The language with its region and script, e.g. "en-US" or "zh-Hant-TW".
     */
    public static String getOtherLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * The SIM's country in upper case, else the locale's country.
     */
    public static String getSimCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        return TextUtils.isEmpty(country) ? getCountry() : country.toUpperCase(Locale.US);
    }

    /**
     * The language the app's resources are shown in.
     */
    public static String getCurrentLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
