package com.lanbebex.sdk;

/**
 * 退出回调
 */
public interface LanbeBexExitCallback {
    /**
     * SDK提供了退出界面时回调，参数为是否确认退出
     */
    void onSdkExit(Boolean isExit);

    /**
     * SDK没有退出界面，由游戏自己处理退出
     */
    void onNoSdkExitProvide();
}
