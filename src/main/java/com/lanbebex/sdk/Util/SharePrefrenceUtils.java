/*
 * Typed get and save wrappers over the app's default SharedPreferences. The preferences object is
 * cached statically on first use, so later calls ignore their context argument.
 */
package com.lanbebex.sdk.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePrefrenceUtils {
    private static SharedPreferences mSharedPreferences;
    /**
     * Lazily created from the first context passed in.
     */
    private static SharedPreferences getInstanceShare(Context context) {
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return mSharedPreferences;
    }

    public static boolean getBooleanData(Context context, String key) {
        // Missing keys read as false here, 0 for the long and an empty string for the string
        // getter.
        return getInstanceShare(context).getBoolean(key, false);
    }

    public static long getLongDownID(Context context, String key) {
        return getInstanceShare(context).getLong(key, 0);
    }

    public static String getStingPlat(Context context, String key) {
        return getInstanceShare(context).getString(key, "");
    }

    public static void saveBooleanData(Context context, String key, boolean data) {
        SharedPreferences.Editor editor = getInstanceShare(context).edit();
        editor.putBoolean(key, data);
        // apply writes to disk asynchronously, but the new value is visible to reads at once.
        editor.apply();
    }

    public static void saveLongDownID(Context context, String key, long data) {
        SharedPreferences.Editor editor = getInstanceShare(context).edit();
        editor.putLong(key, data);
        editor.apply();
    }

    public static void saveStringPlat(Context context, String key, String data) {
        SharedPreferences.Editor editor = getInstanceShare(context).edit();
        editor.putString(key, data);
        editor.apply();
    }
}
