/*
 * Resolves resource ids by type and name at run time in the package of the context given to init;
 * init must run before getResId.
 */
package com.lanbebex.sdk.Util;

import android.content.Context;

public class ResId {

    public static Context s_context = null;
    public static String s_packageName = "";

    public static int getResId(String variableType, String variableName) {
        return s_context.getResources().getIdentifier(variableName, variableType, s_context.getPackageName());
    }

    static public void init(Context context) {
        s_context = context;
    }
}
