/*
 * Bridges a game to Tencent's YSDK through one static manager. initSdk stores the app settings and
 * may stop to ask for the phone-state permission; otherwise it registers YSDK share, user and
 * anti-addiction listeners and builds a QQ/WeChat login dialog. A login runs from the dialog
 * through YSDK's OnLoginNotify into an HTTP login request (id 1), whose reply sets the user id,
 * session and exchange rate and then fires the game's login callback. Payment creates an order (id
 * 22), recharges through YSDK, and on success reports the purchase (id 63) with the YSDK tokens.
 * All state lives in static fields shared by every caller, and httpRequest tracks only one pending
 * callback at a time.
 */
package com.lanbebex.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lanbebex.sdk.Util.FloatWindowUtil;
import com.lanbebex.sdk.Util.LTHttpHandler;
import com.lanbebex.sdk.Util.LTUserData;
import com.lanbebex.sdk.Util.LTUtil;
import com.lanbebex.sdk.Util.ResId;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * 龙腾游戏SDK
 */
public class LanbeBexManager {

    public static String TAG = "LanbebexSdk";

    public static String PLATFORM_GAME_PAYMONEY = "";  //记录game_paymoney
    /**
     * Written into LTUtil.s_acitvityType; pay sets ACTIVITY_TYPE_PAY before it creates an order.
     */
    public static int ACTIVITY_TYPE_LOGIN = 0;
    public static int ACTIVITY_TYPE_PAY = 1;
    public static int BIllBOOK_TYPE_RECODE = 1;
    public static int BILLBOOK_TYPE_RECHARGE = 2;
    public static int PAY_SUCCESS_STATUS = 0;
    public static int PAY_FAIL_STATUS = 0;
    public static int CHECK_PAY_METHOD = 0;
    public static String ALI_GAME_PAYMONEY = "";  //记录 支付宝支付的 game_paymoney
    public static String WX_GAME_PAYMONEY = "";  //记录 微信支付的 game_paymoney

    public static String SDK_VERSION = "1.0.0";
    /**
     * Set while an anti-addiction dialog or popup is on screen, so executeInstruction shows at
     * most one at a time; only that notice's button clears it.
     */
    private static boolean mAntiAddictExecuteState = false;

    /**
     * Set by initSdk once setup has passed the permission check; login and pay refuse to run while
     * it is false, and a second initSdk call returns at once.
     */
    protected static boolean s_isInit = false;
    protected static boolean s_isDebug = false;
    protected static boolean s_isSdkDebug = false;
    /**
     * Created eagerly and returned by getInstance, though the manager's members shown here are all
     * static.
     */
    protected static LanbeBexManager s_instance = new LanbeBexManager();
    protected static String s_appId = "";
    protected static String s_appKey = "";
    /**
     * initSdk leaves this as the empty string, and getAppTag then falls back to s_appId.
     */
    protected static String s_appTag = "";
    protected static boolean s_isLandscape = true;

    public static String wx_sharing_appid = "";
    public static String wx_sharing_img = "";
    public static String wx_sharing_title = "";
    public static String wx_sharing_title_img = "";
    public static String wx_sharing_web_url = "";


    protected static LanbeBexLoginCallback s_loginCallback = null;
    protected static LanbeBexLogoutCallback s_logoutCallback = null;
    protected static LanbeBexExitCallback s_exitCallback = null;
    /**
     * Activity captured by initSdk. It is used for toasts, dialogs, the UI thread and URL building
     * in callbacks that get no activity of their own.
     */
    public static Activity m_activity = null;
    /**
     * Login choice dialog, built once by initLoginView and shown or hidden by switchLoginView.
     */
    private static Dialog mLoginDialog;

    /**
     * Game-currency units per unit of pay money, taken from the login reply. It stays 0 until a
     * login succeeds, and doDitchPay refuses to recharge while it is 0.
     */
    private static int s_yybExchangeRate = 0;

