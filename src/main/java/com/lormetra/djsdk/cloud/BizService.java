/*
 * Fetches a COS signature from the game server with a GET request and reads the sign field from
 * the JSON reply. Both public methods go through requestSign and differ only in whether once=1 is
 * appended. Any failure (a non-200 status, an I/O error or bad JSON) is logged and yields an empty
 * string, so callers must treat "" as meaning there is no signature.
 */
package com.lormetra.djsdk.cloud;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向游戏服务端获取 COS 签名。Blocks the calling thread; the server replies {"sign":"..."}.
 */
public class BizService {
    private static final String TAG = "BizService";

    /**
     * 单次有效签名 (once=1), for createDir and deleteFile. "" on failure.
     */
    public static String getSignOnce(String serverUrl) {
        return requestSign(serverUrl, true);
    }

    /**
     * 多次有效签名, for upload. "" on failure.
     */
    public static String getSign(String serverUrl) {
        return requestSign(serverUrl, false);
    }

    private static String requestSign(String url, boolean once) {
        HttpURLConnection conn = null;
        try {
            if (once) {
                // Appends with & when the URL already has a query, otherwise with ?; "x" becomes
                // "x?once=1" and "x?a=1" becomes "x?a=1&once=1".
                url += (url.contains("?") ? "&" : "?") + "once=1";
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "get sign failed, http code " + conn.getResponseCode());
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            // A reply without a sign field also gives "".
            return new JSONObject(out.toString("UTF-8")).optString("sign", "");
        } catch (Exception e) {
            Log.w(TAG, "get sign failed: " + e);
            return "";
        } finally {
            // Runs on every path, including the early return for a bad status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
