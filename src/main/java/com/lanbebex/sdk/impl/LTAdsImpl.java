/*
 * Ad backend contract: init with a context, then register ads per type with an activity and a
 * callback.
 */
package com.lanbebex.sdk.impl;

import android.app.Activity;
import android.content.Context;

import com.lanbebex.sdk.LTAdsType;

/**
 * 广告接口
 */
public interface LTAdsImpl {
    void init(Context context);

    void registerAds(Activity activity, LTAdsType type, LTAdsCallback callback);
}
