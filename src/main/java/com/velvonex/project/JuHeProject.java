/*
 * Runs the aggregation flow in which the server sits between the channel and the game. After
 * channel login, the channel's login params are Base64-encoded and exchanged through
 * HttpHelperUtils.oauth for an authorize code and extra user data. Payment passes the pay-limit
 * check and then creates a server order with initOrder. A "popover" in that reply can show a tip
 * before paying or block the payment. realPay copies the server order number and notify URL into
 * the Order before calling the channel pay, and OrderAction records each result.
 */
package com.velvonex.project;

import android.content.Context;

import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.Base64;
import com.velvonex.base.utils.Log;
import com.velvonex.base.widget.CommonDialog;
import com.velvonex.core.announcement.AnnouncementListener;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.certification.CertificationListener;
import com.velvonex.core.order.OrderAction;
import com.velvonex.core.parse.project.Project;
import com.velvonex.core.utils.TemporaryLogUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 聚合SDK
 */
public class JuHeProject extends Project {

    private final AnnouncementListener mAnnouncementListener = new AnnouncementListener() {
        @Override
        public void onAnnouncementClosed() {
            // Channel login happens first; oauth runs only after the channel succeeds.
            mChannel.login(mContext, new CallBackListener<LoginInfo>() {
                @Override
                public void onFailure(
                        int code,
                        String msg) {
                    TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.LOGIN, TemporaryLogUtil.ACTION_FAILED);
                    // A channel login failure is passed on with the channel's own code and
                    // message.
                    mLoginListener.onLoginFail(code, msg);
                }

                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    JSONObject jsonObject = loginInfo.getLoginParams();
                    Log.s("loginInfo: " + jsonObject.toString());
                    Log.s("loginJson Base64: " + Base64.encode(jsonObject.toString().trim()
                            .getBytes(StandardCharsets.UTF_8)));
                    // The trimmed login params JSON is encoded as UTF-8 bytes in Base64 and sent
                    // as the oauth content.
                    String content = Base64.encode(jsonObject.toString().trim()
                            .getBytes(StandardCharsets.UTF_8));
                    // 请求 oauth 获取授权码
                    HttpHelperUtils.oauth(mContext, content, new HttpCallBack<JSONObject>() {
                        @Override
                        public void onFinished(final ResponseResult<JSONObject> result) {
                            // In oauth replies only status 0 means failure and any other value
                            // counts as success, whereas initOrder below accepts only status 1.
                            if (result.getStatusCode() == 0) {
                                mLoginListener.onLoginFail(result.getStatusCode(), result.getMessage());
                            } else {
                                // 第一次登录时 is_first 为 1, 上报注册
                                if (result.getData().optInt("is_first") == 1) {
                                    // An is_first value of 1 marks a first login, which
                                    // PluginManager is told about as a registration.
                                    PluginManager.getInstance().onRegister(mContext, true);
                                }
                                // The server's authorize_code replaces whatever the channel put in
                                // LoginInfo, and that is the value given to the game.
                                loginInfo.setAuthorizeCode(result.getData().optString("authorize_code"));
                                // The server's "extra" string is kept on the user info for later
                                // use; optString gives "" when it is absent.
                                getUserInfo().setExtraData(result.getData().optString("extra"));
                                TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.LOGIN, TemporaryLogUtil.ACTION_SUCCEED);
                                mLoginListener.onLoginSuccess(loginInfo.getAuthorizeCode());
                            }
                        }
                    });
                }
            });
        }
    };

    private void getOrder(
            Context context,
            Order order,
            final PayListener listener) {
        // The order request carries the current role, the channel-reported age and the user's
        // access token, so login must have completed first.
        HttpHelperUtils.initOrder(context, order, mRole, mChannel.getAge(), getUserInfo().getAccessToken(), new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(final ResponseResult<JSONObject> result) {
                // Only status 1 continues; any other status fails the payment without showing a
                // dialog.
                if (result.getStatusCode() == 1) {
                    // 正常的订单流程
                    if (result.getData().optJSONObject("popover") == null) {
                        // With no popover object the payment goes straight to the channel.
                        realPay(result, order, listener);
                    } else {
                        showDialog(result, order, listener);
                    }
                } else {
                    listener.payFail();
                }
            }
        });
    }

    private void showDialog(
            final ResponseResult<JSONObject> result,
            final Order order,
            final PayListener listener) {
        // Missing fields fall back to defaults: an absent limit reads as 0 (show a tip, then pay),
        // and an absent title or content reads as "".
        int limit = result.getData().optJSONObject("popover").optInt("limit");
        String title = result.getData().optJSONObject("popover").optString("title");
        String message = result.getData().optJSONObject("popover").optString("content");

        // A popover without both a title and content is ignored, and payment goes ahead as if none
        // was sent.
        if (title.isEmpty() || message.isEmpty()) {
            realPay(result, order, listener);
            return;
        }

        // 0 展示提示 -> 关闭后继续支付流程
        if (limit == 0) {
            showTipsDialog(result, order, title, message, listener);
            // 1 阻断 -> 仅展示提示，不再支付
        } else if (limit == 1) {
            showExitDialog(title, message);
            // A blocking popover fails the payment at once while the dialog stays open; closing it
            // does not pay.
            listener.payFail();
        }
    }

    /**
     * 显示提示弹框并执行支付
     *
     * @param result
     */
    private void showTipsDialog(
            final ResponseResult<JSONObject> result,
            final Order order,
            final String title,
            final String content,
            final PayListener listener) {
        final CommonDialog dialog = CommonDialog.getInstance(mContext);
        dialog.setTitle(title)
                .setMessage(content)
                .setSingle(true)
                .setPositive("关闭")
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onNegativeClick() {
                    }

                    @Override
                    public void onPositiveClick() {
                        // The dialog closes before payment starts, and payment starts only from
                        // the single "关闭" button.
                        dialog.dismiss();
                        realPay(result, order, listener);
                    }
                })
                .show();
    }

    /**
     * 设置参数渠道下单
     * @param result 服务器结果
     */
    private void realPay(
            final ResponseResult<JSONObject> result,
            final Order order,
            final PayListener listener) {
        // The "go" object holds the server's order details; payment goes ahead only if it is
        // present.
        JSONObject payParams = result.getData().optJSONObject("go");
        if (payParams == null) return;
        // The server's "number" becomes the velvonex order id that the channel sends as its order
        // id, and "notify" becomes the order's notify URL.
        order.setVelvonexOrderId(payParams.optString("number"));
        order.setNotifyUrl(payParams.optString("notify"));
        mChannel.pay(mContext, order, listener);
    }

    /**
     * 显示阻断提示弹框，仅展示，点击后关闭弹框
     *
     * @param title
     * @param content
     */
    private void showExitDialog(
            final String title,
            final String content) {
        final CommonDialog dialog = CommonDialog.getInstance(mContext);
        dialog.setTitle(title)
                .setMessage(content)
                .setSingle(true)
                .setPositive("继续游戏")
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onNegativeClick() {
                    }

                    @Override
                    public void onPositiveClick() {
                        // The only button just closes the dialog; nothing else follows.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public AnnouncementListener getAnnouncementListener() {
        return mAnnouncementListener;
    }

    /**
     * 没介入渠道前的准备工作，包括下单等额外的操作
     * @param context     上下文
     * @param order      订单参数
     * @param payListener 支付监听
     */
    @Override
    public void pay(
            final Context context,
            final Order order,
            final PayListener payListener) {
        Log.d("JuHeProject pay");
        // 先验证有没有付费限制
        mCertificationAction.hasPayLimit(context, new CertificationListener() {
            @Override
            public void onCertified() {
                // getOrder handles server order creation, any popover and the channel pay; this
                // wrapper only records the outcome.
                getOrder(context, order, new PayListener() {
                    @Override
                    public void payFail() {
                        OrderAction.getInstance().onPayFail(context, order);
                        payListener.payFail();
                    }

                    @Override
                    public void paySuccess(String velvonexOrderId) {
                        // Unlike CustomProject, the id is not copied back here, because realPay
                        // already set it from the server reply.
                        OrderAction.getInstance().addOrder(context, order);
                        payListener.paySuccess(velvonexOrderId);
                    }
                });
            }

            @Override
            public void onLogout() {
                // A logout from the limit check ends the flow without calling payListener.
                logout(context);
            }
        });
    }
}
