/*
 * Hosts the Unity player: it loads the native "dianju" library, passes the asset manager to native
 * code, measures the physical screen with a notch adjustment, and forwards layout passes and
 * Back-key releases to Unity as named events. fullscreenFit runs in onCreate and stores mWidth and
 * mHeight. The notch callback may enlarge those values, and onConfigurationChanged writes whatever
 * they hold into the Unity view's layout params. Most other lifecycle and input overrides only
 * call through to UnityPlayerActivity.
 */
package com.lormetra.djsdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lormetra.djsdk.common.UnityEventManager;
import com.lormetra.djsdk.photo.ImagePicker;
import com.lormetra.djsdk.utils.SystemUtils;
import com.unity3d.player.UnityPlayerActivity;
import com.wcl.notchfit.NotchFit;
import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

public class BaseActivity extends UnityPlayerActivity {
    static {
        // The static block runs once when the class is loaded, so the library is in place before
        // any instance method runs.
        System.loadLibrary("dianju");
    }

    private final String TAG = "BaseActivity";

    /**
     * Screen size in pixels, filled by fullscreenFit; both stay 0 until onCreate has run.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    private void fullscreenFit() {
        // 获取物理屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics (API 17+) includes the area taken by system bars; older devices fall back
        // to the app's display metrics, which can report a smaller size.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            dm =getResources().getDisplayMetrics();
        }
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        Log.i(TAG, "onCreate screen width: " + mWidth + " height: "+ mHeight);
        // 异形屏
        NotchFit.fit(this, NotchScreenType.FULL_SCREEN, new OnNotchCallBack() {
            @Override
            public void onNotchReady(NotchProperty notchProperty) {
                boolean isNotchScreen = notchProperty.isNotchEnable();
                int notchWidth = notchProperty.getNotchWidth();
                int notchHeight = notchProperty.getNotchHeight();
                String manufacturers = Build.MANUFACTURER.toLowerCase();
                String model = Build.MODEL;
                SystemUtils.setNotchEnable(isNotchScreen);
                SystemUtils.setNotchWidth(notchWidth);
                SystemUtils.setNotchHeight(notchHeight);

                Log.i(TAG, "NotchFit manufacturer: " + manufacturers + " model: " + model + " isNotchEnable: " + isNotchScreen
                        +" notchWidth: " + notchWidth + " notchHeight: " + notchHeight);

                int osVer = Build.VERSION.SDK_INT;
                // Only a notched device on Android 8.0 or 8.1 (API 26–27) is adjusted, and the
                // notch height is added to the longer side. For example, 2160x1080 in landscape
                // with an 80 px notch becomes 2240x1080, and 1080x2160 in portrait becomes
                // 1080x2240.
                if(notchProperty.isNotchEnable() && osVer >= Build.VERSION_CODES.O && osVer < Build.VERSION_CODES.P) {
                    if (mWidth > mHeight) {
                        mWidth += notchProperty.getNotchHeight();
                    } else {
                        mHeight += notchProperty.getNotchHeight();
                    }
                }
                Log.i(TAG, "NotchFit screen width: " + mWidth + " height: "+ mHeight);
            }
        });
    }

    private void initGlobalLayoutListener() {
        View decorView = getWindow().getDecorView();
        // Fires on every layout pass of the window and is never removed, so Unity gets this event
        // repeatedly for the activity's lifetime.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
               UnityEventManager.dispatchEvent("event_platform_global_layout");
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public boolean isSDKInitSuccess() {
        // Always reports success, with no check behind it.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes both to the superclass and to ImagePicker, with no filtering by
        // request code.
        super.onActivityResult(requestCode, resultCode, data);
        // Solve ImagePicker
        ImagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resets the Unity view's size to the values measured in onCreate before the superclass
        // handles the change; they are not re-measured or swapped here when the orientation
        // changes.
        ViewGroup.LayoutParams layoutParams = mUnityPlayer.getView().getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        Log.i(TAG, "onConfigurationChanged before width: " + layoutParams.width + " height: "+ layoutParams.height);
        Log.i(TAG, newConfig.toString());
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged after width: " + layoutParams.width + " height: "+ layoutParams.height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first because it creates mUnityPlayer, which onConfigurationChanged
        // reads later.
        super.onCreate(savedInstanceState);
        NativeHelper.setAssetManager(getAssets());
        fullscreenFit();
        initGlobalLayoutListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on release and sent to Unity as an event, so the default finish on Back
        // does not happen; the matching key-down still goes to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            UnityEventManager.dispatchEvent("event_platform_key_back");
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
