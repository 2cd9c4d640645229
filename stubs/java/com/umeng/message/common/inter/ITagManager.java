/*
 * Stand-in for the Umeng push SDK, which can't be had here.
 */
package com.umeng.message.common.inter;

public interface ITagManager {
    /** Outcome of a tag request. */
    class Result {
    }
}
