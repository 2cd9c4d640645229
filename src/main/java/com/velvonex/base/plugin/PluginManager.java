/*
 * Lazily created singleton that forwards each SDK event to every plugin in mPlugins, in list
 * order, with the caller's arguments unchanged. The static init reaches the list through
 * getInstance; every other method is an instance call. If a plugin throws, the loop stops, later
 * plugins miss that event, and the exception propagates to whoever raised the event.
 */
package com.velvonex.base.plugin;

import android.app.Activity;
import android.content.Context;

import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理：把初始化、登录、注册、角色、退出和生命周期事件依次分发给已接入的插件
 */
public class PluginManager {

    private static PluginManager mPluginManager;

    /**
     * 已接入的插件，当前版本没有接入插件
     */
    private final List<Plugin> mPlugins = new ArrayList<>();

    private PluginManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static PluginManager getInstance() {
        if (mPluginManager == null) {
            mPluginManager = new PluginManager();
        }
        return mPluginManager;
    }

    /**
     * 应用启动时初始化各插件
     */
    public static void init(Context context) {
        // Static, so it can run at application start without the caller holding an instance; it
        // creates the singleton if needed.
        for (Plugin plugin : getInstance().mPlugins) {
            plugin.init(context);
        }
    }

    public void onInit(Context context) {
        for (Plugin plugin : mPlugins) {
            plugin.onInit(context);
        }
    }

    public void onRegister(Context context, boolean isRegister) {
        for (Plugin plugin : mPlugins) {
            plugin.onRegister(context, isRegister);
        }
    }

    /**
     * Every plugin receives the same UserInfo object, not a copy.
     */
    public void onLoginResponse(Activity activity, UserInfo userInfo) {
        for (Plugin plugin : mPlugins) {
            plugin.onLoginResponse(activity, userInfo);
        }
    }

    public void uploadRoleInfo(Activity activity, Role role, int actionType) {
        for (Plugin plugin : mPlugins) {
            plugin.uploadRoleInfo(activity, role, actionType);
        }
    }

    public void onExit(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onExit(activity);
        }
    }

    public void onCreate(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onCreate(activity);
        }
    }

    public void onResume(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onPause(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (Plugin plugin : mPlugins) {
            plugin.onDestroy(activity);
        }
    }

    /**
     * The arrays are passed by reference, so if a plugin writes into permissions or grantResults,
     * later plugins see the changed values.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (Plugin plugin : mPlugins) {
            plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
