/*
 * Shows one small app icon over the current Activity and removes it again. show adds an ImageView
 * straight into the Activity's decor view and keeps it in a static field. That field both blocks a
 * second show and lets removeView find and detach the icon later.
 */
package com.lanbebex.sdk.Util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 悬浮窗：登录后显示在当前Activity界面之上的小图标，同时只显示一个。
 */
public class FloatWindowUtil {
    private static View s_floatView = null;

    public static void show(Context context) {
        // 已显示时不再添加；挂在Activity的界面上，不需要悬浮窗权限
        if (s_floatView != null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // 48 dp converted to pixels; at density 3.0 the icon is 144 px square.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(activity);
        view.setImageResource(android.R.drawable.sym_def_app_icon);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        s_floatView = view;
    }

    public static void removeView() {
        if (s_floatView != null) {
            ViewGroup parent = (ViewGroup) s_floatView.getParent();
            if (parent != null) {
                parent.removeView(s_floatView);
            }
            // Cleared even when the view was already detached, so the next show can add a fresh
            // icon.
            s_floatView = null;
        }
    }
}
