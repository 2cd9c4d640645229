/*
 * Sends one JSON POST and delivers the outcome on the main thread. A caller configures it through
 * HttpRequestBuilder (context, URL, parameters, and optional code and validation headers) and then
 * calls execute. execute starts a named worker thread that runs post and parses the reply into a
 * JSONObject. It then posts either onSuccess or onFail to a Handler bound to the context's main
 * looper. Each request object serves a single call and shares no state with other requests.
 */
package com.velvonex.base.network.base;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvonex.base.utils.Log;
import com.velvonex.core.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求：参数以 JSON 请求体 POST，在子线程执行，结果回调到主线程
 */
public class HttpRequest {

    /**
     * Used for both the connect and the read phase, so an unresponsive server can hold the worker
     * thread for up to 15 seconds in each phase.
     */
    private static final int TIMEOUT = 15 * 1000;

    private Context mContext;
    private String mUrl;
    /**
     * Because a TreeMap keeps its keys sorted, Gson writes the body's fields in the same order on
     * every call.
     */
    private TreeMap<String, Object> mParams;
    private String mCode;
    private String mValidation;

    private HttpRequest() {
    }

    private void execute(final CallBack callBack) {
        // Created on the caller's thread before the worker starts, so mContext must already be
        // set; without it this line throws a NullPointerException right away.
        final Handler handler = new Handler(mContext.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                // Two kinds of error become a ResponseFailure holding the exception's toString
                // text: any IOException from post, including the non-200 case, and a JSONException
                // when the body is not a JSON object.
                try {
                    final ResponseSuccess success = new ResponseSuccess(new JSONObject(post()));
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(success);
                        }
                    };
                } catch (IOException | JSONException e) {
                    final ResponseFailure failure = new ResponseFailure(e.toString());
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail(failure);
                        }
                    };
                }
                // Both outcomes go through this one post, so the callback runs on the main thread
                // and never on the worker.
                handler.post(result);
            }
        }, "HttpRequest").start();
    }

    /**
     * 发送请求并返回响应内容。code、validation 请求头只在有值时带上，非 200 的 HTTP 状态按失败处理
     */
    private String post() throws IOException {
        // If no parameters were set, Gson writes the JSON literal null as the body.
        String body = new Gson().toJson(mParams);
        // Logged at verbose level through Log.s because the body can contain tokens and user data.
        Log.s("request " + mUrl + " " + body);
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        InputStream in = null;
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (!TextUtils.isEmpty(mCode)) {
                connection.setRequestProperty("code", mCode);
            }
            if (!TextUtils.isEmpty(mValidation)) {
                connection.setRequestProperty("validation", mValidation);
            }
            // All headers must be set before this call opens the connection; setting a request
            // property afterwards throws IllegalStateException.
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            } finally {
                IOUtils.close(out);
            }
            // Any status other than 200, including other 2xx codes such as 201 or 204, becomes an
            // IOException and therefore reaches onFail.
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + responseCode);
            }
            in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // Reads 4 KB at a time until end of stream. The whole body is collected before UTF-8
            // decoding so that a multibyte character is never split at a chunk boundary.
            while ((length = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, length);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs on both success and failure; the output stream was already closed by the inner
            // finally.
            IOUtils.close(in);
            connection.disconnect();
        }
    }

    /**
     * Each builder owns exactly one HttpRequest. Calling execute twice on the same builder
     * therefore sends the same request twice, using whatever fields were last set.
     */
    public static class HttpRequestBuilder {

        private final HttpRequest mRequest = new HttpRequest();

        public HttpRequestBuilder addContext(Context context) {
            mRequest.mContext = context;
            return this;
        }

        public HttpRequestBuilder addUrl(String url) {
            mRequest.mUrl = url;
            return this;
        }

        public HttpRequestBuilder addParams(TreeMap<String, Object> params) {
            mRequest.mParams = params;
            return this;
        }

        public HttpRequestBuilder addCodeHeader(String code) {
            mRequest.mCode = code;
            return this;
        }

        public HttpRequestBuilder addValidationHeader(String validation) {
            mRequest.mValidation = validation;
            return this;
        }

        public void execute(CallBack callBack) {
            mRequest.execute(callBack);
        }
    }
}
