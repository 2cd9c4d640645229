/*
 * Runs the project flow in which the channel's login result is used directly. Login starts when
 * the announcement closes, and the channel's LoginInfo authorize code goes to mLoginListener with
 * no server exchange. Payment first passes the pay-limit check in mCertificationAction. It then
 * calls the channel pay, records the order through OrderAction on success or reports the failure
 * to it, and forwards the outcome.
 */
package com.velvonex.project;

import android.content.Context;

import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.utils.Log;
import com.velvonex.core.announcement.AnnouncementListener;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.certification.CertificationListener;
import com.velvonex.core.order.OrderAction;
import com.velvonex.core.parse.project.Project;
import com.velvonex.core.utils.TemporaryLogUtil;

/**
 * 自研SDK
 */
public class CustomProject extends Project {

    /**
     * Closing the announcement is the trigger for channel login; getAnnouncementListener hands
     * this instance to whatever shows the announcement.
     */
    private final AnnouncementListener mAnnouncementListener = new AnnouncementListener() {
        @Override
        public void onAnnouncementClosed() {
            mChannel.login(mContext, new CallBackListener<LoginInfo>() {
                @Override
                public void onFailure(
                        int code,
                        String msg) {
                    // Each login outcome is reported through TemporaryLogUtil before the project
                    // listener hears of it.
                    TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.LOGIN, TemporaryLogUtil.ACTION_FAILED);
                    mLoginListener.onLoginFail(code, msg);
                }

                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    TemporaryLogUtil.uploadLog(mContext, TemporaryLogUtil.LOGIN, TemporaryLogUtil.ACTION_SUCCEED);
                    // The authorize code is whatever the channel stored in LoginInfo; this class
                    // adds nothing.
                    mLoginListener.onLoginSuccess(loginInfo.getAuthorizeCode());
                }
            });
        }
    };

    @Override
    public AnnouncementListener getAnnouncementListener() {
        return mAnnouncementListener;
    }

    @Override
    public void pay(
            final Context context,
            final Order order,
            final PayListener payListener) {
        Log.d("CustomProject pay");
        // Log.s receives the whole order text, separately from the Log.d line above.
        Log.s("Order:" + order.toString());
        // 先验证有没有付费限制
        mCertificationAction.hasPayLimit(context, new CertificationListener() {
            @Override
            public void onCertified() {
                // The channel pay runs only once the pay-limit check reports the user certified.
                mChannel.pay(context, order, new PayListener() {
                    @Override
                    public void payFail() {
                        OrderAction.getInstance().onPayFail(context, order);
                        payListener.payFail();
                    }

                    @Override
                    public void paySuccess(String velvonexOrderId) {
                        // The id reported by the channel is written back into the order before
                        // OrderAction stores it, so the stored order carries the channel's id.
                        order.setVelvonexOrderId(velvonexOrderId);
                        OrderAction.getInstance().addOrder(context, order);
                        payListener.paySuccess(velvonexOrderId);
                    }
                });
            }

            @Override
            public void onLogout() {
                // A logout outcome from the limit check ends the flow, and payListener receives
                // neither payFail nor paySuccess.
                logout(context);
            }
        });
    }
}
