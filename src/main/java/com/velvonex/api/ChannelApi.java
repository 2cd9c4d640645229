/*
 * Forwards a game's SDK calls and Activity lifecycle events to the Project that ProjectManager
 * supplies when this object is built. Account, payment, exit, privacy and role calls are posted
 * with runOnUiThread, while lifecycle and result callbacks are passed straight through on the
 * caller's thread. init stores its activity, and setLogoutListener posts through that stored
 * activity, so init has to be called first. Role uploads go to the project and then to
 * PluginManager inside the same posted task.
 */
package com.velvonex.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.NotchScreenUtil;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.parse.project.Project;
import com.velvonex.core.parse.project.ProjectManager;

public class ChannelApi {


    /**
     * Shared instance handed out by getInstance; stays null until the first call.
     */
    private static ChannelApi mChannelApi;
    /**
     * Fetched once in the constructor, so every later call goes to the project ProjectManager held
     * at that moment, even if it changes afterwards.
     */
    private final Project mProject;
    /**
     * Set only by init and read only by setLogoutListener, which needs an activity to reach the UI
     * thread.
     */
    private  Activity mActivity;


    //get instance
    public static ChannelApi getInstance() {
        // Creates the instance on first use and returns the same object on every later call.
        if (mChannelApi == null) {
            mChannelApi = new ChannelApi();
        }
        return mChannelApi;
    }


    public ChannelApi() {
        mProject = ProjectManager.getInstance().getProject();
    }

    public void exit(final Activity activity, final ExitListener exitListener) {
        // runOnUiThread runs the task at once when already on the UI thread, otherwise queues it,
        // so from a background thread this method returns before the project sees the exit.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.exit(activity,exitListener);
            }
        });

    }


    /**
     * get channel id
     */
    public String getChannelId(Context context) {
        return mProject.getChannelId(context);
    }

    /**
     * Answered by NotchScreenUtil directly; the project is not consulted.
     */
    public int getNotchScreenHeight(Context activity){
        return  NotchScreenUtil.getNotchScreenHeight(activity);
    }

    /**
     * @return app id
     */
    public String getAppId(Context context) {
        return mProject.getAppId(context);
    }

    /**
     * @return package id
     */
    public String getPackageId(Context context) {
        return mProject.getPackageId(context);
    }

    /**
     * SDK init
     */
    public void init(final Activity activity, final InitListener initListener) {
        // Stored before posting, so setLogoutListener can use it even if the posted init has not
        // run yet.
        mActivity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.init(activity,initListener);
            }
        });
    }

    public void login(final Activity activity, final LoginListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.login(activity, listener);
            }
        });

    }

    public void logout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.logout(activity);
            }
        });

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Lifecycle and result callbacks are forwarded synchronously on the caller's thread,
        // unlike the posted account and payment calls.
        mProject.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mProject.onConfigurationChanged(activity, newConfig);
    }

    /**
     * @deprecated please use onCreate(Activity activity)
     */
    @Deprecated
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is dropped; this overload does exactly what onCreate(Activity) does.
        mProject.onCreate(activity);
    }

    public void onCreate(Activity activity) {
        mProject.onCreate(activity);
    }

    public void onDestroy(Activity activity) {
        mProject.onDestroy(activity);
    }

    public void onLoginResponse(final Activity activity, final UserInfo userInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.onLoginResponse(activity, userInfo);
            }
        });
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mProject.onNewIntent(activity, intent);
    }

    public void onPause(Activity activity) {
        mProject.onPause(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        mProject.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onRestart(Activity activity) {
        mProject.onRestart(activity);
    }

    public void onResume(Activity activity) {
        mProject.onResume(activity);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        mProject.onSaveInstanceState(activity, outState);
    }

    public void onStart(Activity activity) {
        mProject.onStart(activity);
    }

    public void onStop(Activity activity) {
        mProject.onStop(activity);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        mProject.onWindowFocusChanged(activity, hasFocus);
    }

    public void pay(final Activity activity, final Order order, final PayListener payListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.pay(activity,order,payListener);
            }
        });
    }

    /**
     * send role info
     */
    public void uploadRoleInfo(final Activity activity, final Role role, final int actionType) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Project receives the role first, then the plugins, both on the UI thread in one
                // task.
                mProject.uploadRoleInfo(activity,role,actionType);
                PluginManager.getInstance().uploadRoleInfo(activity,role,actionType);
            }
        });

    }

    public void setLogoutListener(final LogoutListener logoutListener){
        // Posts through the activity saved by init rather than a parameter, so a call before init
        // finds no activity.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.setLogoutListener(logoutListener);
            }
        });
    }

    public void showPrivacy(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.showPrivacy(activity);
            }
        });
    }


}
