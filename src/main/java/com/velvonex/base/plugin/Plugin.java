/*
 * Event contract for plugins. PluginManager calls each method on every plugin with exactly the
 * arguments it received, covering startup, activation, registration, login, role reporting, exit,
 * activity lifecycle and permission results.
 */
package com.velvonex.base.plugin;

import android.app.Activity;
import android.content.Context;

import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;

/**
 * 接入 PluginManager 的插件（统计、广告等）收到的事件
 */
public interface Plugin {

    /**
     * 应用启动时（主进程）
     */
    void init(Context context);

    /**
     * SDK 激活成功后
     */
    void onInit(Context context);

    void onRegister(Context context, boolean isRegister);

    void onLoginResponse(Activity activity, UserInfo userInfo);

    /**
     * actionType is passed through unchanged; its meaning comes from the caller.
     */
    void uploadRoleInfo(Activity activity, Role role, int actionType);

    void onExit(Activity activity);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
