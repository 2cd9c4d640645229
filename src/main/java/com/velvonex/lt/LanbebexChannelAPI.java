/*
 * Adapts the Channel base class to LanbeBexManager. It forwards Activity lifecycle events, turns
 * SDK login results into LoginInfo, and builds the SDK's payment and role objects from Order and
 * Role. The isLogin flag is set when login succeeds and cleared by the logout callback that init
 * registers. onResume and onPause use it to show or remove the floating window. init must run
 * first because it initialises the SDK and installs that callback, and every method casts Context
 * to Activity, so callers must pass an Activity.
 */
package com.velvonex.lt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.Log;
import com.velvonex.base.widget.ExitDialog;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.parse.channel.Channel;
import com.lanbebex.sdk.LanbeBexDataMode;
import com.lanbebex.sdk.LanbeBexExitCallback;
import com.lanbebex.sdk.LanbeBexLoginCallback;
import com.lanbebex.sdk.LanbeBexLogoutCallback;
import com.lanbebex.sdk.LanbeBexManager;
import com.lanbebex.sdk.LanbeBexPayInfo;
import com.lanbebex.sdk.LanbeBexUserInfo;
import com.lanbebex.sdk.Util.FloatWindowUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @需要配置参数
 * 1. app_id
 * 2. app_key
 */
public class LanbebexChannelAPI extends Channel {

    /**
     * Tracks whether the SDK has reported a successful login since the last logout; it decides
     * whether onResume restores the floating window.
     */
    private boolean isLogin = false;

    /**
     * 退出，回调分为有退出界面和无退出界面两种情况
     *
     * @param context      上下文
     * @param exitListener 退出监听
     */
    @Override
    public void exit(
            final Context context,
            final ExitListener exitListener) {
        Log.d("lanbebex exit");
        // The SDK either returns the user's choice or says it has no exit UI of its own.
        LanbeBexManager.exit(
                ((Activity) context),
                new LanbeBexExitCallback() {
                    @Override
                    public void onSdkExit(Boolean isExit) {
                        Log.d("lanbebex onSdkExit: " + isExit);
                        // True means the user confirmed quitting; false or a declined prompt
                        // routes to exitCancel.
                        if (isExit) {
                            exitListener.exitSuccess();
                        } else {
                            exitListener.exitCancel();
                        }
                    }

                    @Override
                    public void onNoSdkExitProvide() {
                        // The fallback is the app's own ExitDialog, and exitListener is not called
                        // on this path.
                        ExitDialog.getInstance(context).show();
                    }
                }
        );
    }

    /**
     * 初始化
     *
     * @param context  上下文
     * @param listener 初始化监听
     */
    @Override
    public void init(
            Context context,
            InitListener listener) {
        Log.d("lanbebex init");
        // 平台分配的参数
        String lanbebexId = ChannelConfigUtil.getParamsConfig(context).optString("app_id");
        // optString returns "" for a missing key, so absent params reach the SDK as empty strings.
        // Screen orientation is read from the context at init time and passed as the landscape
        // flag.
        String lanbebexKey = ChannelConfigUtil.getParamsConfig(context).optString("app_key");
        // 初始化
        LanbeBexManager.init(
                ((Activity) context),
                lanbebexId,
                lanbebexKey,
                CommonUtils.isScreenOrientationLandscape(context),
                false);

        // Runs whenever the SDK reports a logout, including one started by logout() below. It
        // resets login state, hides the floating window and notifies the inherited
        // mLogoutListener.
        LanbeBexManager.setLogoutCallback(new LanbeBexLogoutCallback() {

            @Override
            public void run() {
                Log.d("lanbebex logout success");
                isLogin = false;
                FloatWindowUtil.removeView();
                // mLogoutListener comes from Channel, so it must already be set when the SDK fires
                // this.
                mLogoutListener.onLogoutSuccess();
            }
        });
        // 初始化成功
        listener.initSuccess();
    }

