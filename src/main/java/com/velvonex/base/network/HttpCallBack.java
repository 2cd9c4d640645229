/*
 * Single-method callback through which a business request hands back its typed ResponseResult.
 */
package com.velvonex.base.network;

/**
 * 业务请求回调
 */
public interface HttpCallBack<T> {

    void onFinished(ResponseResult<T> result);
}
