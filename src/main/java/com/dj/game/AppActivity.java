/*
 * Bridges the game side and a channel SDK held in mVelvoNexGameSdk. Each Activity lifecycle
 * callback is forwarded to that SDK. SDK operations (init, login, role upload, pay, logout, exit)
 * are posted to the UI thread. Their outcomes go back to the game as JSON events through
 * UnityEventManager.dispatchEvent, with "result" 0 for success and 1 for failure. Login takes two
 * steps: showLoginView hands an authCode to the game, and loginResponse later passes the verified
 * user data back to the SDK. The boolean fields are shared state between these callbacks, and
 * every SDK call relies on onCreate having set mVelvoNexGameSdk first.
 */
package com.dj.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velvonex.api.ChannelApi;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.utils.DeviceInfo;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.lormetra.djsdk.BaseActivity;
import com.lormetra.djsdk.common.UnityEventManager;
import com.lormetra.djsdk.push.PushHelper;
import com.lormetra.djsdk.utils.SystemUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides isSDKInitSuccess from BaseActivity so that the flag set by initSDK's listener can be
 * read through it.
 */
public class AppActivity extends BaseActivity {

    /**
     * Event names passed to UnityEventManager.dispatchEvent; every payload dispatched here is a
     * JSONObject whose "result" is 0 on success and 1 on failure.
     */
    private static final String EVENT_PLATFORM_SDK_INIT = "event_platform_sdk_init";
    private static final String EVENT_PLATFORM_SDK_RELOGIN = "event_platform_sdk_relogin";
    private static final String EVENT_PLATFORM_SDK_BIND_PHONE = "event_platform_sdk_bind_phone";
    private static final String EVENT_PLATFORM_SDK_AGE_STATUS = "event_platform_sdk_age_status";
    private static final String EVENT_PLATFORM_SDK_ADULT_FINISH = "event_platform_sdk_adult_finish";
    private static final String EVENT_PLATFORM_SDK_REAL_NAME = "event_platform_sdk_real_name";
    private static final String EVENT_PLATFORM_SDK_LOGIN_BACK = "event_platform_sdk_login_back";
    private static final String EVENT_PLATFORM_SDK_LOGIN = "event_platform_sdk_login";
    private static final String EVENT_PLATFORM_SDK_PAY = "event_platform_sdk_pay";
    private static final String EVENT_PLATFORM_SDK_CALL_METHOD = "event_platform_sdk_call_method";
    private static final String EVENT_PLATFORM_SDK_WECHAT_SHARE = "event_platform_sdk_wechat_share";
    private static final String EVENT_PLATFORM_SDK_LOGOUT = "event_platform_sdk_logout";
    private static final String EVENT_PLATFORM_SDK_CHECK_PERMISSION = "event_platform_sdk_check_permission";
    private static final String EVENT_PLATFORM_SDK_CHECK_PERMISSIONS = "event_platform_sdk_check_permissions";

    /**
     * Becomes true once a failed init with network available has started a retry, so at most one
     * automatic retry ever happens.
     */
    private boolean isReinitSDK = false;
    /**
     * Written only by the InitListener callbacks in initSDK and read through isSDKInitSuccess.
     */
    private boolean isInitSDKSuccess = false;
    /**
     * Guards push setup so PushHelper.init and onActivityCreate run once; it is only read and
     * written on the UI thread.
     */
    private boolean isInitPushSuccess = false;
    /**
     * Stays null until onCreate, and every forwarding method dereferences it, so none of them may
     * run before onCreate.
     */
    private ChannelApi mVelvoNexGameSdk = null;
    /**
     * Makes doDestroy idempotent, because both exitSuccess in showExitView and onDestroy reach it.
     */
    private boolean mIsDestroyed = false;

    /**
     * The SDK singleton gets onCreate before initSDK runs. Since onCreate is on the UI thread,
     * runOnUiThread in initSDK runs its body immediately, so init starts before the logout
     * listener is registered on the next line.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mVelvoNexGameSdk = ChannelApi.getInstance();
        mVelvoNexGameSdk.onCreate(this);
        initSDK();
        mVelvoNexGameSdk.setLogoutListener(logoutListener);
    }

    /**
     * Reached from onDestroy and from the exit dialog's success path. Example: the player confirms
     * exit, so the SDK's onDestroy runs and the flag is set; when the Activity's onDestroy
     * follows, this returns at once and the SDK is not torn down twice.
     */
    private void doDestroy() {
        /**
         * 请确保以下 App Activity 的生命周期函数回调中均调用了 Channel Application 同名函数
         */
        if (mIsDestroyed) {
            return;
        }
        mVelvoNexGameSdk.onDestroy(this);
        mIsDestroyed = true;
    }

