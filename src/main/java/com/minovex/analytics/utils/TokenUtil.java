/*
 * Produces a per-device token for the analytics SDK and caches it both in a static field and in
 * Preferences under minovexAnalyticsToken. getToken returns a cached value first. Otherwise, when
 * READ_PHONE_STATE is granted, it joins the device ID, Wi-Fi MAC and serial with underscores and
 * MD5-hashes them. It falls back to hashing the Android ID when the permission is missing or all
 * three parts are their defaults. Any exception yields the literal UNKNOW_USER, which is kept in
 * memory but not saved.
 */
package com.minovex.analytics.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.minovex.ab.Utils;
import com.minovex.analytics.DataSDK;
import com.minovex.library.base.Preferences;
import com.socks.library.KLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@SuppressLint("HardwareIds")
public class TokenUtil {

    /**
     * Memory cache shared by all calls; once set, including to UNKNOW_USER after an exception,
     * getToken returns it without reading Preferences again.
     */
    private static String mToken = null;

    public static String getToken() {
        if (mToken != null) {
            return mToken;
        }
        // A token saved by an earlier run is reused, so it survives process restarts and the
        // device values are not read again.
        if (Preferences.contains("minovexAnalyticsToken")) {
            mToken = Preferences.getString("minovexAnalyticsToken");
        }
        if (mToken != null) {
            return mToken;
        }
        try {
            PackageManager pm = DataSDK.getContext().getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(
                "android.permission.READ_PHONE_STATE", DataSDK.getContext().getPackageName()));
            if (permission) {
                String imei = getDeviceId();
                String serialNumber = getSN();
                String wifiMac = getWifiMac();
                // For example, a real device ID d, the fallback MAC and serial unknown give
                // d_02:00:00:00:00:00_unknown, which is still hashed because only the all-default
                // string is rejected below.
                String allInfo = imei + "_" + wifiMac + "_" + serialNumber;
                KLog.i("DataSDK", allInfo);

                // This is exactly the string produced when getDeviceId and getWifiMac both return
                // their fallbacks and the serial is unknown; hashing it would give every such
                // device the same token, so control falls through to the Android ID path.
                if ("defaultImei_02:00:00:00:00:00_unknown".equals(allInfo)) {
                    KLog.e("DataSDK", "get token failed, it is the default token");
                } else {
                    mToken = hashData(allInfo);
                    KLog.e("DataSDK", "token: " + mToken);
                    Preferences.setString("minovexAnalyticsToken", mToken);
                    return mToken;
                }
            }

            // 无法读取设备信息时，使用 android id 生成 token
            KLog.e("DataSDK", "can't read phone state");
            // Reached both when the permission is denied and when the combined info was all
            // defaults.
            String androidId = Utils.getAndroidId(DataSDK.getContext());
            KLog.e("DataSDK", "get the token: android id: " + androidId);
            mToken = hashData(androidId);
            KLog.e("DataSDK", "get the token with android id token: " + mToken);
            Preferences.setString("minovexAnalyticsToken", mToken);
            return mToken;
        } catch (Exception e) {
            e.printStackTrace();
            mToken = "UNKNOW_USER";
            KLog.e("DataSDK", "mToken: " + mToken);
        }

        return mToken;
    }

    /**
     * Returns the MD5 digest of the string's bytes in the platform default charset as 32 lowercase
     * hex characters, or UNKNOW_USER if MD5 is unavailable, which getToken then saves like a real
     * token.
     */
    private static String hashData(String rawData) {
        StringBuilder outHash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(rawData.getBytes());
            byte[] hashData = digest.digest();
            outHash = new StringBuilder();
            for (byte b : hashData) {
                // Masking with 255 turns a negative byte into the range 0 to 255, so byte -1
                // becomes ff rather than ffffffff, and the loop pads single digits, so 0x0a
                // becomes 0a.
                String hex = Integer.toHexString(((int) b) & 255);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                outHash.append(hex);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "UNKNOW_USER";
        }
        return outHash.toString();
    }

    /**
     * Returns the connected Wi-Fi MAC, or 02:00:00:00:00:00 when the READ_PHONE_STATE check fails,
     * the address is null or any step throws.
     */
    @SuppressLint("MissingPermission")
    private static String getWifiMac() {
        try {
            WifiManager wm = (WifiManager) DataSDK.getInstance().getApplication().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
            PackageManager pm = DataSDK.getContext().getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED == pm
                .checkPermission("android.permission.READ_PHONE_STATE",
                    DataSDK.getContext().getPackageName()));

            if (permission) {
                WifiInfo info = wm.getConnectionInfo();
                String wifiMac = info.getMacAddress();

                if (wifiMac != null) {
                    return wifiMac;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Build.SERIAL is unknown when the serial is not available, which matches the third part of
     * the default string checked in getToken.
     */
    @SuppressLint("MissingPermission")
    private static String getSN() {
        return Build.SERIAL;
    }

    /**
     * Returns the telephony device ID, or defaultImei when the package manager or telephony
     * service is null, the permission is denied, the ID is null or an exception is thrown and
     * silently swallowed.
     */
    @SuppressLint("MissingPermission")
    private static String getDeviceId() {
        try {
            PackageManager pm = DataSDK.getContext().getPackageManager();

            if (pm == null) {
                return "defaultImei";
            }

            boolean permission = (PackageManager.PERMISSION_GRANTED == pm
                .checkPermission(Manifest.permission.READ_PHONE_STATE,
                    DataSDK.getInstance().getContext().getPackageName()));

            if (permission) {
                TelephonyManager tm = (TelephonyManager) DataSDK.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);

                if (tm != null) {
                    String imei = tm.getDeviceId();
                    if (imei != null) {
                        return imei;
                    }
                }
            }
        } catch (Exception e) {
        }

        return "defaultImei";
    }

}
