package com.jaltanex.api.utiles;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.URLUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Used to get the net info.
 */
public class NetUtil {

	/**
	 * Get the domain name.
	 */
	public static String getHost(String url) {
		if (url != null && !url.equals("")) {
			String subUrl;
			subUrl = url.replaceFirst("http://", "");
			return subUrl.indexOf("/") < 0 ? subUrl : subUrl.substring(0, subUrl.indexOf("/"));
		}
		return null;
	}

	/**
	 * Get the cmwap url.
	 */
	public static String getWapUrl(String url) {
		if (url != null && !url.equals("")) {
			String subUrl, tmpUrl;
			subUrl = url.replaceFirst("http://", "");
			tmpUrl = subUrl.indexOf("/") < 0 ? "" : subUrl.substring(subUrl.indexOf("/"), subUrl.length());
			return "http://10.0.0.172" + tmpUrl;
		}
		return null;
	}

	/**
	 * Check if the url is useable.
	 */
	public static boolean checkUrl(String url) {
		boolean ret = URLUtil.isNetworkUrl(url) || URLUtil.isHttpUrl(url)
				|| URLUtil.isHttpsUrl(url);
		return ret;
	}

	/**
	 * If use cmwap.
	 */
	public static boolean isUsingCmwap(Context mContext) {
		if (getAccessPoint(mContext) == 4) {
			return true;
		}
		return false;
	}

	/**
	 * Get the access point(for most connection type).
	 */
	public static int getAccessPoint(Context mContext) {
		// Stays 0 for types other than WiFi and mobile, so isConnectingInternet reports those as
		// offline.
		int netType = 0;
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectMgr.getActiveNetworkInfo();
			if (info != null) {
				int type = info.getType();
				if (type == ConnectivityManager.TYPE_WIFI) {
					netType = 3; // WiFi
				} else if (type == ConnectivityManager.TYPE_MOBILE) {
					netType = 1; // 2gnet,3gnet
					String typeName = info.getTypeName();
					// Only the all-lowercase and all-uppercase spellings match; a name like
					// "Cmwap" leaves the code at 1.
					if (typeName.contains("cmwap")) {
						netType = 4; // cmwap
					} else if (typeName.contains("CMWAP")) {
						netType = 4; // cmwap
					}
				} else {
					NNLog.e("NN_net",
							"getAccessPoint netName:" + info.getTypeName()
									+ "Type:" + type);
				}
			} else {
				NNLog.d("NN_net", "Can't connect to internect!");
				netType = 0; // no net
			}
		} catch (Exception e) {
			// Any failure here, such as a null ConnectivityManager, is reported the same as having
			// no network.
			e.printStackTrace();
			NNLog.e("NN_net", "When get the accessPoint error:" + e.toString());
			netType = 0;
		}
		return netType;
	}

	public static boolean isConnectingInternet(Context mContext) {
		if (getAccessPoint(mContext) > 0) {
			return true;
		}
		return false;
	}

	public static String getMacAddress(Context context) {
		NNLog.d("NN_net", "Begin to get mac address...");
		String macAddress = null;
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macAddress = info.getMacAddress();
		} catch (Exception e) {
			NNLog.e("NN_net", "failed to get mac address,e:" + e.toString());
			e.printStackTrace();
		}
		// Logged even when the lookup failed, in which case the value is null.
		NNLog.d("NN_net", "successful to get mac address:" + macAddress);
		return macAddress;
	}

	public static String getIpAddress() {
		NNLog.d("NN_net", "Begin to get ip address...");
		String ip = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			// Stops at the first interface that yields a non-loopback address, and the inner break
			// keeps only one address, which may be IPv6; a null interface list throws into the
			// catch, and "" is returned.
			while (en.hasMoreElements() && ip.equals("")) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ip = inetAddress.getHostAddress();
						// Replaces the IPv6 scope separator, so "fe80::1%wlan0" becomes
						// "fe80::1_wlan0".
						ip = ip.replace("%", "_");
						break;
					}
				}
			}
		} catch (Exception e) {
			NNLog.e("NN_net", "failed to get ip address,e:" + e.toString());
			e.printStackTrace();
		}
		NNLog.d("NN_net", "successful to get ip address:" + ip);
		return ip;
	}
}
