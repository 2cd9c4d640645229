/*
 * Wraps Android runtime permission checks and requests. Two static helpers check or request a
 * single permission. An instance remembers a listener, asks only for the permissions not yet
 * granted under one shared request code, and later turns the Activity's result into a single
 * onGranted or onDenied call. The Activity must forward its result to that same instance, because
 * the listener lives in the instance field and results with any other request code are ignored.
 */
package com.velvonex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velvonex.base.callback.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @className: PermissionUtil
 * @classDescription: Android权限工具类
 */
public class PermissionUtil {

    /**
     * Set by requestPermissions and read when the result arrives; a second request made before the
     * first result comes back replaces it.
     */
    private PermissionListener mPermissionListener;
    public static final int READ_PHONE_STATE_REQUEST_CODE = 1048832;
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1048833;
    /**
     * Shared by every requestPermissions call; onRequestPermissionsResult acts only on this code,
     * so results sent with the two public codes above are ignored there.
     */
    private static final int REQUEST_PERMISSION_CODE = 1000;

    /**
     * @description 检查权限状态
     * @params [context, sysPermission]
     * @return boolean
     */
    public static boolean checkPermission(Context context, String sysPermission) {
        return (ContextCompat.checkSelfPermission(context, sysPermission)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * @description 申请权限
     * @params [context, sysPermission, requestCode]
     * @return void
     */
    public static void requestPermission(Context context, String sysPermission, int requestCode) {
        // The context must be an Activity, or the cast throws ClassCastException; the answer
        // returns through that Activity's result callback carrying requestCode.
        ActivityCompat.requestPermissions((Activity) context, new String[]{sysPermission}, requestCode);
    }

    /**
     * @description 权限申请结果回调
     * @params [requestCode, permissions, grantResults]
     * @return void
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // An empty result array, which Android delivers when the request is interrupted, fires
            // neither callback.
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                // permissions and grantResults are parallel arrays, so index i pairs each result
                // with its name; e.g. two permissions answered granted and denied leave only the
                // second in the list passed to onDenied.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (mPermissionListener != null) {
                    if (deniedPermissions.isEmpty()) {
                        mPermissionListener.onGranted();
                    } else {
                        mPermissionListener.onDenied(deniedPermissions);
                    }
                }
            }
        }
    }
    
    /**
     * @description 申请权限（会自动判断当前环境是否已经拥有权限，用户只需要把需要的权限填写进来就行）
     * @params [context, permissions, listener]
     * @return void
     */
    public void requestPermissions(Context context, String[] permissions, PermissionListener listener) {
        this.mPermissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            // Already-granted permissions are filtered out so the system dialog asks only for the
            // rest; when all are granted, onGranted fires at once with no dialog and no result
            // callback.
            if (ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions((Activity)context, permissionList.toArray(new String[permissionList.size()]),
                    REQUEST_PERMISSION_CODE);
        } else {
            mPermissionListener.onGranted();
        }
    }

}
