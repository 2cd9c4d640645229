/*
 * Single callback so the caller can run its logout flow.
 */
package com.velvonex.core.heartbeat;

/**
 * 游戏时长限制弹窗中切换账号的回调
 */
public interface GameTimeHeartbeatListener {

    void onLogout();
}