    /**
     * The single pending HTTP callback. httpRequest detaches it through LTHttpHandler.disconnect
     * before it issues a new request, and the callback clears it when its reply arrives.
     */
    protected static LTUtil.HttpCallback m_httpCallback = null;

    /**
     * Key/value pairs (platform, yyb_app_id, open_id, open_key) kept from the last successful YSDK
     * login. doDitchLogin uses them to re-send the login request without showing the dialog, and
     * doDitchLogout clears them.
     */
    private static String[] login_token;

    /**
     * Last result from OnLoginNotify. sendProduct reads its open id and tokens, so a purchase
     * report needs a login notification to have arrived first.
     */
    private static UserLoginRet userLoginRet = null;
    /**
     * QQ or WeChat app id read from metadata, chosen by the login platform in OnLoginNotify and
     * reused in the purchase report.
     */
    private static String yyb_app_id = "";

    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    /**
     * 退出
     */
    private static void doDitchExit(final Activity _activity) {
        // Only the no-SDK-exit branch exists, so the game's callback is told to handle exit
        // itself. s_exitCallback is non-null here because exit calls this only after storing a
        // non-null callback.
        s_exitCallback.onNoSdkExitProvide();
    }

    /**
     * 初始化
     */
    protected static void doDitchInit(final Context context) {

        YSDKApi.init(true);
        ResId.init(context);//进行资源的初始化
        initLoginView(context);
        // Read once here and captured by the login listener below, which builds the login URL with
        // it.
        final String channel_id = LTUtil.getMetadata(context, "channel_id");

        // pay passes this value to getOrderCreateUrl when it creates an order.
        LTUserData.s_payType = 63;

        // 分享接口注册
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet shareRet) {

                Log.d("Share", "分享成功！"
                        + "  分享路径：" + shareRet.shareType.name()
                        + " 透传信息：" + shareRet.extInfo);
            }

            @Override
            public void onError(ShareRet shareRet) {

                Log.d("Share", "分享失败 "
                        + " 分享路径：" + shareRet.shareType.name()
                        + " 错误码：" + shareRet.retCode
                        + " 错误信息：" + shareRet.retMsg
                        + " 透传信息：" + shareRet.extInfo);
            }

