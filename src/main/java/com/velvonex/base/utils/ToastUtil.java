/*
 * Lazily created singleton that shows short or long toasts through a stored context.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具，需在主线程调用
 */
public class ToastUtil {

    private static ToastUtil mToastUtil;

    private final Context mContext;

    private ToastUtil(Context context) {
        // Keeps the application context rather than the one passed in, so the static instance
        // never holds an Activity. Only the first caller's context is ever used.
        mContext = context.getApplicationContext();
    }

    public static ToastUtil getInstance(Context context) {
        if (mToastUtil == null) {
            mToastUtil = new ToastUtil(context);
        }
        return mToastUtil;
    }

    public void showShortToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }
}
