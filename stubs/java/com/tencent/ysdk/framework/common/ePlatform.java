// Stand-in for Tencent YSDK, which can't be had here (sign-in and billing): login platforms.
package com.tencent.ysdk.framework.common;

/**
 * 登录平台
 */
public enum ePlatform {
    QQ,
    WX
}
