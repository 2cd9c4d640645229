/*
 * Holds the SDK's shared state for the current payment and the current user, and turns it into
 * request URLs against a root read from meta-data. Each URL builder passes fixed key/value arrays
 * to buildUrl, which encodes them onto that root. httpGet then queues the URL for a single
 * background HandlerThread. updatePayInfo must run before the order and pay URLs are built, and
 * init must run before onReport. saveUserData keeps a bounded, newest-first list of local accounts
 * through LTSQLiteHelper.
 */
package com.lanbebex.sdk.Util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanbebex.sdk.LanbeBexManager;
import com.lanbebex.sdk.LanbeBexPayInfo;

import java.net.URLEncoder;
import java.util.List;

/**
 * 渠道SDK工具类：渠道服务器的请求地址与网络请求、支付信息、账号保存、角色上报。
 * 服务器根地址取自 application 的 meta-data lanbebex_server_url。
 */
public class LTUtil {

    /**
     * 网络请求回调，在主线程调用。status 为 0 表示请求成功，msg 为返回内容。
     */
    public interface HttpCallback {
        void httpCallback(int requestId, int status, String msg);
    }

    /**
     * Meta-data key whose value becomes the start of every URL that buildUrl produces.
     */
    public static final String SERVER_URL_KEY = "lanbebex_server_url";
    /**
     * Passed to httpGet, where it becomes the queued message's what.
     */
    private static final int REQUEST_ROLE_REPORT = 2;    // 角色上报的请求id

    /**
     * Copied from the pay info by updatePayInfo and sent via String.valueOf, so an amount of 6
     * goes out as "6.0".
     */
    public static double s_payMoney = 0;                  // 当前支付金额（元）
    public static volatile int s_isfirstStart = 0;        // 首次启动为 1，由后台线程写入
    public static int s_acitvityType = 0;                 // 当前流程：0 登录，1 支付
    /**
     * Read by getYybPayUrl and sent as order_id.
     */
    public static String s_orderId = "";                  // 服务器创建的订单号

    /**
     * Starts as a default-built info, so the URL builders have an object to read before the first
     * updatePayInfo.
     */
    private static LanbeBexPayInfo s_payInfo = new LanbeBexPayInfo.Builder().build(); // 当前支付信息
    private static LTUtil s_instance = new LTUtil();
    private static LTHttpHandler s_httpHandler = null;
    /**
     * Application context saved by init; onReport builds its URL from it, so init has to come
     * first.
     */
    private static Context s_context = null;

    public static LTUtil getInstance() {
        return s_instance;
    }

    public void init(Activity activity) {
        // The application context is kept so that the static field does not hold on to the
        // Activity.
        s_context = activity.getApplicationContext();
        // Starts the worker thread now instead of on the first request.
        getHttpHandler();
    }

    // 网络请求在工作线程中执行，首次使用时创建（初始化前的隐私弹窗也会用到）
    private static synchronized LTHttpHandler getHttpHandler() {
        if (s_httpHandler == null) {
            HandlerThread thread = new HandlerThread("LTHttpThread");
            // The thread must be started before getLooper, which waits until the thread's looper
            // is ready.
            thread.start();
            s_httpHandler = new LTHttpHandler(thread.getLooper());
        }
        return s_httpHandler;
    }

