// Stand-in for Tencent YSDK, which can't be had here (sign-in and billing): login answers with a
// stand-in account of the chosen platform; recharge answers unpaid unless a test sets it paid;
// anti-addiction notices come only from a test.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Map;

public class YSDKApi {
    private static final String TAG = "YSDK";

    private static UserListener s_userListener;
    private static AntiAddictListener s_antiAddictListener;
    private static ePlatform s_loginPlatform = null;   // 最近一次登录的平台，登出后为 null
    private static boolean s_rechargePaid = false;

    /**
     * onCreate, handleIntent, init and onActivityResult only log in this stub, whereas the real
     * SDK acts on these calls as part of its sign-in flow.
     */
    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity);
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
    }

    public static void init(boolean autoLogin) {
        Log.i(TAG, "init autoLogin=" + autoLogin);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void setUserListener(UserListener listener) {
        s_userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        s_antiAddictListener = listener;
    }

    /**
     * 登录：在主线程通过 UserListener 回调一个所选平台的替身账号
     */
    public static void login(final ePlatform platform) {
        s_loginPlatform = platform;
        String name = platform.name().toLowerCase();
        final UserLoginRet ret = new UserLoginRet(0, name + "_open_id_0001", name + "_access_token", name + "_pay_token");
        post(new Runnable() {
            @Override
            public void run() {
                if (s_userListener != null) {
                    s_userListener.OnLoginNotify(ret);
                }
            }
        });
    }

    /**
     * 最近一次登录的平台：1 为 QQ，2 为微信，未登录为 0
     */
    public static int getLoginRecord(UserLoginRet ret) {
        // The ret argument is ignored here, whereas the real SDK fills it with the saved login
        // record.
        if (s_loginPlatform == ePlatform.QQ) {
            return 1;
        }
        return s_loginPlatform == ePlatform.WX ? 2 : 0;
    }

    public static void logout() {
        s_loginPlatform = null;
    }

    /**
     * getPf and getPfKey return fixed strings here, unlike the real SDK, whose values come from
     * the signed-in account.
     */
    public static String getPf() {
        return "stand_in_pf";
    }

    public static String getPfKey() {
        return "stand_in_pf_key";
    }

    /**
     * 充值：在主线程回调结果。默认未支付（payState 1，用户取消），测试调用 setRechargePaid(true) 后为支付成功
     */
    public static void recharge(String zoneId, final String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, final PayListener listener) {
        // zoneId, isCanChange, appResData and ysdkExt are ignored and no payment screen opens,
        // unlike the real SDK.
        final PayRet ret = new PayRet();
        ret.ret = 0;
        ret.payState = s_rechargePaid ? 0 : 1;
        ret.realSaveNum = s_rechargePaid ? Integer.parseInt(saveValue) : 0;
        post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    /**
     * 测试用：设置充值是否支付成功
     */
    public static void setRechargePaid(boolean paid) {
        s_rechargePaid = paid;
    }

    /**
     * 测试用：向已注册的防沉迷监听送一条通知，loginLimit 为 true 时为登录限制，否则为时长限制
     */
    public static void notifyAntiAddict(boolean loginLimit, AntiAddictRet ret) {
        if (s_antiAddictListener == null) {
            return;
        }
        if (loginLimit) {
            s_antiAddictListener.onLoginLimitNotify(ret);
        } else {
            s_antiAddictListener.onTimeLimitNotify(ret);
        }
    }

    /**
     * The anti-addiction and role reports below only log here, whereas the real SDK sends them to
     * its servers.
     */
    public static void setAntiAddictGameStart() {
        Log.i(TAG, "setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        Log.i(TAG, "setAntiAddictGameEnd");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.i(TAG, "reportAntiAddictExecute " + ret + " at " + time);
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long roleCreateTime, int roleLevel, long roleLevelChangeTime,
                                          Map<String, String> params) {
        Log.i(TAG, "reportGameRoleInfo " + zoneId + " " + zoneName + " " + roleId + " " + roleName
                + " " + roleCreateTime + " " + roleLevel + " " + roleLevelChangeTime);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
