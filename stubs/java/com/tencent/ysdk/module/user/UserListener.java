// Stand-in for Tencent YSDK, which can't be had here (sign-in and billing): user listener.
package com.tencent.ysdk.module.user;

/**
 * 登录相关回调
 */
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet ret);

    void OnWakeupNotify(WakeupRet ret);
}
