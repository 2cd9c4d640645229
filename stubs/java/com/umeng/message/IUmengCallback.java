/*
 * Stand-in for the Umeng push SDK, which can't be had here.
 */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String errorCode, String errorMessage);
}