    /**
     * 登录
     *
     * @param context                   上下文
     * @param loginInfoCallBackListener 登录回调
     */
    @Override
    public void login(
            final Context context,
            final CallBackListener<LoginInfo> loginInfoCallBackListener) {
        Log.d("lanbebex login");
        // The SDK result code 0 means success; the session id and user id are repackaged as login
        // params.
        LanbeBexManager.login(((Activity) context), new LanbeBexLoginCallback() {

            @Override
            public void run(int code, String msg, Data data) {
                Log.d("lanbebex login callback, code is " + code + ", msg is " + msg);
                if (code == 0) {
                    // The floating window appears as soon as login succeeds, before the listener
                    // is told.
                    FloatWindowUtil.show(context);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The login params become {"token": sessionId, "uid": userId}; the project
                        // layer reads them from LoginInfo.
                        jsonObject.put("token", data.sessionId);
                        jsonObject.put("uid", data.userId);
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.setLoginParams(jsonObject);
                        // isLogin is set before onSuccess so that an onResume triggered by the
                        // listener already shows the window.
                        isLogin = true;
                        loginInfoCallBackListener.onSuccess(loginInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any nonzero code is reported as failure code 0 with an empty message; the
                    // SDK's code and msg go only to the log.
                    loginInfoCallBackListener.onFailure(0, "");
                }
            }
        });
    }

    /**
     * 注销
     *
     * @param context 上下文
     */
    @Override
    public void logout(
            Context context) {
        Log.d("lanbebex logout");
        // Login state is not cleared here; that happens in the logout callback installed by init.
        LanbeBexManager.logout((Activity) context);
    }

    /**
     * onActivityResult
     *
     * @param context     上下文
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @Override
    public void onActivityResult(
            Context context,
            int requestCode,
            int resultCode,
            Intent data) {
        LanbeBexManager.onActivityResult(
                requestCode,
                resultCode,
                data);
    }

    /**
     * onDestroy
     *
     * @param context 上下文
     */
    @Override
    public void onDestroy(
            Context context) {
        LanbeBexManager.onDestroy(
                ((Activity) context));
    }

    /**
     * onNewIntent
     *
     * @param context 上下文
     * @param intent  新的意图
     */
    @Override
    public void onNewIntent(
            Context context,
            Intent intent) {
        LanbeBexManager.onNewIntent(intent);
    }

    /**
     * onPause
     *
     * @param context 上下文
     */
    @Override
    public void onPause(
            Context context) {
        // The floating window is removed while paused and restored in onResume only if isLogin is
        // still true.
        FloatWindowUtil.removeView();
        LanbeBexManager.onPause((Activity) context);
    }

    /**
     * onRequestPermissionsResult
     *
     * @param context      上下文
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(
            Context context,
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        LanbeBexManager.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults);
    }

    /**
     * onRestart
     *
     * @param context 上下文
     */
    @Override
    public void onRestart(
            Context context) {
        LanbeBexManager.onRestart((Activity) context);
    }

    /**
     * onResume
     *
     * @param context 上下文
     */
    @Override
    public void onResume(
            Context context) {
        // This pairs with onPause, so the floating window is visible only while resumed and logged
        // in.
        if (isLogin) {
            FloatWindowUtil.show(context);
        }
        LanbeBexManager.onResume((Activity) context);
    }

    /**
     * onStop
     *
     * @param context 上下文
     */
    @Override
    public void onStop(
            Context context) {
        LanbeBexManager.onStop((Activity) context);
    }

    /**
     * 支付
     *
     * @param context  上下文
     * @param order    订单信息
     * @param listener 支付监听
     */
    @Override
    public void pay(
            Context context,
            Order order,
            PayListener listener) {
        Log.d("lanbebex pay");
        // 支付所需的信息
        LanbeBexPayInfo lanbeBexPayInfo = new LanbeBexPayInfo.Builder()
                .setMoney(order.getMoney() / 100.0) // 金额，分转为元
                .setCurrency(order.getProductCount())
                .setGoodsName(order.getProductName()) // 商品名称
                .setGoodsDes(order.getProductDescription())// 商品描述
                .setOrderId(order.getVelvonexOrderId())// 订单号
                .setExtraInfo(order.getVelvonexOrderId())// 额外透传参数
                .build();
        // The builder above converts cents to yuan, so 600 becomes 6.0. The order's velvonex id is
        // sent as both the order id and the passthrough extra info.
        LanbeBexManager.pay(((Activity) context), lanbeBexPayInfo);
        // 发起支付后直接回调成功
        listener.paySuccess(order.getVelvonexOrderId());
    }

    /**
     * 上传角色信息
     *
     * @param context 上下文
     * @param type    上传类型
     * @param role    角色信息
     */
    @Override
    public void uploadRoleInfo(
            Context context,
            int type,
            Role role) {
        // Numeric role fields are turned into strings for the SDK. The info is built for every
        // call, but only types 1 (enter server), 2 (create role) and 3 (level up) reach
        // setUserInfo; other values send nothing.
        LanbeBexUserInfo info = new LanbeBexUserInfo.Builder()
                .setRoleId(role.getRoleId()) // 角色id
                .setRoleName(role.getRoleName())// 角色名称
                .setRoleLevel(String.valueOf(role.getRoleLevel()))// 角色等级
                .setServerName(role.getServerName()) //区服名称
                .setServerId(role.getServerId()) //区服id
                .setPartyName(role.getPartyName())// 帮派
                .setVipLevel(String.valueOf(role.getVipLevel())) // VIP等级
                .setBalance(String.valueOf(role.getBalance()))// 余额
                .setRoleCreateTime(String.valueOf(role.getRoleCreateTime()))// 角色创建时间
                .setRoleLevelUpdateTime(String.valueOf(role.getRoleUpdateTime()))// 角色等级更新时间
                .build();
        // 上传数据类型
        if (type == 1) { //进服
            LanbeBexManager.setUserInfo(LanbeBexDataMode.ENTER_SERVER, info);
        } else if (type == 3) { //升级
            LanbeBexManager.setUserInfo(LanbeBexDataMode.LEVEL_UPDATE, info);
        } else if (type == 2) { //创角
            LanbeBexManager.setUserInfo(LanbeBexDataMode.CREATE_ROLE, info);
        }
    }
}
