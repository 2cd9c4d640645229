/*
 * Process-wide holder for channel parameters as a JSONObject. Each setParamsConfig call replaces
 * the whole object.
 */
package com.velvonex.base.utils;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道参数：ChannelManager 选中的渠道配置中的 params，由 ChannelBean 创建渠道时交给这里
 */
public class ChannelConfigUtil {

    private static JSONObject sParamsConfig = new JSONObject();

    public static void setParamsConfig(Map<String, String> params) {
        // A null map becomes an empty object; otherwise each map entry becomes a string member of
        // the JSON object.
        sParamsConfig = params == null ? new JSONObject() : new JSONObject(params);
    }

    /**
     * 从不返回 null，没有配置参数时为空对象
     */
    public static JSONObject getParamsConfig(Context context) {
        return sParamsConfig;
    }
}
