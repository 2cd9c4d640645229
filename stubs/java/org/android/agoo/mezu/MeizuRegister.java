/*
 * Stand-in for Agoo's Meizu push channel, which can't be had here: there is no Meizu push
 * service, so like the real one off Meizu devices it only logs and registers nothing.
 */
package org.android.agoo.mezu;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuRegister", "no Meizu push service on " + Build.MANUFACTURER + ", appId " + appId + " not registered");
    }
}
