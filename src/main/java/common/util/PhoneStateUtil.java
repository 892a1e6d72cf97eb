/*
 * Reads device details on demand from Android and Java networking APIs. It also holds two static
 * strings, appVersion and IMEI, which stay "" until the application sets them at startup.
 */
package common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 手机状态工具：位置、版本号、机型、系统版本、IP 地址、IMEI。
 */
public class PhoneStateUtil {

	/** 软件版本号，应用启动时设置 **/
	public static String appVersion = "";
	/** IMEI 号，应用启动时设置 **/
	public static String IMEI = "";

	/** 最近一次的位置：先取 GPS，再取网络定位；没有或无权限时为 null **/
	public static Location getLoaction(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			// getLastKnownLocation returns a cached fix without requesting a new one, so the
			// result may be old. Missing permission throws SecurityException, which is mapped to
			// null.
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return location;
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getAppVersion() {
		return appVersion;
	}

	/** 品牌型号 **/
	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/** 系统版本 **/
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 第一个非回环的 IPv4 地址，没有时为 "" **/
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}
}
