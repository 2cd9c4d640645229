/*
 * Callback carrying the user's answer to the privacy agreement prompt.
 */
package com.velvonex.core.privacy;

/**
 * 隐私协议回调
 */
public interface PrivacyListener {

    void agree();

    void disagree();
}
