/*
 * Stand-in for notchfit (com.wcl.notchfit), a notch-screen library that can't be had here.
 */
package com.wcl.notchfit.core;

import com.wcl.notchfit.args.NotchProperty;

public interface OnNotchCallBack {
    void onNotchReady(NotchProperty notchProperty);
}
