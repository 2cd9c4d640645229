/*
 * Covers the Unity player view with a static splash image and removes it later. init must run
 * first to store the UnityPlayer. show then builds an ImageView from the drawable named
 * unity_static_splash in the current activity and adds it on top of the player; hide removes it on
 * the UI thread. The shared mSplashView doubles as the showing flag, so repeated show calls add at
 * most one view.
 */
package com.lormetra.djsdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

/**
 * 展示启动画面管理
 */
public class SplashManager {
    private static boolean mInited = false;
    @SuppressLint("StaticFieldLeak")
    private static UnityPlayer mUnityPlayer;
    @SuppressLint("StaticFieldLeak")
    private static ImageView mSplashView;


    /**
     * 初始化启动页
     *
     * @param unityPlayer: unity player
     */
    public static void init(UnityPlayer unityPlayer) {
        // Only the first UnityPlayer is kept; later calls are ignored.
        if (mInited) {
            return;
        }
        Log.i("SplashManager", "splash init");
        mUnityPlayer = unityPlayer;
        mInited = true;
    }

    /**
     * 显示启动页，在叠放顺序上面
     */
    public static void show() {
        if (!mInited) {
            Log.w("SplashManager", "SplashManager not init!");
            return;
        }
        if (mSplashView != null) {
            return;
        }
        try {
            Log.i("SplashManager", "splash show");
            Activity currentActivity = UnityPlayer.currentActivity;
            Resources resources = currentActivity.getResources();
            // getIdentifier returns 0 when the drawable is missing, and setBackgroundResource(0)
            // leaves the view with no background.
            int identifier = resources.getIdentifier("unity_static_splash", "drawable", currentActivity.getPackageName());
            mSplashView = new ImageView(currentActivity);
            mSplashView.setBackgroundResource(identifier);
            mUnityPlayer.addView(mSplashView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏启动页
     */
    public static void hide() {
        try {
            if (mSplashView == null) {
                return;
            }
            Log.i("SplashManager", "splash hide");
            // mSplashView is cleared inside the posted runnable, so a show call made before that
            // runs still sees the old view and returns without adding another.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUnityPlayer.removeView(mSplashView);
                    mSplashView = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
