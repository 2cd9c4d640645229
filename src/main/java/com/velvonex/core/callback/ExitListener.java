/*
 * Reports whether the user confirmed or cancelled the exit.
 */
package com.velvonex.core.callback;

/**
 * 退出回调
 */
public interface ExitListener {

    void exitSuccess();

    void exitCancel();
}
