/*
 * Three ad formats a caller picks from when registering an ad through LTAdsImpl.
 */
package com.lanbebex.sdk;

/**
 * 广告类型
 */
public enum LTAdsType {
    BANNER,             // 横幅广告
    INTERSTITIAL_VIDEO, // 插屏视频广告
    REWARD_VIDEO        // 激励视频广告
}
