/*
 * Mutable holder for one request's status code, message and typed payload. Whoever runs the
 * request fills it through the setters and then passes it to an HttpCallBack, which reads it back
 * through the getters.
 */
package com.velvonex.base.network;

/**
 * 业务请求结果。状态码默认为 0（失败），成功时由 HttpHelperUtils 置为 1 或各接口自己的值
 */
public class ResponseResult<T> {

    private int statusCode = 0;

    private String message;

    private T data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Uses the payload's own toString, and a null message or payload prints as the word null,
        // so the output is meant for logs only.
        return "ResponseResult{" +
                "statusCode=" + statusCode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
