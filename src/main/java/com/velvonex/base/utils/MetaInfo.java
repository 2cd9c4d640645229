/*
 * Reads application meta-data through the package manager. Shortcuts for the fixed channel, app
 * and package keys all route through getMetaData.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 的 meta-data 配置
 */
public class MetaInfo {

    public static String getChannelId(Context context) {
        return getMetaData(context, "channel_id");
    }

    public static String getAppId(Context context) {
        return getMetaData(context, "app_id");
    }

    public static String getPackageId(Context context) {
        return getMetaData(context, "package_id");
    }

    /**
     * 数字类型的值转成字符串，没有配置时返回 ""
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing key returns "", while a key present with a null value becomes the string
            // "null" through String.valueOf. An integer value such as 1001 comes back as "1001".
            if (metaData != null && metaData.containsKey(key)) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown only if the app's own package cannot be found; it is logged, and the method
            // falls through to the empty result.
            Log.e("read meta-data " + key + " failed: " + e);
        }
        return "";
    }
}
