/*
 * Login user record whose access-token setter also stamps the login time. userId, uniqueId and
 * extraData are stored as given. loginTime changes only through setAccessToken, so setting the
 * token again moves the login time forward.
 */
package com.velvonex.base.bean;

import com.velvonex.base.utils.TimeUtil;

/**
 * 登录用户
 */
public class UserInfo {

    private String userId;

    private String uniqueId;

    private String accessToken;

    private String extraData;

    /**
     * 登录时间（秒），设置访问令牌时记录
     */
    private int loginTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        // The result of unixTime is cast to int; loginTime stays 0 until a token is set.
        this.loginTime = (int) TimeUtil.unixTime();
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public int getLoginTime() {
        return loginTime;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", extraData='" + extraData + '\'' +
                ", loginTime=" + loginTime +
                '}';
    }
}
