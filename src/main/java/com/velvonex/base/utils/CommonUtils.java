/*
 * Compares the current configuration's orientation with landscape; square or undefined
 * orientations count as not landscape.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 通用工具
 */
public class CommonUtils {

    public static boolean isScreenOrientationLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
