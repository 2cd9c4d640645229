/*
 * Immutable carrier of a failure description, which HttpRequest fills with the caught exception's
 * toString text.
 */
package com.velvonex.base.network.base;

/**
 * 请求失败：网络错误、HTTP 错误或返回内容不是 JSON
 */
public class ResponseFailure {

    private final String message;

    public ResponseFailure(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ResponseFailure{message='" + message + "'}";
    }
}
