/*
 * Login outcome: an authorization code on success, or a code and message.
 */
package com.velvonex.core.callback;

/**
 * 登录回调，成功时带授权码
 */
public interface LoginListener {

    void onLoginSuccess(String authCode);

    void onLoginFail(int code, String msg);
}
