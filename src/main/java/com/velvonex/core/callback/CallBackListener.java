/*
 * Generic outcome callback; a failure carries a numeric code and a message.
 */
package com.velvonex.core.callback;

/**
 * 通用结果回调
 */
public interface CallBackListener<T> {

    void onSuccess(T t);

    void onFailure(int code, String msg);
}
