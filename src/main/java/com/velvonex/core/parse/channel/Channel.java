/*
 * Base class for a login channel. Subclasses implement init, exit, login, logout and pay, and may
 * override the role upload, certification and activity lifecycle hooks, which are empty here. It
 * keeps the user from the last login response, a logout listener and a channel age for subclasses.
 * showPrivacy opens the privacy prompt: agreeing does nothing here, while disagreeing finishes the
 * activity and exits the process.
 */
package com.velvonex.core.parse.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.privacy.PrivacyAction;
import com.velvonex.core.privacy.PrivacyListener;

public abstract class Channel {

    protected UserInfo mUserInfo;

    protected LogoutListener mLogoutListener;

    /**
     * 渠道年龄，-1：未初始化
     */
    protected int mAge = -1;

    /**
     * Nothing in this class changes the age, so any value other than the initial one comes from a
     * subclass.
     */
    public int getAge() {
        return mAge;
    }

    public abstract void init(Context context, InitListener initListener);

    public abstract void exit(Context context, ExitListener exitListener);

    public abstract void login(Context context, CallBackListener<LoginInfo> listener);

    public abstract void logout(Context context);

    public abstract void pay(Context context, Order order, PayListener listener);

    public void uploadRoleInfo(Context context, int type, Role role) {

    }

    public void setLogoutListener(LogoutListener logoutListener) {
        mLogoutListener = logoutListener;
    }

    public void onCertified() {

    }

    /**
     * Subclasses that override this without calling super leave mUserInfo unset.
     */
    public void onLoginResponse(Context context, UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /* Activity 生命周期 */

    public void onCreate(Context context) {

    }

    public void onStart(Context context) {

    }

    public void onResume(Context context) {

    }

    public void onPause(Context context) {

    }

    public void onStop(Context context) {

    }

    public void onDestroy(Context context) {

    }

    public void onRestart(Context context) {

    }

    public void onNewIntent(Context context, Intent intent) {

    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {

    }

    public void onSaveInstanceState(Context context, Bundle outState) {

    }

    public void onWindowFocusChanged(Context context, boolean hasFocus) {

    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 隐私
     */
    private Activity mActivity;

    /**
     * The activity is kept in a field so the disagree callback can finish it.
     */
    public void showPrivacy(Activity activity) {
        this.mActivity = activity;
        PrivacyAction.getInstance().showPrivacy(activity, new PrivacyListener() {
            @Override
            public void agree() {


            }

            @Override
            public void disagree() {
                // The activity is finished first, then the whole process is ended.
                mActivity.finish();
                System.exit(0);
            }
        }, true);
    }
}
