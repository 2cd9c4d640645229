/*
 * Stand-in for the Umeng push SDK, which can't be had here: only the alias callback type.
 */
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean result, String message);
    }
}