    /**
     * SDK teardown happens before super.onDestroy, while the Activity is still in a valid state.
     */
    @Override
    protected void onDestroy() {
        /**
         * 请确保以下 App Activity 的生命周期函数回调中均调用了 Channel Application 同名函数
         */
        doDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mVelvoNexGameSdk.onNewIntent(this, intent);
    }

    /**
     * Here the SDK is told before super.onPause, whereas onStart, onResume and onStop notify it
     * after calling super.
     */
    @Override
    protected void onPause() {
        mVelvoNexGameSdk.onPause(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mVelvoNexGameSdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mVelvoNexGameSdk.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVelvoNexGameSdk.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mVelvoNexGameSdk.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVelvoNexGameSdk.onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mVelvoNexGameSdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVelvoNexGameSdk.onConfigurationChanged(this, newConfig);
    }

    /**
     * False until initSuccess fires, and reset to false by every failure, including the one that
     * starts a retry.
     */
    @Override
    public boolean isSDKInitSuccess() {
        return this.isInitSDKSuccess;
    }

    public String getChannelId() {
        // 获取渠道ID
        return mVelvoNexGameSdk.getChannelId(this);
    }

    /**
     * The two version strings are joined with "#". Example: middleware "1.2" and channel "3.4"
     * give "1.2#3.4", and if both assets are missing the result is just "#".
     */
    public String getSDKVersion()
    {
        // 总版本号
        // middleware_info版本号 ＋ 渠道层版本号
        // Each part defaults to an empty string if its asset is missing, is not valid JSON, or has
        // no "version" key.
        String info = "";
        String xcInfo = "";
        // The paths are relative to the APK assets root, and getConfigJson returns null for any
        // read or parse failure, hence the null checks.
        JSONObject info_json = getConfigJson("xc_jh_sdk/mkt_middleware_info.json");
        if (info_json != null) {
            info = info_json.optString("version", "");
        }

        info_json = getConfigJson("xc_jh_sdk/xc_channel_config.json");
        if (info_json != null) {
            xcInfo = info_json.optString("version", "");
        }

        // The separator is always present, so the caller can split the result into exactly two
        // parts even when one side is empty.
        return info + "#" + xcInfo;
    }

    public String getAppId() {
        return mVelvoNexGameSdk.getAppId(this);
    }

    public String getPackageId() {
        return mVelvoNexGameSdk.getPackageId(this);
    }

    public String getAndroidId() {
        return DeviceInfo.getAndroidId(this);
    }

    public String getAndroidOaid() {
        return DeviceInfo.getClientId(this);
    }

    /**
     * Posts init to the UI thread. Success sets the flag and dispatches result 0. Failure clears
     * the flag, may retry or show an exit dialog, and always dispatches result 1 with the SDK's
     * message as "reason".
     */
    public void initSDK() {
        runOnUiThread(new Runnable() {
            public void run() {
                System.out.println("=========初始化SDK");
                mVelvoNexGameSdk.init(AppActivity.this, new InitListener() {
                    @Override
                    public void initSuccess() {
                        isInitSDKSuccess = true;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result", 0);
                            jsonObject.put("reason", "");
                            UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_INIT, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void initFail(int errorCode, String msg) {
                        isInitSDKSuccess = false;
                        // With a network, one retry is attempted. Without one, a retry would fail
                        // again, so the player is offered only an exit.
                        if(isNetworkConnected(getApplicationContext())) {
                            if (!isReinitSDK) {
                                // 重新初始化SDK
                                isReinitSDK = true;
                                // The recursive call posts a fresh init. If it fails too,
                                // isReinitSDK is already true, so no further retry starts and only
                                // the failure event is sent.
                                initSDK();
                            }
                        } else {
                            // 弹出框，点击确定退出
                            AlertDialog.Builder dialog = new AlertDialog.Builder(AppActivity.this);
                            dialog.setTitle("提示");
                            dialog.setMessage("初始化失败，建议检查网络状态后重启游戏");
                            //设置确定按钮、以及监听器
                            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    SystemUtils.exitGame();
                                }
                            });
                            //显示该对话框
                            dialog.show();
                        }

                        // This runs after either branch above, so when a retry succeeds the game
                        // first receives result 1 and then result 0 for the same event.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result", 1);
                            jsonObject.put("reason", msg);
                            UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_INIT, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    public void wechatShare(String jsonStr) {

        runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public void openSetting() {

        runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public void getAgreementData() {
        runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }


    public void showPrivacy() {

        runOnUiThread(new Runnable() {
            public void run() {

                mVelvoNexGameSdk.showPrivacy(AppActivity.this);
            }
        });
    }

    public void openAgreementView() {

        runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public void openGmPage() {

        runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public void showPersonView() {

        runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public void onGameEvent(String jsonStr) {
        runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    /**
     * Builds a Role from jsonStr and uploads it with a code picked from type. Any missing or
     * wrongly typed key throws JSONException, which is caught, so nothing is uploaded. A type
     * other than the three handled below builds the Role but sends nothing.
     */
    public void sendExtendData(final String type, final String jsonStr)
    {
        //sdk用扩展数据
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    System.out.println("上传玩家数据：type =" + type);

                    // Parsed inside the runnable, so malformed JSON fails on the UI thread and is
                    // only logged.
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    Role role = new Role();
                    role.setServerId(jsonObject.getString("serverId"));
                    role.setServerName(jsonObject.getString("serverName"));
                    role.setRoleId(jsonObject.getString("roleId"));
                    role.setRoleName(jsonObject.getString("roleName"));
                    // org.json's getInt and getLong also accept numeric strings, such as "12", and
                    // throw for non-numeric values.
                    role.setRoleLevel(jsonObject.getInt("roleLevel"));
                    role.setRebirthLevel(jsonObject.getInt("rebirthLevel"));
                    role.setVipLevel(jsonObject.getInt("vipLevel"));
                    role.setBalance(jsonObject.getInt("userMoney"));
                    role.setPartyName(jsonObject.getString("partyName"));
                    role.setRoleCreateTime(jsonObject.getLong("roleCTime"));
                    role.setRoleUpdateTime(jsonObject.getLong("roleLevelMTime"));
                    role.setSpecificServerId(jsonObject.getString("specificServerId"));
                    role.setServerStartTime(jsonObject.getInt("serverStartTime"));
                    role.setCombatPower(jsonObject.getLong("power"));

                    // 1 = 登录, 2 = 创建角色, 3 = 升级
                    if(type.equalsIgnoreCase("login"))
                    {
                        mVelvoNexGameSdk.uploadRoleInfo(AppActivity.this, role, 1);
                    }
                    else if(type.equalsIgnoreCase("create"))
                    {
                        mVelvoNexGameSdk.uploadRoleInfo(AppActivity.this, role, 2);
                    }
                    else if(type.equalsIgnoreCase("levelup"))
                    {
                        mVelvoNexGameSdk.uploadRoleInfo(AppActivity.this, role, 3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public int getUserAge() {
        return 1;
    }

    public boolean isBindPhone() {
        return true;
    }

    public int getNotchScreenHeight()
    {
        return mVelvoNexGameSdk.getNotchScreenHeight(this);
    }

    /**
     * Push setup runs on the UI thread. A caller on another thread may still see isPushInitSuccess
     * return false right after this call, until the posted runnable has run.
     */
    public void initPushActivity(){

        runOnUiThread(new Runnable() {
            public void run() {

                if(!isInitPushSuccess){
                    // Push 初始化
                    PushHelper.init();
                    PushHelper.onActivityCreate();
                    isInitPushSuccess = true;
                    System.out.println("初始化Push");
                }
            }
        });

    }
    /**
     * True only after the runnable in initPushActivity has run.
     */
    public boolean isPushInitSuccess(){
        return isInitPushSuccess;
    }


    /**
     * First half of login. On success the SDK's authCode goes to the game with result 0. The
     * game's verified user data comes back through loginResponse.
     */
    public void showLoginView() {

        runOnUiThread(new Runnable() {
            public void run() {
                mVelvoNexGameSdk.login(AppActivity.this, new LoginListener() {
                    @Override
                    public void onLoginSuccess(String authCode) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result", 0);
                            jsonObject.put("authCode", authCode);
                            UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_LOGIN, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoginFail(int errorCode, String msg) {

                    }
                });
            }
        });
    }

    public void showLoginViewForce() {
        runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    /**
     * Requires accessToken, userId and uniqueId. userId and uniqueId are read in the log lines
     * first, so if either is missing the JSONException is thrown there and onLoginResponse is
     * never called.
     */
    public void loginResponse(final String jsonStr) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    System.out.println("登录校验：userId =" + jsonObject.getString("userId"));
                    System.out.println("登录校验：uniqueId =" + jsonObject.getString("uniqueId"));
                    UserInfo userInfo = new UserInfo();
                    userInfo.setAccessToken(jsonObject.getString("accessToken"));
                    userInfo.setUserId(jsonObject.getString("userId"));
                    userInfo.setUniqueId(jsonObject.getString("uniqueId"));
                    // Passes the verified user data back to the SDK to finish the login begun in
                    // showLoginView.
                    mVelvoNexGameSdk.onLoginResponse(AppActivity.this,userInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * The outcome does not come back through this call. It arrives at logoutListener, registered
     * once in onCreate.
     */
    public void showlogoutView() {
        runOnUiThread(new Runnable() {
            public void run() {
                mVelvoNexGameSdk.logout(AppActivity.this);
            }
        });
    }

    /**
     * Field initializers run during construction, so this listener is already non-null when
     * onCreate passes it to setLogoutListener.
     */
    private LogoutListener logoutListener =new LogoutListener() {
        @Override
        public void onLogoutSuccess() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", 0);
                UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_LOGOUT, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLogoutFail() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", 1);
                UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_LOGOUT, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    public void showReLoginView() {
        runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public void checkPermission(final String permission) {
        runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    public void checkPermissions(final String permissions) {
        runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    public void showBindPhoneView() {

        runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }


    /**
     * Maps jsonStr to an Order and starts payment. "amount" is read with getInt and becomes the
     * order money, and "callbackUrl" becomes the notify URL. A missing key aborts before pay is
     * called, so no pay event is dispatched.
     */
    public void showChargeView(final String jsonStr) {

        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // cpOrderId and extra are read here for logging and again below. A missing key
                    // throws already at this point.
                    System.out.println("充值：cpOrderId =" + jsonObject.getString("cpOrderId"));
                    System.out.println("充值：extra =" + jsonObject.getString("extra"));
                    Order order = new Order();
                    order.setMoney(jsonObject.getInt("amount"));
                    order.setCpOrderId(jsonObject.getString("cpOrderId"));
                    order.setProductId(jsonObject.getString("productId"));
                    order.setProductName(jsonObject.getString("productName"));
                    order.setProductCount(jsonObject.getInt("productCount"));
                    order.setProductDescription(jsonObject.getString("productDes"));
                    order.setNotifyUrl(jsonObject.getString("callbackUrl"));
                    order.setPayExtraData(jsonObject.getString("extra"));
                    // Both callbacks send only "result"; the message passed to paySuccess is not
                    // forwarded to the game.
                    mVelvoNexGameSdk.pay(AppActivity.this, order, new PayListener() {
                        @Override
                        public void paySuccess(String msg) {
                            try {
                                // This local shadows the outer request object, which is no longer
                                // needed once pay has been called.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("result", 0);
                                UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_PAY, jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void payFail() {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("result", 1);
                                UnityEventManager.dispatchEvent(EVENT_PLATFORM_SDK_PAY, jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public boolean hasExitView()
    {
        return true;
    }

    /**
     * Lets the SDK show its own exit flow. On success, doDestroy runs before exitGame so the SDK
     * is torn down exactly once. On cancel, nothing happens and the game keeps running.
     */
    public void showExitView()
    {
        runOnUiThread(new Runnable() {
            public void run() {

                mVelvoNexGameSdk.exit(AppActivity.this, new ExitListener() {
                    @Override
                    public void exitSuccess() {
                        doDestroy();
                        SystemUtils.exitGame();
                    }

                    @Override
                    public void exitCancel() {

                    }
                });
            }
        });
    }


    /**
     * Returns false for a null context, a missing ConnectivityManager, or no active network.
     * Otherwise it reports whether the active network is available.
     */
    private boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null)
                return false;

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Reads a text asset and parses it as a JSONObject. Any exception, such as a missing file, an
     * I/O error or invalid JSON, is logged and turned into a null return.
     */
    private JSONObject getConfigJson(String fileName) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            AssetManager assetManager = getApplicationContext().getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // Line breaks are dropped when joining. That is harmless for JSON, where a line
                // break can only be whitespace between tokens.
                stringBuilder.append(line);
            }
            bf.close();
            return new JSONObject(stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The memory and focus overrides below only call super and tell the SDK nothing.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * The key and motion overrides return super's result unchanged, so input handling stays with
     * the base class.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


}