    /**
     * Returns at once. The id travels as the message's what, the callback as its obj, and the URL
     * sits in the data bundle under "url", all for LTHttpHandler to read on the worker thread.
     */
    public static void httpGet(int requestId, String url, HttpCallback callback) {
        LTHttpHandler handler = getHttpHandler();
        Message msg = handler.obtainMessage(requestId, callback);
        Bundle data = new Bundle();
        data.putString("url", url);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public static void runMainThread(Runnable runnable) {
        // Always posts, so the runnable runs later even when the caller is already on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // 读取 application 的 meta-data，没有时返回空字符串
    public static String getMetadata(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                // String.valueOf turns non-string values into text; for example, an integer
                // channel_id of 1001 comes back as "1001".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 服务器根地址 + path，键值对数组依次拼成 URL 编码的查询参数，null 数组跳过
    private static String buildUrl(Context context, String path, String[]... keyValues) {
        StringBuilder url = new StringBuilder(getMetadata(context, SERVER_URL_KEY)).append(path);
        // Only the first pair gets ?, and every later pair gets &. For example, path "/privacy"
        // with {"channel_id","a b"} appends "/privacy?channel_id=a+b".
        char sep = '?';
        for (String[] kv : keyValues) {
            if (kv == null) {
                continue;
            }
            // Steps through the array in pairs; an odd trailing key has no value and is dropped,
            // so {"a","1","b"} adds only a=1.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                url.append(sep).append(encode(kv[i])).append('=').append(encode(kv[i + 1]));
                sep = '&';
            }
        }
        return url.toString();
    }

    private static String encode(String s) {
        try {
            // A null key or value is sent as empty, for example "user_id=" when no user is set.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 服务器登录地址，extra 为附加的键值对（可为 null），keyValue 为登录平台返回的键值对
     */
    public static String getLoginUrl(Activity activity, String channelId, String[] extra, String[] keyValue) {
        // The fixed app_id and the caller's channelId come first, followed by extra and then the
        // platform's pairs, in that order.
        return buildUrl(activity, "/login", new String[]{
                "app_id", LanbeBexManager.getAppId(),
                "channel_id", channelId}, extra, keyValue);
    }

    /**
     * 创建订单地址，订单内容取自 updatePayInfo 保存的支付信息
     */
    public static String getOrderCreateUrl(Activity activity, int payType) {
        // Reads the current user and the info saved by updatePayInfo; payType and money are sent
        // as their decimal text.
        return buildUrl(activity, "/order/create", new String[]{
                "app_id", LanbeBexManager.getAppId(),
                "channel_id", getMetadata(activity, "channel_id"),
                "user_id", LTUserData.s_curUserId,
                "pay_type", String.valueOf(payType),
                "money", String.valueOf(s_payMoney),
                "currency", String.valueOf(s_payInfo.getCurrency()),
                "goods_name", s_payInfo.getGoodsName(),
                "goods_desc", s_payInfo.getGoodsDes(),
                "cp_order_id", s_payInfo.getOrderId(),
                "extra_data", s_payInfo.getExtraData(),
                "notify_url", s_payInfo.getNotifyUrl()});
    }

    /**
     * 应用宝支付结果上报地址，keyValue 为应用宝登录信息的键值对
     */
    public static String getYybPayUrl(Activity activity, int payType, String[] keyValue) {
        // Sends both the server order number s_orderId and the game's order id, then appends the
        // login pairs.
        return buildUrl(activity, "/pay/ysdk", new String[]{
                "app_id", LanbeBexManager.getAppId(),
                "channel_id", getMetadata(activity, "channel_id"),
                "user_id", LTUserData.s_curUserId,
                "pay_type", String.valueOf(payType),
                "order_id", s_orderId,
                "cp_order_id", s_payInfo.getOrderId(),
                "money", String.valueOf(s_payMoney)}, keyValue);
    }

    /**
     * 隐私协议信息地址（SDK初始化之前调用）
     */
    public static String getPrivacyUrl(Context context) {
        // Takes a plain Context and sends only channel_id from meta-data, with no app_id.
        return buildUrl(context, "/privacy", new String[]{
                "channel_id", getMetadata(context, "channel_id")});
    }

    /**
     * 保存支付信息
     */
    public static void updatePayInfo(LanbeBexPayInfo payInfo) {
        // The money is copied into s_payMoney at save time, and both fields are replaced together.
        s_payInfo = payInfo;
        s_payMoney = payInfo.getMoney();
    }

    /**
     * 保存账号到本地数据库，最多保留 MAX_COUNT 个，超出时删除最早的
     */
    public void saveUserData(Activity activity, String userName, String password) {
        if ("".equals(userName)) {
            return;
        }
        LTSQLiteHelper helper = new LTSQLiteHelper(activity);
        // Newest first by LAST_TIME; the trimming below relies on this order.
        List<LTUserData> list = helper.queryData(null, LTSQLiteHelper.LAST_TIME + " DESC");
        // A new LTUserData stands for a fresh account unless a stored entry with the same name
        // replaces it.
        LTUserData data = new LTUserData();
        for (LTUserData item : list) {
            if (userName.equals(item.userName)) {
                data = item;
                break;
            }
        }
        // Only a new account triggers trimming; updating an existing one leaves the count
        // unchanged.
        if (data.id == 0) {
            // Deletes from index MAX_COUNT-1 onward to leave room for the new row. With MAX_COUNT
            // 5 and 5 stored rows, index 4 (the oldest) is removed, and the total is 5 again after
            // saving.
            for (int i = LTSQLiteHelper.MAX_COUNT - 1; i < list.size(); i++) {
                helper.deleteData(list.get(i).id);
            }
        }
        data.userName = userName;
        data.SetSrcPassword(password);
        // The login flag comes from the shared LTUserData.s_isLogin, not from a parameter.
        data.isLogin = LTUserData.s_isLogin;
        data.time = String.valueOf(System.currentTimeMillis());
        helper.saveData(data);
    }

    /**
     * 上报用户信息，withRole 为 true 时带上当前角色信息
     */
    public void onReport(boolean withRole) {
        // Without a role the array is null and buildUrl skips it, so only app_id, channel_id and
        // user_id are sent.
        String[] role = withRole ? new String[]{
                "server_id", LTUserData.s_serverId,
                "server_name", LTUserData.s_serverName,
                "role_id", LTUserData.s_roleId,
                "role_name", LTUserData.s_roleName,
                "role_level", LTUserData.s_roleLevel,
                "vip_level", LTUserData.s_vipLevel,
                "balance", LTUserData.s_balance,
                "party_name", LTUserData.s_partyName,
                "role_create_time", LTUserData.s_roleCreateTime,
                "role_level_update_time", LTUserData.s_roleLevelUpdateTime} : null;
        String url = buildUrl(s_context, "/role/report", new String[]{
                "app_id", LanbeBexManager.getAppId(),
                "channel_id", getMetadata(s_context, "channel_id"),
                "user_id", LTUserData.s_curUserId}, role);
        httpGet(REQUEST_ROLE_REPORT, url, new HttpCallback() {
            @Override
            public void httpCallback(int requestId, int status, String msg) {
                // The reply is only logged, and a failed report is not retried.
                Log.i(LanbeBexManager.TAG, "role report:" + status + " " + msg);
            }
        });
    }
}
