package com.velvonex.base.url;

/**
 * 服务器地址
 */
public class RequestUrl {

    /**
     * 中间件服务器根地址，由 EnvironmentUtil.initEnvironment 从 meta-data 读入
     */
    public static String BASE_URL = "";
}
