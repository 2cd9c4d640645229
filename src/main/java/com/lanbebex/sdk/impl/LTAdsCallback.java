package com.lanbebex.sdk.impl;

/**
 * 广告回调，注册广告时传入
 */
public interface LTAdsCallback {
}
