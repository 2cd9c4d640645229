/*
 * Reads the app's package name, and its user-visible label converted to a plain String.
 */
package com.velvonex.base.utils;

import android.content.Context;

/**
 * 应用包信息
 */
public class PackageInfo {

    public static String getApkPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 应用名称
     */
    public static String getApkName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
