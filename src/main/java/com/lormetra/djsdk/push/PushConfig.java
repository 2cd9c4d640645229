package com.lormetra.djsdk.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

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

    /**
     * The value as a string (numbers arrive as Integer), "" when absent.
     */
    private static String getMetaData(Context context, String key) {
        mPackageName = context.getPackageName();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(mPackageName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
