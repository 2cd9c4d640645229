/*
 * Stand-in for notchfit (com.wcl.notchfit), a notch-screen library that can't be had here:
 * every screen is reported as one without a notch.
 */
package com.wcl.notchfit;

import android.app.Activity;

import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

public class NotchFit {
    /** Answers at once with no notch (false, 0, 0). */
    public static void fit(Activity activity, NotchScreenType type, OnNotchCallBack callBack) {
        if (callBack != null) {
            callBack.onNotchReady(new NotchProperty(false, 0, 0));
        }
    }
}
