/*
 * Delivers one login result; Data starts with both ids as empty strings, so a failed login never
 * hands back null ids.
 */
package com.lanbebex.sdk;

/**
 * 登录回调，code 为 0 表示登录成功
 */
public interface LanbeBexLoginCallback {
    void run(int code, String msg, Data data);

    /**
     * 登录结果，失败时各字段为空字符串
     */
    class Data {
        public String userId = "";     // 用户id
        public String sessionId = "";  // 会话id

        public Data() {
        }
    }
}
