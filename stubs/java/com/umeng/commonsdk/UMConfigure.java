/*
 * Stand-in for the Umeng push SDK, which can't be had here: keeps the settings that PushAgent.register needs.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static boolean encryptEnabled;
    private static String appKey = "";
    private static String channel = "";
    private static String pushSecret = "";
    private static boolean inited;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key == null ? "" : key;
        channel = channelName == null ? "" : channelName;
        log("preInit appKey " + appKey + " channel " + channel);
    }

    /**
     * The context is ignored here and deviceType is only logged, whereas the real SDK uses them to
     * start its services.
     */
    public static void init(Context context, int deviceType, String secret) {
        pushSecret = secret == null ? "" : secret;
        inited = true;
        log("init deviceType " + deviceType + " encrypt " + encryptEnabled);
    }

    /** True once init has run after a preInit with an app key, with a push secret. */
    public static boolean getInitStatus() {
        return inited && !appKey.isEmpty() && !pushSecret.isEmpty();
    }

    private static void log(String msg) {
        if (logEnabled) {
            Log.i("UMConfigure", msg);
        }
    }
}
