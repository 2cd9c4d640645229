/*
 * Reads two device identifiers, the ANDROID_ID setting and the wlan0 hardware address, each
 * falling back to an empty string.
 */
package com.ta.utdid2.a.a;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils
{
	/**
	 * ANDROID_ID, "" if there is none.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * MAC of wlan0 as aa:bb:cc:dd:ee:ff, "" when it is hidden or absent.
	 */
	public static String getMacAddress(Context context) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = nif.getHardwareAddress();
				// Only wlan0 counts, matched case-insensitively; interfaces reporting no address
				// are skipped, and the first match returns.
				if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// %02x prints a byte as two unsigned hex digits, so -1 becomes "ff"; a colon
					// goes before every byte except the first.
					sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
