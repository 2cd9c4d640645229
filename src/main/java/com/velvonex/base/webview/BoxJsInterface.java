/*
 * Contract for the bridge between an activity web page and Java, bound to one BoxWebView.
 */
package com.velvonex.base.webview;

/**
 * 盒子活动页与Java相互通讯接口
 */
public interface BoxJsInterface {

    /**
     * 活动页通过 unionMessage.postMessage 发来的消息
     */
    void postMessage(String actionData);

    void setWebView(BoxWebView webView);
}
