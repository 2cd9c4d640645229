/*
 * Drives one SDK session, from startup through login, role upload and logout, and forwards the
 * host activity's lifecycle to the active channel and the plugins. Startup is a chain of
 * callbacks: a config request, the privacy prompt, a permission request, device activation, an
 * update check, and finally the channel's own init, which sets the success flag. Each step starts
 * the next only from its callback, and a failure at the config, activation or channel step ends
 * the chain through the caller's InitListener. initProject must run first, because it supplies the
 * channel and permission helper that nearly every method dereferences. Subclasses provide payment
 * and the announcement listener that login uses.
 */
package com.velvonex.core.parse.project;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.ThirdAccountInfo;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.callback.PermissionListener;
import com.velvonex.base.exception.VelvonexRuntimeException;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.PermissionUtil;
import com.velvonex.core.account.AccountAction;
import com.velvonex.core.announcement.AnnouncementAction;
import com.velvonex.core.announcement.AnnouncementListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.certification.CertificationAction;
import com.velvonex.core.certification.CertificationListener;
import com.velvonex.core.certification.UserOnAndOffLineAction;
import com.velvonex.core.heartbeat.GameTimeHeartbeatListener;
import com.velvonex.core.heartbeat.GameTimeHeartbeatTask;
import com.velvonex.core.order.OrderAction;
import com.velvonex.core.parse.channel.Channel;
import com.velvonex.core.parse.channel.ChannelManager;
import com.velvonex.core.parse.init.InitManager;
import com.velvonex.core.privacy.PrivacyAction;
import com.velvonex.core.privacy.PrivacyListener;
import com.velvonex.core.role.UploadRoleAction;
import com.velvonex.core.update.UpdateAction;
import com.velvonex.core.update.UpdateListener;
import com.velvonex.core.utils.TemporaryLogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public abstract class Project {

    /**
     * Set by init. The privacy-disagree path casts it to Activity, so callers are expected to pass
     * an Activity.
     */
    protected Context mContext;

    private InitListener mInitListener;

    private PermissionUtil mPermissionUtil;

    private UserInfo mUserInfo;

    protected Role mRole;

    private AccountAction mAccountAction;

    protected CertificationAction mCertificationAction;

    private OrderAction mOrderAction;

    /**
     * Becomes true only in channelInit's success callback, the last link of the startup chain.
     * login, logout, onLoginResponse and uploadRoleInfo throw while it is false.
     */
    private boolean isInitSuccess = false;

    /**
     * Makes initProject idempotent, so a second load keeps the first channel and permission
     * helper.
     */
    private boolean hasInit;

    protected Channel mChannel;

    protected LoginListener mLoginListener;

    public Project() {
    }

    public String getChannelId(Context context) {
        return MetaInfo.getChannelId(context);
    }

    public String getAppId(Context context) {
        return MetaInfo.getAppId(context);
    }

    public String getPackageId(Context context) {
        return MetaInfo.getPackageId(context);
    }

    /**
     * Returns at once. The result arrives later through initListener, which is stored so the later
     * steps of the chain can report to it.
     */
    public void init(Context context, InitListener initListener) {
        Log.d(getClass().getSimpleName() + " init");

        mContext = context;
        mInitListener = initListener;

        mCertificationAction = CertificationAction.getInstance();
        mOrderAction = OrderAction.getInstance();
        mAccountAction = AccountAction.getInstance();

        HttpHelperUtils.getSDKConfigInfo(context, new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> result) {
                // A status code of 0 ends initialization here. Any other value moves on to the
                // privacy prompt, whose agree callback continues the chain.
                if (result.getStatusCode() == 0) {
                    mInitListener.initFail(0, result.getMessage());
                } else {
                    PrivacyAction.getInstance().showPrivacy(mContext, mPrivacyListener, false);
                }
            }
        });
    }

    /**
     * Called by ProjectManager.loadProject. It is synchronized with the hasInit check so
     * concurrent loads cannot replace mChannel or mPermissionUtil once they are set.
     */
    synchronized void initProject() {
        if (hasInit) {
            return;
        }
        mChannel = ChannelManager.getInstance().getChannel();
        mPermissionUtil = new PermissionUtil();
        hasInit = true;
    }

    public void login(Context context, LoginListener loginListener) {
        if (isInitSuccess) {
            mLoginListener = loginListener;

            // The announcement listener is supplied by the subclass. The stored mLoginListener is
            // left for it or later code to use.
            AnnouncementAction.getAnnouncement(context, getAnnouncementListener());
        } else {
            throw new VelvonexRuntimeException("invoke login, sdk not init");
        }
    }


    /**
     * Wraps the caller's listener so that a successful channel logout first runs realLogout, which
     * is the only place that cleanup runs, and only then reaches the caller. A failure is passed
     * straight through.
     */
    public void setLogoutListener(LogoutListener logoutListener) {
        mChannel.setLogoutListener(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                realLogout(logoutListener);
            }

            @Override
            public void onLogoutFail() {
                logoutListener.onLogoutFail();
            }
        });
    }

    public void logout(Context context) {
        if (isInitSuccess) {

            // Only asks the channel to log out; session cleanup happens when the channel reports
            // success to the wrapper from setLogoutListener.
            mChannel.logout(context);
        } else {
            throw new VelvonexRuntimeException("invoke logout, sdk not init");
        }
    }

    public abstract void pay(Context context, Order order, PayListener payListener);

    /**
     * These lifecycle forwarders dereference mChannel without checks, so initProject must have
     * run. Some also notify plugins after the channel.
     */
    public void onCreate(Activity activity) {
        Log.d(getClass().getSimpleName() + " onCreate");
        mChannel.onCreate(activity);
        PluginManager.getInstance().onCreate(activity);
    }

    public void onStart(Activity activity) {
        Log.d(getClass().getSimpleName() + " onStart");
        mChannel.onStart(activity);
    }

    public void onRestart(Activity activity) {
        Log.d(getClass().getSimpleName() + " onRestart");
        mChannel.onRestart(activity);
    }

    public void onResume(Activity activity) {
        Log.d(getClass().getSimpleName() + " onResume");
        mChannel.onResume(activity);
        PluginManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        Log.d(getClass().getSimpleName() + " onPause");
        mChannel.onPause(activity);
        PluginManager.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        Log.d(getClass().getSimpleName() + " onStop");
        mChannel.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        Log.d(getClass().getSimpleName() + "onDestroy");
        mChannel.onDestroy(activity);
        PluginManager.getInstance().onDestroy(activity);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(getClass().getSimpleName() + " onConfigurationChanged");
        mChannel.onConfigurationChanged(activity, newConfig);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.d(getClass().getSimpleName() + " onSaveInstanceState");
        mChannel.onSaveInstanceState(activity, outState);
    }

    public void onNewIntent(Activity activity, Intent newIntent) {
        Log.d(getClass().getSimpleName() + " onNewIntent");
        mChannel.onNewIntent(activity, newIntent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(getClass().getSimpleName() + " onActivityResult");
        mChannel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d(getClass().getSimpleName() + " onWindowFocusChanged");
        mChannel.onWindowFocusChanged(activity, hasFocus);
    }

    public void onLoginResponse(Activity activity, UserInfo userInfo) {
        Log.s("onLoginResponse, userInfo is " + userInfo);
        if (isInitSuccess) {
            // An empty user id counts as a failed verification. The method logs it and returns
            // without notifying the channel, plugins or any listener.
            if (userInfo.getUserId().isEmpty()) {
                Log.e("onLoginResponse 二验失败");
                TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.LOGIN_RESPONSE, TemporaryLogUtil.ACTION_FAILED);
                return;
            }
            TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.LOGIN_RESPONSE, TemporaryLogUtil.ACTION_SUCCEED);

            // Reuses the session's single UserInfo, creating it if needed, and copies the verified
            // id into both the unique id and the user id.
            mUserInfo = getUserInfo();
            mUserInfo.setUniqueId(userInfo.getUserId());
            mUserInfo.setUserId(userInfo.getUserId());
            mUserInfo.setAccessToken(userInfo.getAccessToken());

            mAccountAction.saveAccountInfo(mContext, mUserInfo);

            // The certification listener and the game-time heartbeat can force a logout. They are
            // registered only after init succeeded, so their logout calls pass the init check.
            mCertificationAction.addCertificationListener(mCertificationListener);
            mCertificationAction.startToCalculateGameTime(mContext, mUserInfo, mGameTimeHeartbeatListener);
            mOrderAction.startPolling(mContext, mUserInfo);

            mChannel.onLoginResponse(activity, mUserInfo);

            // 1 = user went online
            UserOnAndOffLineAction.getInstance().uploadUserInfo(mContext, mUserInfo, UserOnAndOffLineAction.ONLINE);

            // Plugins hear about the login last, after the account is saved, background tasks are
            // started and the online status is uploaded.
            PluginManager.getInstance().onLoginResponse(activity, mUserInfo);
        } else {
            throw new VelvonexRuntimeException("invoke onLoginResponse, sdk not init");
        }
    }

    /**
     * Expects mUserInfo to be non-null, as set by onLoginResponse or getUserInfo, since its access
     * token goes into the upload. The role is also kept in mRole for subclasses.
     */
    public void uploadRoleInfo(Context context, Role role, int actionType) {
        if (isInitSuccess) {
            Log.s(getClass().getSimpleName() + " uploadRoleInfo, actionType is " + actionType + ", role is " + role);
            mRole = role;
            UploadRoleAction.getInstance().uploadPlayerData(context, actionType, mUserInfo.getAccessToken(), role);
            mChannel.uploadRoleInfo(context, actionType, role);
        } else {
            throw new VelvonexRuntimeException("invoke uploadRoleInfo, sdk not init");
        }
    }

    public void exit(Activity activity, ExitListener exitListener) {
        Log.d(getClass().getSimpleName() + " exit");

        // On success, plugins are notified of the exit before the caller's listener. A cancel
        // reaches only the caller.
        mChannel.exit(activity, new ExitListener() {
            @Override
            public void exitSuccess() {

                PluginManager.getInstance().onExit(activity);
                exitListener.exitSuccess();
            }

            @Override
            public void exitCancel() {
                exitListener.exitCancel();
            }
        });
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[]
            permissions, int[] grantResults) {
        Log.d(getClass().getSimpleName() + " onRequestPermissionsResult");
        mChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // Delivers the result to the permission helper so that the pending request from
        // checkPermissions can reach its onGranted or onDenied callback.
        mPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PluginManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Agreeing continues startup with the permission request. Disagreeing logs the choice,
     * finishes the activity and ends the process.
     */
    private PrivacyListener mPrivacyListener = new PrivacyListener() {
        @Override
        public void agree() {
            Log.d("user agree privacy agreement");
            TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.PRIVACY, TemporaryLogUtil.ACTION_SUCCEED);
            checkPermissions();
        }

        @Override
        public void disagree() {
            Log.d("user disagree privacy agreement");
            TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.PRIVACY, TemporaryLogUtil.ACTION_FAILED);

            // Runs on a daemon timer thread 500 ms later, then finishes the context cast as an
            // Activity and calls System.exit(0).
            Timer timer = new Timer(true);
            TimerTask finishActivityTask = new TimerTask() {
                @Override
                public void run() {
                    ((Activity) mContext).finish();
                    System.exit(0);
                }
            };
            timer.schedule(finishActivityTask, 500);
        }
    };

    /**
     * Both the granted and the denied outcome continue to device activation, so refusing these
     * permissions does not stop initialization.
     */
    private void checkPermissions() {
        mPermissionUtil.requestPermissions(mContext, new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                Log.d("project request READ_PHONE_STATE onGranted");
                TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.PERMISSIONS, TemporaryLogUtil.ACTION_SUCCEED);
                requestActive();
            }

            @Override
            public void onDenied(List<String> deniedPermissionList) {
                Log.d("project request READ_PHONE_STATE onDenied");
                TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.PERMISSIONS, TemporaryLogUtil.ACTION_FAILED);
                requestActive();
            }
        });
    }

    /**
     * A logout requested by certification goes through logout, so cleanup still depends on the
     * channel reporting success to the setLogoutListener wrapper.
     */
    private CertificationListener mCertificationListener = new CertificationListener() {
        @Override
        public void onLogout() {
            logout(mContext);
        }

        @Override
        public void onCertified() {
            Log.d("用户完成实名制");
            mChannel.onCertified();
        }
    };

    /**
     * Lets the game-time heartbeat force a logout through the same channel path as a
     * user-initiated logout.
     */
    private GameTimeHeartbeatListener mGameTimeHeartbeatListener = new
            GameTimeHeartbeatListener() {
                @Override
                public void onLogout() {
                    logout(mContext);
                }
            };

    public void showPrivacy(Activity activity) {
        mChannel.showPrivacy(activity);
    }

    /**
     * Creates the UserInfo lazily and returns the same instance afterwards. onLoginResponse
     * overwrites only its id, unique id and access token.
     */
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
        return mUserInfo;
    }

    private void checkUpdate() {
        UpdateAction.getInstance().checkUpdate(mContext, new UpdateListener() {
            @Override
            public void updateFinish() {
                // Continues with the channel init once the update check reports it is finished,
                // however that check turned out.
                channelInit(mContext, mInitListener);
            }
        });
    }

    /**
     * The last step of startup. The result updates both this object's flag and InitManager's flag
     * before the caller's listener is notified.
     */
    private void channelInit(Context context, final InitListener initListener) {
        mChannel.init(context, new InitListener() {
            @Override
            public void initSuccess() {
                isInitSuccess = true;
                InitManager.getInstance().setInitState(true);
                initListener.initSuccess();
            }

            @Override
            public void initFail(int failCode, final String message) {
                isInitSuccess = false;
                InitManager.getInstance().setInitState(false);
                initListener.initFail(failCode, message);
            }
        });
    }

    private void requestActive() {
        List<ThirdAccountInfo> thirdAccountList = mAccountAction.getThirdAccountList(mContext);

        // Sends the third-party account list saved by AccountAction with the activation request.
        // The status code is logged whatever it is.
        HttpHelperUtils.deviceActive(mContext, thirdAccountList, new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> result) {
                TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.ACTIVE, result.getStatusCode());
                // Only status 1 counts as activation: plugins get onInit, then the update check
                // continues the chain. Any other code fails init with the server message.
                if (result.getStatusCode() == 1) {
                    PluginManager.getInstance().onInit(mContext);
                    checkUpdate();
                } else {
                    Log.e("激活接口错误:" + result.getMessage());
                    isInitSuccess = false;
                    mInitListener.initFail(0, result.getMessage());
                }
            }
        });
    }

    /**
     * Stops the game-time heartbeat and order polling, uploads the offline status only if a user
     * was logged in, then notifies the listener if there is one.
     */
    private void realLogout(LogoutListener logoutListener) {
        GameTimeHeartbeatTask.getInstance().stopGameTimeHeartbeat();

        if (mUserInfo != null) {
            // 0 = user went offline
            UserOnAndOffLineAction.getInstance().uploadUserInfo(mContext, mUserInfo, UserOnAndOffLineAction.OFFLINE);
        }

        mOrderAction.stopPolling();

        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        }
    }

    /**
     * Called from login to receive the announcement result.
     */
    public abstract AnnouncementListener getAnnouncementListener();

}
