/*
 * Copies the configured server root into the shared RequestUrl.BASE_URL. If the key is absent,
 * MetaInfo returns "" and that empty string is stored.
 */
package com.velvonex.base.utils;

import android.content.Context;

import com.velvonex.base.url.RequestUrl;

/**
 * 服务器环境配置
 */
public class EnvironmentUtil {

    /**
     * 从 meta-data velvonex_base_url 读取中间件服务器根地址
     */
    public static void initEnvironment(Context context) {
        RequestUrl.BASE_URL = MetaInfo.getMetaData(context, "velvonex_base_url");
        Log.d("base url: " + RequestUrl.BASE_URL);
    }
}
