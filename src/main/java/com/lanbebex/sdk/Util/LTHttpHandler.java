/*
 * Runs HTTP GET requests on the thread of the looper this handler is bound to, then hands the
 * result to a callback on the main thread through LTUtil.runMainThread. A message's what becomes
 * the request type, its data bundle's "url" string becomes the address, and its obj becomes the
 * callback. A static set, guarded by a static lock, holds the callbacks still waiting for a
 * result. httpGet adds the callback before connecting and disconnect removes it. The main-thread
 * step fires the callback only if it is still in the set, and removes it in the same locked step,
 * so each registration fires at most once.
 */
package com.lanbebex.sdk.Util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

public class LTHttpHandler extends Handler {
    /**
     * The looper chooses the thread that runs handleMessage, and so the thread that does the
     * blocking network work.
     */
    LTHttpHandler(Looper looper) {
        super(looper);
    }

    // 用于记录当前有效的请求，请求回调返回时，如果该请求已被移除，则回调不生效
    private static ReentrantLock s_lock = new ReentrantLock();
    /**
     * Entries follow HashSet equality. If one callback object is used for two requests at once,
     * both share a single entry: the first result to arrive consumes it and the second is dropped.
     */
    private static HashSet<LTUtil.HttpCallback> s_requestSet = new HashSet<LTUtil.HttpCallback>();

    /**
     * Can be called from any thread. A result still pending for cb is then discarded. If the
     * callback has already fired, this has no effect.
     */
    public static void disconnect(LTUtil.HttpCallback cb) {
        s_lock.lock();
        // 这里仅仅是把该请求从请求列表中移除，不进行主动断开连接的操作
        // 让回调不生效，等待请求连接返回或超时后会自动终止，在finally中做断开连接的操作
        s_requestSet.remove(cb);
        s_lock.unlock();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A non-callback obj fails this cast with ClassCastException.
        httpGet(msg.what, msg.getData().getString("url"), (LTUtil.HttpCallback) msg.obj);
    }

    // 在子线程中执行此方法
    public void httpGet(final int requestType, String url, final LTUtil.HttpCallback callback) {
        s_lock.lock();
        s_requestSet.add(callback);
        s_lock.unlock();

        HttpURLConnection httpC = null;
        InputStreamReader inStreamReader;

        // Single-element arrays keep these locals final so the Runnable below can capture them
        // while the try block fills in their contents.
        final int[] resultCode = {-1};
        final String[] resultStr = {""};
        try {
            URL urlStr = new URL(url);
            httpC = (HttpURLConnection) urlStr.openConnection();
            httpC.setConnectTimeout(1000 * 5);
            httpC.setUseCaches(false);
            httpC.setInstanceFollowRedirects(true);
            httpC.setRequestMethod("GET");
            // Opening the input stream sends the request. HttpURLConnection throws IOException
            // here for error statuses, which goes to the catch with code -1 and an empty string.
            inStreamReader = new InputStreamReader(httpC.getInputStream());
            final int code = httpC.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                resultCode[0] = 0;
                BufferedReader r = new BufferedReader(inStreamReader);
                String line;
                resultStr[0] = "";
                // readLine drops line terminators, so a body of "a\nb" arrives as "ab".
                while ((line = r.readLine()) != null) {
                    resultStr[0] += line;
                }
            } else {
                Log.e("lanbebexSdk", "request net error 错误码：" + code);
                resultStr[0] = "错误码：" + code;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("lanbebexSdk", "request connect fail " + e.getMessage());
        } finally {
            if (httpC != null) {
                httpC.disconnect();
            }
        }
        
        // The callback always runs on the main thread, whatever looper did the request.
        LTUtil.runMainThread(new Runnable() {
            @Override
            public void run() {
                // A null callback still makes the request, but its result is simply discarded.
                if (callback != null) {
                    s_lock.lock();
                    // 只有当回调对象还在请求列表中，才进行回调，否则表示该回调已经被主动撤销                   
                    if (s_requestSet.contains(callback)) {
                        s_requestSet.remove(callback);
                        s_lock.unlock();
                        callback.httpCallback(requestType, resultCode[0], resultStr[0]);
                    } else {
                        s_lock.unlock();
                    }
                }
            }
        });
    }
}
