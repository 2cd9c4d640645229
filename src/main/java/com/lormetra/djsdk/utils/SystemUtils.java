/*
 * Keeps notch settings in static fields written by the three setters, and ends the game on
 * request.
 */
package com.lormetra.djsdk.utils;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * 系统相关工具：保存异形屏信息，退出游戏
 */
public class SystemUtils {
    private static boolean mNotchEnable = false;
    private static int mNotchWidth = 0;
    private static int mNotchHeight = 0;

    public static void setNotchEnable(boolean enable) {
        mNotchEnable = enable;
    }

    public static void setNotchWidth(int width) {
        mNotchWidth = width;
    }

    public static void setNotchHeight(int height) {
        mNotchHeight = height;
    }

    /**
     * 退出游戏：结束当前 Activity 并结束进程
     */
    public static void exitGame() {
        Log.i("SystemUtils", "exit game");
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            activity.finish();
        }
        // Runs even when no current activity exists, so the process ends either way; finish only
        // gets to start before the kill.
        Process.killProcess(Process.myPid());
    }
}
