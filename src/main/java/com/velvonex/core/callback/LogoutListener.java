/*
 * Logout outcome, with no details in either case.
 */
package com.velvonex.core.callback;

/**
 * 注销回调
 */
public interface LogoutListener {

    void onLogoutSuccess();

    void onLogoutFail();
}