            @Override
            public void onCancel(ShareRet shareRet) {
                Log.d("Share", "分享用户取消！"
                        + "  分享路径：" + shareRet.shareType.name()
                        + " 透传信息：" + shareRet.extInfo);
            }
        });

        Log.d(TAG, "setUserListener");
        // Each login result from YSDK arrives here. A successful one is turned into the server
        // login request that finishes login.
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet userLoginRet) {
                Log.d(TAG, "OnLoginNotify====" + userLoginRet);

                LanbeBexManager.userLoginRet = userLoginRet;
                String open_id, access_token;
                // The code treats 1 as QQ and 2 as WeChat. Any other value ends the handler before
                // the flag is read, so neither a request nor an error toast follows.
                int loginType = YSDKApi.getLoginRecord(userLoginRet);

                String login_platform;
                if (loginType == 1) {
                    //腾讯SDK QQ登陆逻辑
                    login_platform = "qq";
                    yyb_app_id = LTUtil.getMetadata(context, "qq_app_id");
                } else if (loginType == 2) {
                    //腾讯SDK 微信登录逻辑
                    login_platform = "wx";
                    yyb_app_id = LTUtil.getMetadata(context, "wx_app_id");
                } else {
                    Log.e(TAG, "yyb_app_id invalid!~");
                    return;
                }

                Log.d(TAG, "UserLoginRet: " + userLoginRet);
                // Flag 0 is success. Each listed error flag shows a toast and calls logout, which
                // acts only when a user id is already set. Unlisted flags are ignored.
                switch (userLoginRet.flag) {
                    case 0:
                        open_id = userLoginRet.open_id; //通过userLoginRet获取对应的值
                        access_token = userLoginRet.getAccessToken();
                        // Both values must be non-empty; otherwise the success is dropped silently
                        // and no login request is sent.
                        if (!open_id.equals("") && !access_token.equals("")) {
                            // Stored in the static field so a later login call can replay the
                            // request. The array alternates key and value.
                            login_token = new String[]{"platform", login_platform, "yyb_app_id", yyb_app_id, "open_id", open_id, "open_key", access_token};
                            // The cast holds because initSdk passes its Activity as this context.
                            String login_url = LTUtil.getLoginUrl((Activity) context, channel_id, null, login_token);
                            Log.i("Lanbebex", "login request");
                            httpRequest(1, login_url);
                        }
                        break;
                    case 1001:
                        Toast.makeText(m_activity, "用户取消授权，请重试", Toast.LENGTH_LONG).show();
                        logout(m_activity);
                        break;
                    case 1002:
                        Toast.makeText(m_activity, "Q0登录失败，请重试", Toast.LENGTH_LONG).show();
                        logout(m_activity);
                        break;
                    case 1003:
                        Toast.makeText(m_activity, "Q0登录异常，请重试", Toast.LENGTH_LONG).show();
                        logout(m_activity);
                        break;
                    case 2003:
                        Toast.makeText(m_activity, "用户拒绝了授权，请重试", Toast.LENGTH_LONG).show();
                        logout(m_activity);
                        break;
                    case 2004:
                        Toast.makeText(m_activity, "微信登录失败，请重试", Toast.LENGTH_LONG).show();
                        logout(m_activity);
                        break;
                    case 3100:
                        Toast.makeText(m_activity, "您尚未登录或者之前的登录已过期，请重试", Toast.LENGTH_LONG).show();
                        logout(m_activity);
                        break;
                    case 3103:
                        Toast.makeText(m_activity, "您的账号没有进行实名认证，请完成实名认证后重试", Toast.LENGTH_LONG).show();
                        logout(m_activity);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {
                Log.d(TAG, "LoginListener.OnRelationNotify");
            }

            @Override
            public void OnWakeupNotify(WakeupRet wakeupRet) {
                Log.d(TAG, "LoginListener.OnWakeupNotify");
            }
        });


        // Both notifications act only when ret is 0, and then they always pass the result to
        // executeInstruction.
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {

            @Override
            public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
                if (antiAddictRet.ret == 0) {
                    switch (antiAddictRet.ruleFamily) {
                        case "xg_holiday_tip":
                            break;
                        case "xg_work_noplay":
                            break;
                        case "xg_alltime_noplaytime":
                            break;
                        case "xg_work_tip":
                            break;
                        case "xg_holiday_noplay":
                            break;
                        default:
                            break;
                    }
                    executeInstruction(antiAddictRet);
                }
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
                if (antiAddictRet.ret == 0) {
                    switch (antiAddictRet.ruleFamily) {
                        case "xg_holiday_tip":
                            break;
                        case "xg_work_noplay":
                            break;
                        case "xg_alltime_noplaytime":
                            break;
                        case "xg_work_tip":
                            break;
                        case "xg_holiday_noplay":
                            break;
                        default:
                            break;
                    }
                    executeInstruction(antiAddictRet);
                }
            }
        });
    }

    /**
     * 登录
     */
    private static void doDitchLogin(Activity _activity) {
        // Clears the cached user info before each login attempt.
        LTUserData.updateUserInfo(new LanbeBexUserInfo());
        String channel_id = LTUtil.getMetadata(_activity, "channel_id");

        // A token from an earlier YSDK login skips the dialog, and the server login request is
        // re-sent directly.
        if (login_token != null) {
            String login_url = LTUtil.getLoginUrl(_activity, channel_id, null, login_token);
            Log.i("Lanbebex", "login request");
            httpRequest(1, login_url);
            return;
        }
        switchLoginView(true);
    }

    /**
     * 退出
     */
    private static void doDitchLogout(Activity _activity) {
        // Clearing the token makes the next login show the dialog again. The anti-addiction game
        // session ends along with the YSDK session.
        login_token = null;
        YSDKApi.logout();
        YSDKApi.setAntiAddictGameEnd();
    }

    /**
     * 充值
     */
    private static void doDitchPay(final Activity _activity, String data) {

        Log.d(TAG, "doDitchPay=============");
        // The rate comes from the login reply, so paying before a successful login only logs an
        // error and no recharge starts.
        if(s_yybExchangeRate == 0){
            Log.e(TAG, "error：应用宝的货币兑换率不能设为0");
        }else {
            // The cast binds to s_payMoney before the multiply, so a price of 6 at rate 10 asks
            // YSDK for 60 units. The amount is passed as a string.
            int saveValue =  (int)LTUtil.s_payMoney * s_yybExchangeRate;
            Log.i(TAG, "充值钻石数saveValue=" + saveValue);
            YSDKApi.recharge("1", String.valueOf(saveValue), false, null, null, new PayListener() {
                @Override
                public void OnPayNotify(PayRet payRet) {
                    // ret 0 means YSDK returned a pay state. Only state 0 (paid) triggers
                    // sendProduct, which reports the purchase to the server; cancel, error and
                    // unknown states are only logged.
                    if (payRet.ret == 0) {
                        String msg;
                        switch (payRet.payState) {
                            //用户支付成功
                            case 0:
                                msg = "用户支付成功"
                                        + "，支付金额" + payRet.realSaveNum
                                        + ";使用渠道：" + payRet.payChannel
                                        + ";发货状态：" + payRet.provideState
                                        + ";业务类型：" + payRet.extendInfo
                                        + ";建议查询余额：" + payRet.toString();

                                Log.d(TAG, msg);
                                sendProduct();
                                break;
                            //用户取消支付
                            case 1:
                                msg = "用户取消支付：" + payRet.toString();
                                Log.d(TAG, msg);
                                break;
                            //支付异常
                            case 2:
                                msg = "支付异常" + payRet.toString();
                                Log.d(TAG, msg);
                                break;
                            //用户支付结果未知,建议查询余额
                            case -1:
                                msg = "用户支付结果未知，建议查询余额：" + payRet.toString();
                                Log.d(TAG, msg);
                                break;
                            default:
                                break;
                        }
                    } else {
                        String msg;
                        // When ret is not 0, the flag gives the reason. Every branch only logs, so
                        // the game gets no pay result from here.
                        switch (payRet.flag) {
                            case 4001:
                                //用户取消支付
                                msg = "用户取消支付：" + payRet.toString();
                                Log.d(TAG, msg);
                                break;
                            case 4002:
                                //预下单失败，参数错误
                                msg = "支付失败，参数错误" + payRet.toString();
                                Log.d(TAG, msg);
                                break;
                            case 3100:
                                msg = "登陆态过期，请重新登陆：" + payRet.toString();
                                Log.d(TAG, msg);
                                break;

                            default:
                                msg = "支付异常" + payRet.toString();
                                Log.d(TAG, msg);
                                break;
                        }
                    }
                }

            });
        }
    }


    /**
     * 上报玩家信息
     */
    private static void doDitchUserInfo(final Activity _activity, final LanbeBexDataMode mode) {

        // Entering a server also reports the purchase via sendProduct, which needs userLoginRet
        // from an earlier YSDK login.
        if (mode == LanbeBexDataMode.ENTER_SERVER) {
            sendProduct();
        }
        // Role fields from LTUserData are parsed as numbers. A non-numeric create time, level or
        // level-update time throws NumberFormatException out of setUserInfo.
        YSDKApi.reportGameRoleInfo("1", LTUserData.s_serverName,
                LTUserData.s_roleId, LTUserData.s_roleName,
                Long.parseLong(LTUserData.s_roleCreateTime),
                Integer.valueOf(LTUserData.s_roleLevel),
                Long.parseLong(LTUserData.s_roleLevelUpdateTime), null);
    }

    public static void executeInstruction(AntiAddictRet antiAddictRet) {
        // Copied to a final local so the click handlers below can read it. Modal 1 means that
        // acknowledging the notice also logs the user out.
        final int modal = antiAddictRet.modal;
        // Types 1 and 2 show a text dialog and type 3 shows a web page; other types are ignored.
        // Each notice shown is reported to YSDK with the current time in milliseconds.
        switch (antiAddictRet.type) {
            case 1:
            case 2:
                if (!mAntiAddictExecuteState) {
                    changeExecuteState(true);
                    AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
                    builder.setTitle(antiAddictRet.title);
                    builder.setMessage(antiAddictRet.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (modal == 1) {
                                LanbeBexManager.logout(m_activity);
                            }
                            LanbeBexManager.changeExecuteState(false);
                        }
                    });
                    // Not cancelable, so the only way out is the button, which is also the only
                    // place that clears the execute state.
                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;

            case 3:
                if (!mAntiAddictExecuteState) {
                    changeExecuteState(true);
                    View popWindowLayout = View.inflate(m_activity, R.layout.pop_window_web_layout, null);
                    WebView pop_window_webview = popWindowLayout.findViewById(R.id.pop_window_webview);
                    Button pop_window_close = popWindowLayout.findViewById(R.id.pop_window_close);
                    pop_window_webview.getSettings().setJavaScriptEnabled(true);
                    pop_window_webview.setWebViewClient(new WebViewClient());
                    pop_window_webview.loadUrl(antiAddictRet.url);
                    // Fixed at 1000 by 1000 pixels and centred. Outside touches do not dismiss it,
                    // which leaves the close button as the only exit.
                    final PopupWindow popupWindow = new PopupWindow(popWindowLayout, 1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    pop_window_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (modal == 1) {
                                LanbeBexManager.logout(m_activity);
                            }
                            popupWindow.dismiss();
                            LanbeBexManager.changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(popWindowLayout, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }

                break;
            default:
                break;
        }

    }


    public static void exit(final Activity _activity, LanbeBexExitCallback callback) {

        // A null callback does nothing at all, which leaves exit to the caller.
        if (null != callback) {
            s_exitCallback = callback;
            doDitchExit(_activity);
        }
    }

    public static String getAppId() {
        return s_appId;
    }

    public static String getAppKey() {
        return s_appKey;
    }

    public static String getAppTag() {
        // Falls back to the app id while the tag is the empty string set by initSdk.
        if ("" == s_appTag) {
            return s_appId;
        } else {
            return s_appTag;
        }
    }

    public static LanbeBexManager getInstance() {
        return s_instance;
    }

    public static String getVersion() {
        return SDK_VERSION;
    }

    public static void hideFloatView() {
        FloatWindowUtil.removeView();
    }

    /**
     * Routes HTTP replies by request id: 1 is login, 22 is order creation and 63 is the purchase
     * report. Any parse error is caught and printed, so a malformed login reply fires no login
     * callback at all.
     */
    private static void httpCallback(int requestId, int status, String msg) {
        LanbeBexLoginCallback.Data data = new LanbeBexLoginCallback.Data();
        try {
            if (requestId == 1) {
                if (status == 0) {


                    JSONObject rootObject = new JSONObject(msg);
                    // The data field holds JSON as a string, so it is parsed a second time.
                    String dataValue = rootObject.getString("data");
                    JSONObject dataObject = new JSONObject(dataValue);
                    LTUserData.s_curUserId = dataObject.getString("user_id");
                    data.userId = LTUserData.s_curUserId;
                    data.sessionId = dataObject.getString("session_id");
                    //腾讯应用宝货币兑换率
                    s_yybExchangeRate = Integer.valueOf(dataObject.getString("exchange_rate"));

                    loginCallback(0, "succeed", data);
                    // Anti-addiction timing starts only after the game has been told of the login.
                    YSDKApi.setAntiAddictGameStart();

                } else {
                    loginCallback(-1, "fail", data);
                }
            } else if (requestId == 22) {
                // A failed order request is ignored: there is no recharge and no callback.
                if (status == 0) {

                    JSONObject rootObject = new JSONObject(msg);
                    String dataValue = rootObject.getString("data");
                    JSONObject dataObject = new JSONObject(dataValue);
                    LTUtil.s_orderId = dataObject.getString("order_id");

                    // The order id is stored before the recharge starts. The recharge uses
                    // m_activity rather than the activity that was passed to pay.
                    doDitchPay(m_activity, dataValue);
                }
            }else if(requestId == 63) {
                if (status == 0) {

                    Log.i(TAG, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one request is tracked. Starting a new one first detaches the previous callback via
     * LTHttpHandler.disconnect, and then the new callback takes the shared slot.
     */
    private static void httpRequest(int requestId, String requestUrl) {
        if (m_httpCallback != null) {
            LTHttpHandler.disconnect(m_httpCallback);
        }
        m_httpCallback = new LTUtil.HttpCallback() {
            @Override
            public void httpCallback(int requestId, int status, String msg) {
                // Cleared before routing so the slot is free again. requestId is the id that was
                // given to httpGet.
                m_httpCallback = null;
                Log.i("LanbebexSdk", "httpCallback:" + msg);
                LanbeBexManager.httpCallback(requestId, status, msg);
            }
        };

        LTUtil.httpGet(requestId, requestUrl, m_httpCallback);
    }

    /**
     * Boxed overload; a null isLandscape throws on unboxing when it is passed to initSdk.
     */
    public static void init(final Activity activity, String appId, String appKey, Boolean isLandscape, boolean isDebug) {
        Log.w(TAG, "init(Activity activity, String appId, String appKey, Boolean isLandscape, boolean isDebug)");
        initSdk(activity, appId, appKey, isLandscape, isDebug);
    }

    public static void init(final Activity activity, String appId, String appKey, boolean isLandscape, boolean isDebug) {
        Log.w(TAG, "init(Activity activity, String appId, String appKey, boolean isLandscape, boolean isDebug)");
        initSdk(activity, appId, appKey, isLandscape, isDebug);
    }

    /**
     * Resources are found by name at run time. The layout ysdklogin, the ids lanc_btn_weixin_login
     * and lanc_btn_qq_login and the style Theme_Dialog_Custom must exist in the host app's
     * package.
     */
    private static void initLoginView(Context context) {
        Resources resources = context.getResources();
        String package_name = context.getPackageName();
        int layout_id = resources.getIdentifier("ysdklogin", "layout", package_name);
        View layout = LayoutInflater.from(context).inflate(layout_id, null);

        int wx_img_id = resources.getIdentifier("lanc_btn_weixin_login", "id", package_name);
        int qq_img_id = resources.getIdentifier("lanc_btn_qq_login", "id", package_name);
        ImageView wxLoginImg = layout.findViewById(wx_img_id);
        ImageView qqLoginImg = layout.findViewById(qq_img_id);


        // Each button starts the YSDK login for its platform and hides the dialog at once. The
        // result comes back through OnLoginNotify.
        wxLoginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "YSDKApi.login(ePlatform.WX);");
                YSDKApi.login(ePlatform.WX);
                switchLoginView(false);
            }
        });

        qqLoginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "YSDKApi.login(ePlatform.QQ);");
                YSDKApi.login(ePlatform.QQ);
                switchLoginView(false);
            }
        });

        int theme_id = resources.getIdentifier("Theme_Dialog_Custom", "style", package_name);
        mLoginDialog = new Dialog(context, theme_id);
        mLoginDialog.setContentView(layout);
        mLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

    }

    public static void initSdk(final Activity activity, String appId, String appKey, boolean isLandscape, boolean isDebug) {

        // Repeat calls do nothing once setup has finished. The early return for permission leaves
        // s_isInit false, so the retry can proceed.
        if (s_isInit) {
            return;
        }

        // Settings are stored before the permission check so onRequestPermissionsResult can call
        // init again with them.
        s_appId = appId;
        s_appKey = appKey;
        s_appTag = "";
        s_isLandscape = isLandscape;
        s_isDebug = isDebug;
        s_isSdkDebug = isDebug;
        m_activity = activity;

        // Android 6.0以上需要运行时权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ret = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            Log.i("AudioRecorder", "check permission = " + ret);
            // Without the permission, setup stops here with request code 0.
            // onRequestPermissionsResult restarts it once the permission is granted, and login and
            // pay stay refused until then.
            if (ret != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        0);
                return;
            }

        }

        // Marks the first launch on a background thread. If firstStart.txt is absent,
        // LTUtil.s_isfirstStart is set to 1 and the file is written so later launches see it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File firstStartFile = new File(m_activity.getFilesDir().getPath() + "/firstStart.txt");
                    if (!firstStartFile.exists()) {
                        LTUtil.s_isfirstStart = 1;
                        FileOutputStream out = m_activity.openFileOutput("firstStart.txt", Context.MODE_PRIVATE);
                        out.write("true".getBytes());
                        out.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
        // LTUtil is initialised on the UI thread. When init is called on the UI thread this runs
        // at once; otherwise it is queued and may still be pending when doDitchInit runs.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LTUtil.getInstance().init(m_activity);
            }
        });
        s_isInit = true;
        if (s_isDebug) {
            Log.i("lanbebexSdk", "init sdk succ!");
        }
        // YSDK listeners and the login dialog are set up last, after s_isInit is true.
        doDitchInit(m_activity);
    }



    public static boolean isDebug() {
        return s_isDebug;
    }


    public static boolean isSdkDebug() {
        return s_isSdkDebug;
    }

    /**
     * 登录
     */
    public static void login(final Activity activity, LanbeBexLoginCallback callback) {
        // Without init, login only shows a toast, and the callback is never stored or called.
        if (!s_isInit) {
            Toast.makeText(activity, "初始化失败，请重启游戏", Toast.LENGTH_SHORT).show();
            Log.e("lanbebexSdk", "login fail: not init sdk!");
        } else {
            // Replaces any earlier callback, so all later login results go to this one.
            s_loginCallback = callback;
            doDitchLogin(activity);
        }

    }


    /**
     * 登录回调
     */
    public static void loginCallback(int result, String msg, LanbeBexLoginCallback.Data data) {
        if (s_loginCallback != null) {
            s_loginCallback.run(result, msg, data);
        }
    }

    /**
     * 退出登录
     *
     * @param _activity 游戏当前的activity,以传入进来
     */
    public static void logout(final Activity _activity) {
        // Acts only while a user id is set. Calling logout when nobody is logged in neither ends
        // the YSDK session nor fires the logout callback.
        if (!LTUserData.s_curUserId.equals("")) {
            // The stored name and password are saved before the user info is reset.
            LTUtil.getInstance().saveUserData(_activity, LTUserData.s_curUserName, LTUserData.s_curPassword);
            LTUserData.updateUserInfo(new LanbeBexUserInfo());
            LTUserData.s_curUserId = "";
            LTUserData.s_hasLogin = false;
            doDitchLogout(_activity);
            logoutCallback();
        }
    }

    /**
     * 登出回调
     */
    public static void logoutCallback() {
        if (s_logoutCallback != null) {
            s_logoutCallback.run();
        }
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to YSDK, which needs them to complete QQ and WeChat logins.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Request code 0 is the phone-state request from initSdk. Granting it reruns init with the
        // saved settings; denying it only shows a toast.
        switch (requestCode) {

            case 0: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    init(m_activity, s_appId, s_appKey, s_isLandscape, s_isDebug);
                } else {
                    Toast.makeText(m_activity, "拒绝授权，将无法进入游戏，请在应用设置中打开权限后重启游戏！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void openGameCenter(Activity activity) {

    }

    /**
     * 支付
     */
    public static void pay(final Activity activity, LanbeBexPayInfo payMode) {

        Log.d(TAG, "pay========");
        // Checks run in order: init, a logged-in user id, an amount of at least 0.01 (so 0.005 is
        // rejected), a non-empty goods name and a non-empty order id. The last two checks only
        // log.
        if (!s_isInit) {
            Toast.makeText(activity, "初始化失败，请重启游戏", Toast.LENGTH_SHORT).show();
            Log.e("lanbebexSdk", "pay fail: not init sdk!");
        } else if (LTUserData.s_curUserId.equals("")) {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
        } else if (payMode.getMoney() < 0.01) {
            Toast.makeText(activity, "支付金额不能小于1分钱", Toast.LENGTH_SHORT).show();
            Log.e("lanbebexSdk", "pay fail: money must be more than 0!");
        } else if (payMode.getGoodsName().equals("")) {
            Log.e("lanbebexSdk", "pay fail: goodsName empty!");
        } else if (payMode.getOrderId().equals("")) {
            Log.e("lanbebexSdk", "pay fail: userOrderId empty!");
        } else {
            // Marks the flow as a payment and hands the pay info to LTUtil before the order URL is
            // built.
            LTUtil.s_acitvityType = ACTIVITY_TYPE_PAY;
            LTUtil.updatePayInfo(payMode);
            // The order reply (request 22) sets the order id and starts the recharge.
            httpRequest(22, LTUtil.getOrderCreateUrl(activity, LTUserData.s_payType));
        }
    }

    /**
     * 发送物品购买结果
     */
    private static void sendProduct() {
        // Needs userLoginRet from OnLoginNotify. pf and pf_key are read from YSDK at call time.
        String open_id = userLoginRet.open_id;
        String access_token = userLoginRet.getAccessToken();
        String pay_token = userLoginRet.getPayToken();
        String pf = YSDKApi.getPf();
        String pf_key = YSDKApi.getPfKey();

        String login_platform;
        int loginType = YSDKApi.getLoginRecord(userLoginRet);

        //登录方式
        if (loginType == 1) {
            login_platform = "qq";
        }else {
            login_platform = "wx";
        }

        // Alternating key/value pairs; yyb_app_id is the value stored at login.
        String[] product_token = new String[]{"platform", login_platform, "open_id", open_id, "open_key", access_token,"pay_token", pay_token, "pf", pf, "pf_key", pf_key, "yyb_app_id", yyb_app_id};
        String pay_url = LTUtil.getYybPayUrl(m_activity, 63, product_token);
        Log.e(TAG, "yyb pay request");
        httpRequest(63, pay_url);
    }

    public static void setLogoutCallback(LanbeBexLogoutCallback callback) {
        s_logoutCallback = callback;
    }


    /**
     * 上报用户信息
     */
    public static void setUserInfo(final LanbeBexDataMode mode, final LanbeBexUserInfo userInfo) {

        if (userInfo.getRoleId() != null) {
        }

        LTUserData.updateUserInfo(userInfo);
        // Every mode except LEVEL_UPDATE also triggers LTUtil's report. YSDK role reporting
        // happens for all modes.
        if (LanbeBexDataMode.LEVEL_UPDATE != mode) {
            LTUtil.getInstance().onReport(true);
        }
        doDitchUserInfo(m_activity, mode);
    }

    /**
     * 展示浮动窗口
     */
    public static void showFloatView(Activity activity) {
        FloatWindowUtil.show(activity);
    }

    /**
     * 开关登录窗口
     */
    private static void switchLoginView(final boolean isOpen) {
        Log.d(TAG, "switchLoginView====" + isOpen);
        // Posted to the UI thread so the dialog can be shown or hidden from callbacks on any
        // thread. m_activity must already be set by initSdk.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOpen) {
                    mLoginDialog.show();
                } else {
                    mLoginDialog.dismiss();
                }
            }
        });

    }

    public static void wxSharingImg(int scene) {
    }

    public static void wxSharingInit() {
    }

    public static void wxSharingUrl(int wxScene) {

    }



}
