/*
 * Thin wrapper that sends every message to android.util.Log under one fixed tag, at debug, error
 * or verbose level.
 */
package com.velvonex.base.utils;

/**
 * SDK 日志，统一使用一个 TAG
 */
public final class Log {

    private static final String TAG = "JHSDK";

    private Log() {
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    /**
     * 敏感内容（令牌、请求和响应数据），以最低级别输出
     */
    public static void s(String msg) {
        android.util.Log.v(TAG, msg);
    }
}
