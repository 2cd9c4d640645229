/*
 * Bridges an in-app web page to native code. The page calls postMessage on the object registered
 * under INTERFACE_NAME, passing JSON whose action number picks the step. Most actions first hand
 * the pending result held by BoxWebDialog to its callback through sendResult and then close the
 * dialog. Others post a server request and answer the page through a named JavaScript function,
 * open a link in a browser, end the process, or resize the WebView. setWebView must run before
 * messages arrive, and because page calls come in on a WebView background thread, every view
 * change is posted to the UI thread.
 */
package com.velvonex.base.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.url.RequestUrl;
import com.velvonex.base.utils.Log;

import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className: BoxJsInterfaceImpl
 * @classDescription: 盒子活动页与Java相互通讯接口
 * @see BoxJsInterface
 */
public class BoxJsInterfaceImpl implements BoxJsInterface {

    /**
     * Set after construction by setWebView; touched only through post or runOnUiThread so view
     * work runs on the UI thread.
     */
    private BoxWebView mWebView;
    private final Context context;
    private BoxWebDialog mBoxWebDialog;

    public static final String INTERFACE_NAME = "unionMessage";

    public BoxJsInterfaceImpl(Context context, BoxWebDialog boxWebDialog) {
        this.context = context;
        this.mBoxWebDialog = boxWebDialog;
    }

    /**
     * @description 关闭WEB对话框
     * @params []
     * @return void
     */
    private void closeWebDialog() {
        // post queues destroy on the UI thread because postMessage runs off it; the dialog kept in
        // mBoxWebDialog is dismissed even when sendResult has already cleared the static instance.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.destroy();       // 通过post在WebView所在线程中销毁
            }
        });
        mBoxWebDialog.dismiss();
    }

    /**
     * @description 退出游戏
     * @params []
     * @return void
     */
    private void exitGame() {
        System.exit(0);
    }

    /**
     * @description 打开网页
     * @params [url]
     * @return void
     */
    private void openUrlInBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context, "链接错误或无浏览器", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @description 发送网络请求
     * @params [url, body, callbackName, isClose]
     * @return void
     */
    private void sendRequest(String url, JSONObject body, final String callbackName, int isClose) {
        Iterator<String> it = body.keys();
        TreeMap<String, Object> parameter = new TreeMap<>();
        while (it.hasNext()) {
            String key = it.next();
            // Each body value is copied as text via optString, so numbers and nested objects reach
            // the request as strings; TreeMap orders the parameters by key.
            parameter.put(key, body.optString(key));
        }
        HttpHelperUtils.postRequest(context, RequestUrl.BASE_URL + url, parameter, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> response) {
                        // Only a status code of 1 with a non-empty callback answers the page;
                        // optString returns "" for a missing callback, so callbackName is never
                        // null here.
                        if (response.getStatusCode() == 1 && !callbackName.isEmpty()) {
                            onCallback(callbackName, response.getData().toString());
                        }
                    }
                });
    }

    /**
     * @description H5回调接口
     * @params [method, data]
     * @return void
     */
    private void onCallback(final String method, final String data) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                Log.d("BoxJsInterfaceImpl callback method = " + method + ", params = " + data);
                // The data is spliced in as a JavaScript argument, e.g. method onDone with data
                // {"a":1} runs onDone({"a":1}), so data must be JSON text.
                mWebView.loadUrl("javascript:" + method + "(" + data + ")");
            }
        });
    }

    /**
     * @description 接收H5即时请求
     * @params [actionData]
     * @return void
     */
    @JavascriptInterface
    @Override
    public void postMessage(final String actionData) {
        Log.d("actionData:" + actionData);
        try {
            final JSONObject jsonData = new JSONObject(actionData);
            // optInt gives 0 for a missing or non-numeric action, which falls to the default
            // branch and does nothing.
            final int action = jsonData.optInt("action");
            final JSONObject data = jsonData.optJSONObject("data");
            switch (action) {
                case 1:
                    BoxWebDialog.getInstance(context).sendResult();
                    closeWebDialog();
                    break;
                case 2:
                    // Without a data object this action returns early: no result is sent and the
                    // dialog stays open.
                    if (data == null) {
                        return;
                    }
                    // With any stored response code other than "201" or "202" the stored result is
                    // sent as is; for those two codes the original request is posted again with
                    // the page's receipt, and its answer reaches the callback instead.
                    if (!"201".equals(BoxWebDialog.getInstance(context).getResponseCode())
                            && !"202".equals(BoxWebDialog.getInstance(context).getResponseCode())) {
                        BoxWebDialog.getInstance(context).sendResult();
                    } else {
                        BoxWebDialog.getInstance(context).resendRequest(data.optString("receipt"));
                    }
                    closeWebDialog();
                    break;
                case 3:
                    if (data == null) {
                        return;
                    }
                    String url = data.optString("uri");
                    JSONObject body = data.optJSONObject("body");
                    String callback = data.optString("callback");
                    int isClose = data.optInt("close");
                    // A missing body becomes an empty object so sendRequest can iterate its keys;
                    // the stored result is sent at once, without waiting for the server reply.
                    sendRequest(url, body == null ? new JSONObject() : body, callback, isClose);
                    BoxWebDialog.getInstance(context).sendResult();
                    if (isClose == 1) {
                        closeWebDialog();
                    }
                    break;
                case 4:
                    BoxWebDialog.getInstance(context).sendResult();
                    closeWebDialog();
                    break;
                case 5:
                    BoxWebDialog.getInstance(context).sendResult();
                    closeWebDialog();
                    exitGame();
                    break;
                case 6:
                    if (data == null) {
                        return;
                    }
                    BoxWebDialog.getInstance(context).sendResult();
                    // getString throws JSONException when target is absent; the catch below then
                    // prints it after the result was already sent, and the dialog is not closed.
                    openUrlInBrowser(data.getString("target"));
                    closeWebDialog();
                    break;
                case 7:
                    BoxWebDialog.getInstance(context).sendResult();
                    break;
                case 8:
                    if (data == null) {
                        return;
                    }

                    final int type = data.optInt("type");
                    final String callbackMethod = data.optString("callback");
                    break;
                case 9:
                    if (data == null) {
                        return;
                    }

                    final int width = data.optInt("width");
                    final int height = data.optInt("height");
                    // A zero width would make the scale below infinite, so the message is ignored.
                    if (width == 0) {
                        return;
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Keeps the page's aspect ratio at the view's current width: e.g. a
                            // 360 by 200 page in a 1080-pixel-wide view gives scale 3 and a height
                            // of 600 pixels.
                            float scale = (float) mWebView.getWidth() / width;
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * scale));
                            mWebView.setLayoutParams(params);
                        }
                    });
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON from the page is only printed; nothing is sent back to it.
            e.printStackTrace();
        }
    }

    /**
     * @description 设置webView
     * @params [webView]
     * @return void
     */
    @Override
    public void setWebView(BoxWebView webView) {
        this.mWebView = webView;
    }
}
