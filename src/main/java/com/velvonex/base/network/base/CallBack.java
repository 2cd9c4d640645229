/*
 * Two-outcome listener that HttpRequest calls exactly once per request, with either a parsed
 * success or a failure.
 */
package com.velvonex.base.network.base;

/**
 * 网络请求回调，均在主线程调用
 */
public interface CallBack {

    void onSuccess(ResponseSuccess result);

    void onFail(ResponseFailure result);
}
