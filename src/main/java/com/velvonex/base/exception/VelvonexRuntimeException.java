/*
 * Unchecked exception that hands its message straight to RuntimeException, so callers never have
 * to declare it.
 */
package com.velvonex.base.exception;

/**
 * SDK 调用顺序错误（如未初始化）时抛出
 */
public class VelvonexRuntimeException extends RuntimeException {

    public VelvonexRuntimeException(String message) {
        super(message);
    }
}
