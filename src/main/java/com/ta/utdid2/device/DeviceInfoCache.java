/*
 * Builds one DeviceInfo per process from the stored token, the device id and the MAC address, and
 * caches it in a static field. getDeviceInfo returns the cached record or calls createDeviceInfo,
 * which reads DeviceStore under LOCK and stamps the record with a checksum from computeChecksum.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.a.a.DeviceUtils;
import com.ta.utdid2.a.a.StringUtils;

import java.util.zip.Adler32;

/**
 * using local cache DeviceInfo
 */
public class DeviceInfoCache
{
	static final Object LOCK = new Object();
	private static DeviceInfo cachedInfo;
	
	static long computeChecksum(DeviceInfo info) {
		if (info != null) {
			// Fields are joined in a fixed order with %s, so a null field appears as "null". The
			// result is the Adler32 of the string's default-charset bytes, or 0 when info is null.
			String s = String.format("%s%s%s%s%s", info.getUtdid(), info.getDeviceId(), info.getCreateTime(), info.getImsi(), info.getToken());
			if (!StringUtils.isEmpty(s)) {
				Adler32 a32 = new Adler32();
				a32.reset();
				a32.update(s.getBytes());
				return a32.getValue();
			}
		}
		return 0;
	}
	
	private static DeviceInfo createDeviceInfo(Context context) {
		if (context != null) {
			synchronized (LOCK) {
				String tokenStr = DeviceStore.getInstance(context).getValue();
				if (!StringUtils.isEmpty(tokenStr)) {
					// A single trailing newline is stripped from the stored token.
					if (tokenStr.endsWith("\n")) {
						tokenStr = tokenStr.substring(0, tokenStr.length() -1);
					}
					
					DeviceInfo newInfo = new DeviceInfo();
					long createTime = System.currentTimeMillis();
					String deviceid = DeviceUtils.getDeviceId(context);
					String macAddress = DeviceUtils.getMacAddress(context);
					// Both utdid and device id take the DeviceUtils device id, and the imsi field
					// holds the MAC address.
					newInfo.setUtdid(deviceid);
					newInfo.setDeviceId(deviceid);
					newInfo.setCreateTime(createTime);
					newInfo.setImsi(macAddress);
					newInfo.setToken(tokenStr);
					newInfo.setChecksum(computeChecksum(newInfo));
					return newInfo;
				}
			}
		}
		return null;
	}
	
	public static synchronized DeviceInfo getDeviceInfo(Context context) {
		// Class-level synchronization means a record is created once. A null result, from a null
		// context or an empty token, is not cached, so later calls try again.
		if (cachedInfo != null) {
			return cachedInfo;
		} else if (context != null) {
			cachedInfo = createDeviceInfo(context);
			return cachedInfo;
		}
		return null;
	}
}
