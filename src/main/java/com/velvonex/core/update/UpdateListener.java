/*
 * Lets the caller go on once the update check allows the game to continue.
 */
package com.velvonex.core.update;

/**
 * 更新检查结束回调
 */
public interface UpdateListener {

    void updateFinish();
}
