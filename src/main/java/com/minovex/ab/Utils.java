/*
 * Reads the device's Android ID and takes hex prefixes and digits from it for A/B bucketing, plus
 * helpers for a date string and an MD5 hex digest. Every ID-based helper treats an ID shorter than
 * 5 characters as unavailable.
 */
package com.minovex.ab;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {
    /**
     * 获取小写的android id，获取失败时返回空字符串
     */
    public static String getAndroidId(Context context) {
        String m_szAndroidID = "";
        try {
            m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (m_szAndroidID == null) {
            m_szAndroidID = "";
        }
        return m_szAndroidID.toLowerCase();
    }

    /**
     * Returns "" when the ID is empty or shorter than 5 characters, so a prefix comparison against
     * it fails. The three shorter variants below follow the same rule.
     */
    public static String getTopFourAid(Context context) {
        String aid = getAndroidId(context);
        return (!TextUtils.isEmpty(aid) && aid.length() >= 5) ? aid.substring(0, 4) : "";
    }

    public static String getTopThreeAid(Context context) {
        String aid = getAndroidId(context);
        return (!TextUtils.isEmpty(aid) && aid.length() >= 5) ? aid.substring(0, 3) : "";
    }


    public static String getTopTwoAid(Context context) {
        String aid = getAndroidId(context);
        return (!TextUtils.isEmpty(aid) && aid.length() >= 5) ? aid.substring(0, 2) : "";
    }

    public static String getTopOneAid(Context context) {
        String aid = getAndroidId(context);
        return (!TextUtils.isEmpty(aid) && aid.length() >= 5) ? aid.substring(0, 1) : "";
    }


    /**
     * Parses the first character as hex, so an ID starting with "a" gives 10. It returns 0 when
     * the ID is unavailable or the character is not hex, which places such devices in the lowest
     * bucket.
     */
    public static int getFirstOneAid(Context context) {
        int number = 0;
        String aid = getAndroidId(context);
        if (!TextUtils.isEmpty(aid) && aid.length() >= 5) {
            try {
                number = Integer.parseInt(aid.substring(0, 1), 16);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return number;
    }

    /**
     * Same rule applied to the last character, for example an ID ending in "f" gives 15.
     */
    public static int getLastOneAid(Context context) {
        int result = 0;
        String aid = getAndroidId(context);
        if (!TextUtils.isEmpty(aid) && aid.length() >= 5) {
            try {
                String last = aid.substring(aid.length() - 1, aid.length());
                result = Integer.parseInt(last, 16);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Uses Locale.US so the digits stay ASCII whatever the device locale.
     */
    public static String getTodayString() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return format.format(cal.getTime());
    }

    /**
     * Hashes the UTF-8 bytes and writes each byte as two lowercase hex characters, padding values
     * below 0x10 with a leading zero. For example, byte 0x0a becomes "0a", so the result always
     * has 32 characters.
     */
    public static String md5(String string) throws RuntimeException {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(" UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString().toLowerCase();
    }

}
