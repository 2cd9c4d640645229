/*
 * Measures a display cutout from the activity's root window insets.
 */
package com.velvonex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 刘海屏工具
 */
public class NotchScreenUtil {

    /**
     * 刘海高度（px）：刘海所在边的安全边距，没有刘海时为 0
     */
    public static int getNotchScreenHeight(Context context) {
        // Cutout insets exist only from API 28, and only an Activity has a window to query.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return 0;
        }
        // getRootWindowInsets is null until the decor view is attached, so calling this too early,
        // for example in onCreate, returns 0.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        // Takes the largest of the top, left and right safe insets; a notch of 80 px on the left
        // in landscape gives 80. The bottom inset is never considered.
        return Math.max(cutout.getSafeInsetTop(), Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }
}
