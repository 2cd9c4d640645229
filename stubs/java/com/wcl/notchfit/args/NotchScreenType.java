/*
 * Stand-in for notchfit (com.wcl.notchfit), a notch-screen library that can't be had here.
 */
package com.wcl.notchfit.args;

public enum NotchScreenType {
    FULL_SCREEN
}
