/*
 * Returns the device identifier in two ways, falling back to a fixed string of 'f' characters when
 * none is available. getUtdid reads the utdid from DeviceInfoCache's cached record, while
 * getUtdidForUpdate reads DeviceStore's stored utdid directly on every call.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.a.a.StringUtils;

/**
 * get the device id (utdid) for UT init and update
 */
public class UTDevice
{
	private static String readUtdid(Context context)
	{
		DeviceInfo info = DeviceInfoCache.getDeviceInfo(context);
		// A null record and an empty utdid both give the fallback.
		if (info == null || StringUtils.isEmpty(info.getUtdid()))
			return "ffffffffffffffffffffffff";
		else
			return info.getUtdid();
	}
	
	private static String readUtdidForUpdate(Context context) 
	{
        // Read fresh on each call, so a changed stored value shows up the next time.
        String utdid = DeviceStore.getInstance(context).getUtdid();
        if (utdid == null || StringUtils.isEmpty(utdid))
        	return "ffffffffffffffffffffffff";
        else
        	return utdid;
    }

	@Deprecated
	public static String getUtdid(Context context) 
	{
		return readUtdid(context);
    }
	
	@Deprecated
	public static String getUtdidForUpdate(Context context) 
	{
		return readUtdidForUpdate(context);
    }
}
