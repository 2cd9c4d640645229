/*
 * Reads push-service keys for UMeng, Xiaomi and Meizu from the application's manifest meta-data by
 * delegating to MetaInfo. Every getter goes through getMetaData, which also records the context's
 * package name. So getResourcePackageName only returns a value after at least one getter has run,
 * and it reflects the context of the most recent call.
 */
package com.lormetra.djsdk.push;

import android.content.Context;

import com.velvonex.base.utils.MetaInfo;

/**
 * 推送配置，读取 AndroidManifest 中 application 的 meta-data
 */
public class PushConfig {
    /**
     * Package name of the last context passed to a getter, for getResourcePackageName.
     */
    private static String mPackageName = "";

    public static String getUMengAppkey(Context context) {
        return getMetaData(context, "UMENG_APPKEY");
    }

    public static String getUMengChannel(Context context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    public static String getUMengPushSecret(Context context) {
        return getMetaData(context, "UMENG_MESSAGE_SECRET");
    }

    public static String getXiaomiAppId(Context context) {
        return getMetaData(context, "XIAOMI_APP_ID");
    }

    public static String getXiaomiAppKey(Context context) {
        return getMetaData(context, "XIAOMI_APP_KEY");
    }

    public static String getMeizuAppId(Context context) {
        return getMetaData(context, "MEIZU_APP_ID");
    }

    public static String getMeizuAppKey(Context context) {
        return getMetaData(context, "MEIZU_APP_KEY");
    }

    /**
     * 通知资源所在的包名，"" until a getter above has been given the Application.
     */
    public static String getResourcePackageName() {
        return mPackageName;
    }

    private static String getMetaData(Context context, String key) {
        // Recorded on every call before the lookup, so it is set even if the lookup throws.
        mPackageName = context.getPackageName();
        return MetaInfo.getMetaData(context, key);
    }
}
