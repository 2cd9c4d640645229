/*
 * Payment outcome; a failure carries no code and no message.
 */
package com.velvonex.core.callback;

/**
 * 支付回调，成功时带中间件订单号
 */
public interface PayListener {

    void paySuccess(String velvonexOrderId);

    void payFail();
}
