// Stand-in for Tencent YSDK, which can't be had here (sign-in and billing): anti-addiction listener.
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * 防沉迷通知：登录限制、时长限制
 */
public interface AntiAddictListener {
    void onLoginLimitNotify(AntiAddictRet ret);

    void onTimeLimitNotify(AntiAddictRet ret);
}
