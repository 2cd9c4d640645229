/*
 * Stand-in for Agoo's Xiaomi push channel, which can't be had here: there is no Xiaomi push
 * service, so like the real one off Xiaomi devices it only logs and registers nothing.
 */
package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "no Xiaomi push service on " + Build.MANUFACTURER + ", appId " + appId + " not registered");
    }
}
