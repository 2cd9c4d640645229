/*
 * Pairs a channel's raw login parameters, kept as a JSONObject, with the authorization code
 * obtained for them. It has plain getters and setters, and both fields stay null until set.
 */
package com.velvonex.base.bean;

import org.json.JSONObject;

/**
 * 渠道登录结果：渠道的登录参数和换到的授权码
 */
public class LoginInfo {

    private JSONObject loginParams;

    private String authorizeCode;

    public JSONObject getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(JSONObject loginParams) {
        this.loginParams = loginParams;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }
}
