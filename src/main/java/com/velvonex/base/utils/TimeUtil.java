/*
 * Seconds since the epoch, truncated by integer division of the millisecond clock.
 */
package com.velvonex.base.utils;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 当前时间戳（秒）
     */
    public static long unixTime() {
        return System.currentTimeMillis() / 1000;
    }
}
