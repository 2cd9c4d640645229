/*
 * Parameterless callback run for a logout; it carries no result or data.
 */
package com.lanbebex.sdk;

/**
 * 登出回调
 */
public interface LanbeBexLogoutCallback {
    void run();
}
