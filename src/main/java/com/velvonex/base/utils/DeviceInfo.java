/*
 * Device identifiers: the system ANDROID_ID string, and a random UUID stored in SharedPreferences
 * under the key CLIENT_ID.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceInfo {

    private static final String CLIENT_ID = "CLIENT_ID";

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 客户端 id：首次调用时生成并保存，之后一直不变
     */
    public static String getClientId(Context context) {
        String clientId = SharedPreferencesHelper.getString(context, CLIENT_ID);
        // An empty stored value counts as missing. After app data is cleared, a new UUID replaces
        // the old id.
        if (clientId.isEmpty()) {
            clientId = UUID.randomUUID().toString();
            SharedPreferencesHelper.save(context, CLIENT_ID, clientId);
        }
        return clientId;
    }
}
