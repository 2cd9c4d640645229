/*
 * Receives the outcome of a permission request: onGranted, or onDenied with the list of refused
 * permissions.
 */
package com.velvonex.base.callback;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface PermissionListener {

    void onGranted();

    void onDenied(List<String> deniedPermission);
}
