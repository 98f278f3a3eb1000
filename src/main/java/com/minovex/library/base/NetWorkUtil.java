/*
 * Reports connectivity and the device's IPv4 address through ConnectivityManager, WifiManager and
 * the network interfaces. Both connectivity checks start from true. They turn false only when the
 * ACCESS_NETWORK_STATE permission is granted and the network info shows no connection, so a
 * missing permission or an exception still reports connected. getIpAddress tries mobile data first
 * and takes the first non-loopback IPv4 address from the interfaces. If mobile is not connected it
 * falls back to the Wi-Fi address, which arrives packed in an int.
 */
package com.minovex.library.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.socks.library.KLog;

import org.apache.http.conn.util.InetAddressUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;

public class NetWorkUtil {

	@SuppressLint("MissingPermission")
	public static boolean isNetWorkConnected(Context context) {
		boolean state = true;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The permission is checked against BaseManager's app context, not the context
			// argument. If BaseManager.init has not run, the exception is caught and true is
			// returned.
			PackageManager packageManager = BaseManager.getContext().getPackageManager();
			boolean permission = (packageManager
					.checkPermission("android.permission.ACCESS_NETWORK_STATE",
							BaseManager.getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);
			if (permission) {
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				// 判断网络是否已经连接
				if (netInfo == null || !netInfo.isConnected()) {
					state = false;
				}
			}
		} catch (Exception e) {
			KLog.e("BaseManager", "get network state error");
		}
		return state;
	}

	@SuppressLint("MissingPermission")
	public static boolean isWifiConnected(Context context) {
		// As in isNetWorkConnected, a missing permission or a caught exception leaves this true.
		boolean state = true;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			PackageManager packageManager = BaseManager.getContext().getPackageManager();
			boolean permission = (packageManager.checkPermission("android.permission.ACCESS_NETWORK_STATE",
					BaseManager.getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);
			if (permission) {
				NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// A null Wi-Fi info means Wi-Fi is not connected.
				state = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
			}
		} catch (Exception e) {
			KLog.e("BaseManager", "get wifi state error");
		}
		return state;
	}

	/**
	 * 获取设备IP地址 wifi 或4G
	 */
	@SuppressLint("MissingPermission")
	public static String getIpAddress() {
		String ip = "";
		try {
			ConnectivityManager conMann = (ConnectivityManager)
					BaseManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			// Mobile is checked before Wi-Fi. A null mobile info is skipped; if the Wi-Fi info is
			// needed and null, the exception is caught and the empty string is returned.
			NetworkInfo mobileNetworkInfo = conMann.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetworkInfo = conMann.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
				// The result is null when no interface has a non-loopback IPv4 address, and that
				// null is what the caller gets back.
				ip = getLocalIpAddress();
				KLog.e(ip);
			} else if (wifiNetworkInfo.isConnected()) {
				WifiManager wifiManager = (WifiManager) BaseManager.getContext().getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// The int holds the first octet in its low byte, which intToIp unpacks.
				int ipAddress = wifiInfo.getIpAddress();
				ip = intToIp(ipAddress);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ip;
	}

	/**
	 * Reads the low byte first, so 0x04030201 gives 1.2.3.4.
	 */
	private static String intToIp(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		// The arithmetic shift copies the sign bit, and the mask drops those copies, so a top byte
		// of 0xC0 prints as 192 and not as a negative number.
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

	private static String getLocalIpAddress() {
		try {
			// Interfaces and their addresses are walked in the order the system lists them, and
			// the first match is returned.
			ArrayList<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ni : nilist) {
				ArrayList<InetAddress> ialist = Collections.list(ni.getInetAddresses());
				for (InetAddress address : ialist) {
					if (!address.isLoopbackAddress()) {
						String hostAddress = address.getHostAddress();
						// Only dotted IPv4 text passes, so IPv6 addresses on the same interface
						// are skipped.
						boolean isIPv4 = InetAddressUtils.isIPv4Address(hostAddress);
						if (isIPv4) {
							return hostAddress;
						}
					}
				}

			}
		} catch (SocketException ex) {
			Log.e("localip", ex.toString());
		}
		// Reached when no address matches or listing the interfaces throws SocketException.
		return null;
	}
}
