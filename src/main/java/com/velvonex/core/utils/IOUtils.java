/*
 * Closes a resource quietly: null is skipped and an IOException from close is swallowed, while
 * unchecked exceptions still propagate.
 */
package com.velvonex.core.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO 工具
 */
public class IOUtils {

    /**
     * 关闭流，允许为 null，关闭时的异常忽略
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
