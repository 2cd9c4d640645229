/*
 * Immutable wrapper around the parsed top-level JSON object. The getter returns that same object
 * rather than a copy, and callers read the individual fields themselves.
 */
package com.velvonex.base.network.base;

import org.json.JSONObject;

/**
 * 请求成功：服务器返回的整个 JSON（code、message、data、box）
 */
public class ResponseSuccess {

    private final JSONObject responseContent;

    public ResponseSuccess(JSONObject responseContent) {
        this.responseContent = responseContent;
    }

    public JSONObject getResponseContent() {
        return responseContent;
    }

    @Override
    public String toString() {
        return "ResponseSuccess{responseContent=" + responseContent + '}';
    }
}
