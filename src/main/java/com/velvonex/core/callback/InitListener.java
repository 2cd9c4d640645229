/*
 * Init outcome: success with no data, or failure with a code and message.
 */
package com.velvonex.core.callback;

/**
 * 初始化回调
 */
public interface InitListener {

    void initSuccess();

    void initFail(int code, String msg);
}
