/*
 * Holds a third-party account's user id, access token and account type; accountType starts at 0
 * and the two strings stay null until set. toString prints all three, including the token, under
 * the label "ThirdChannelAccountInfo".
 */
package com.velvonex.base.bean;

public class ThirdAccountInfo {

    /**
     * this stands for the userId
     */
    private String userId;

    /**
     * this stands for the third accessToken
     */
    private String accessToken;

    /**
     * this stands for the third account type
     */
    private int accountType = 0;

    public String getAccessToken() {
        return accessToken;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "ThirdChannelAccountInfo{" +
                "userId='" + userId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", accountType=" + accountType +
                '}';
    }
}
