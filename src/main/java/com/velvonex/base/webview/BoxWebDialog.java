/*
 * Shows a non-cancelable dialog holding a BoxWebView that loads a page, and carries a pending
 * server result until the page decides what happens to it. Callers get the shared instance from
 * getInstance, fill it through the chained setters, then call show. The page's messages, handled
 * by BoxJsInterfaceImpl, end in sendResult or resendRequest. Both pass the result, or a repeated
 * request, to the stored callback and drop the shared instance so the next getInstance builds a
 * new dialog.
 */
package com.velvonex.base.webview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.ResourceUtils;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * @className: BoxWebDialog
 * @classDescription: 盒子WEB端活动
 */
public class BoxWebDialog extends Dialog {

    private BoxWebView boxWebView;
    private final Context mContext;
    /**
     * Shared instance; replaced when a different Context is passed and cleared after a result is
     * sent or a request is resent.
     */
    private static BoxWebDialog mBoxWebDialog;
    private String mBoxUrl, mResponseCode, mUrl;  // mBoxUrl：活动页地址
    private HttpCallBack<JSONObject> mHttpCallBack;
    private ResponseResult<JSONObject> mResponseResult;
    private TreeMap<String, Object> mTreeMap;

    private BoxWebDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "jh_base_dialog_style"));
        this.mContext = context;
    }

    /**
     * @description 单例模式
     * @params [context]
     * @return com.velvonex.base.webview.BoxWebDialog
     */
    public static BoxWebDialog getInstance(Context context) {
        // Contexts are compared by identity, so each Activity gets its own dialog; a new Context
        // discards every value set on the old instance.
        if (mBoxWebDialog == null || mBoxWebDialog.mContext != context) {
            mBoxWebDialog = new BoxWebDialog(context);
        }
        return mBoxWebDialog;
    }

    /**
     * @description 初始化WEB对话框，获取需要的控件
     * @params []
     * @return void
     */
    private void initView() {
        boxWebView = findViewById(ResourceUtils.getId(mContext, "wv_box"));
    }

    /**
     * @description 刷新WEB内容
     * @params []
     * @return void
     */
    private void refreshView() {
        // A new bridge is built on every show and registered before loadUrl, because a JavaScript
        // interface becomes visible only to pages loaded after it is added.
        BoxJsInterfaceImpl boxJsInterface = new BoxJsInterfaceImpl(mContext, this);
        boxWebView.addJavascriptInterface(boxJsInterface, BoxJsInterfaceImpl.INTERFACE_NAME);
        if (!TextUtils.isEmpty(mBoxUrl)) {
            boxWebView.loadUrl(mBoxUrl);
        }
        // 采用透明背景
        boxWebView.setBackgroundColor(Color.TRANSPARENT);
        // setBackgroundColor installs a color drawable just before, so getBackground is not null
        // here.
        boxWebView.getBackground().setAlpha(0);
        boxJsInterface.setWebView(boxWebView);
    }

    public String getResponseCode() {
        return mResponseCode;
    }

    public ResponseResult<JSONObject> getResponseResult() {
        return mResponseResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name through ResourceUtils, so the layout must
        // contain a view named wv_box for initView to find.
        setContentView(ResourceUtils.getLayoutId(mContext, "jh_base_box_webview_dialog"));
        setCanceledOnTouchOutside(false);
        // Back presses and outside touches cannot close the dialog, so only the page's actions end
        // it.
        setCancelable(false);
        initView();
    }

    /**
     * @description 重新发送交易
     * @params [receipt]
     * @return void
     */
    public void resendRequest(String receipt) {
        // Repeats the stored request with the stored url, parameters and response code plus the
        // page's receipt; the server's answer goes to mHttpCallBack instead of the stored result.
        HttpHelperUtils.postRequest(mContext, mUrl, mTreeMap, mResponseCode, receipt, mHttpCallBack);
        mBoxWebDialog = null;
    }

    /**
     * @description 发送交易结果回调
     * @params []
     * @return void
     */
    public void sendResult() {
        // An action after the result went out reaches a fresh instance with no callback, so the
        // result goes out once.
        if (mHttpCallBack != null) {
            mHttpCallBack.onFinished(mResponseResult);
        }
        mBoxWebDialog = null;
    }

    /**
     * @description 设置Box活动页地址
     * @params [url]
     * @return com.velvonex.base.webview.BoxWebDialog
     */
    public BoxWebDialog setBoxUrl(String url) {
        this.mBoxUrl = url;
        return this;
    }

    /**
     * @description 设置网络回调
     * @params [httpCallBack]
     * @return com.velvonex.base.webview.BoxWebDialog
     */
    public BoxWebDialog setHttpCallBack(HttpCallBack<JSONObject> httpCallBack) {
        this.mHttpCallBack = httpCallBack;
        return this;
    }

    /**
     * @description 设置Response Code
     * @params [code]
     * @return com.velvonex.base.webview.BoxWebDialog
     */
    public BoxWebDialog setResponseCode(String code) {
        this.mResponseCode = code;
        return this;
    }

    /**
     * @description 设置Response Result
     * @params [responseResult]
     * @return com.velvonex.base.webview.BoxWebDialog
     */
    public BoxWebDialog setResponseResult(ResponseResult<JSONObject> responseResult) {
        this.mResponseResult = responseResult;
        return this;
    }

    /**
     * @description 设置网络参数
     * @params [treeMap]
     * @return com.velvonex.base.webview.BoxWebDialog
     */
    public BoxWebDialog setTreeMap(TreeMap<String, Object> treeMap) {
        this.mTreeMap = treeMap;
        return this;
    }

    /**
     * @description 设置请求地址
     * @params [url]
     * @return com.velvonex.base.webview.BoxWebDialog
     */
    public BoxWebDialog setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    /**
     * @description 展示对话框
     * @params []
     * @return void
     */
    @Override
    public void show() {
        // super.show() runs onCreate on the first show, which finds boxWebView; refreshView needs
        // that view, so it must come second. The page url is read only here, so setBoxUrl must be
        // called before show.
        super.show();
        refreshView();
    }
}
