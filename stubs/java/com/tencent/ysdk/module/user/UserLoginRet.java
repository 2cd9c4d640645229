// Stand-in for Tencent YSDK, which can't be had here (sign-in and billing): login result.
package com.tencent.ysdk.module.user;

/**
 * 登录结果，flag 为 0 表示成功
 */
public class UserLoginRet {
    public int flag;
    public String open_id;
    private final String accessToken;
    private final String payToken;

    public UserLoginRet(int flag, String openId, String accessToken, String payToken) {
        this.flag = flag;
        this.open_id = openId;
        this.accessToken = accessToken;
        this.payToken = payToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", open_id=" + open_id + ", access_token=" + accessToken + ", pay_token=" + payToken + "}";
    }
}
