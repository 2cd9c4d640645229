/*
 * Stand-in for the game's servers, which can't be had here: one small HTTP server on 127.0.0.1:18765
 * that plays the middleware server (/mw, POST of a JSON body, reply envelope {code,message,data,box}),
 * the channel server (/lt, GET with a query), the game server's COS-sign endpoint (/cos/sign) and the
 * update package host (/pkg/<name>.apk), plus the agreement pages that /mw/init points to (/page/...).
 * Each reply carries every section the client reads, built from the request where it carries the value.
 * Tests may replace the reply of one path (setReply) and read what was sent to it (requests).
 */
package com.dj.game.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final int PORT = 18765;
    public static final String ROOT = "http://127.0.0.1:" + PORT;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The update package served under /pkg/ */
    private static final byte[] APK = new byte[16 * 1024];
    private static StandInServer sInstance;

    private final Map<String, String> mReplies = new ConcurrentHashMap<>();
    private final Map<String, List<String>> mRequests = new ConcurrentHashMap<>();
    private final Set<String> mSeenUids = ConcurrentHashMap.newKeySet();

    /** Starts the server once per JVM and returns it (later calls return the same instance). */
    public static synchronized StandInServer start() {
        if (sInstance == null) {
            StandInServer server = new StandInServer();
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                http.createContext("/", server::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server can't listen on " + PORT, e);
            }
            sInstance = server;
        }
        return sInstance;
    }

    /** Replaces the whole reply body of one path (e.g. "/mw/notice"); the text is sent as-is. */
    public void setReply(String path, String body) {
        mReplies.put(path, body);
    }

    /** Clears the replaced replies, the request log and the users seen by /mw/oauth. */
    public void reset() {
        mReplies.clear();
        mRequests.clear();
        mSeenUids.clear();
    }

    /** The body (POST) or raw query (GET) of each request made to the path, oldest first. */
    public List<String> requests(String path) {
        List<String> list = mRequests.get(path);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String request = "POST".equals(ex.getRequestMethod()) ? readBody(ex.getRequestBody())
                    : ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            mRequests.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<String>())).add(request);
            String reply = mReplies.get(path);
            if (reply != null) {
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/mw/")) {
                JsonObject envelope = o("code", 200, "message", "", "data", middleware(path.substring(3), body(request)), "box", "");
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/lt/")) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(channel(path.substring(3), query(request))).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/cos/sign")) {
                String sign = Base64.getEncoder().encodeToString(("sign?" + request).getBytes(StandardCharsets.UTF_8));
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o("sign", sign)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/pkg/") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", APK);
            } else if (path.startsWith("/page/")) {
                String html = "<html><body><h3>" + path.substring(6) + "</h3></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    /** The "data" of each middleware reply; path is without the /mw prefix. */
    private JsonObject middleware(String path, JsonObject req) {
        String token = str(req, "access_token");
        switch (path) {
            case "/init":
                return o("url", o("register_agreement_url", ROOT + "/page/register", "privacy_agreement_url", ROOT + "/page/privacy",
                                "go_url", ROOT + "/page/pay", "certification_customer_url", ROOT + "/page/customer",
                                "coupon_desc_url", ROOT + "/page/coupon"),
                        "switch", o("onekey", 0, "privacy_agreement", 1, "register_agreement", 1),
                        "switch_param", o("onekey_appid", ""),
                        "sdk", o("enable", 0, "id", "", "secret", "", "discount", 0, "active_rm", 0, "register_rm", 0, "pay_rm", 0));
            case "/device_active":
                return o("users", o("enable", 0, "list", new JsonArray()),
                        "log", o("online", 1, "role", 1, "event", 1, "app", 1),
                        "contact", o("mp", "", "mp_key", ""),
                        "up", o("enable", 0, "force", 0, "url", ROOT + "/pkg/update.apk", "size", String.valueOf(APK.length)),
                        "login_prompt", o("enable", 0, "times", 0, "content", ""),
                        "order_polling", o("times", 3, "interval", 5));
            case "/notice":
                return o("title", "", "content", "");
            case "/oauth": {
                JsonObject login = decodeContent(str(req, "content"));
                String uid = str(login, "uid");
                return o("authorize_code", "ac_" + uid, "is_first", mSeenUids.add(uid) ? 1 : 0, "extra", "");
            }
            case "/user_info_detail":
                return o("user", o("username", "u_" + token, "phone", "", "real_name", "测试用户", "id_card", "110101********0011",
                                "interval", 60, "age", 30, "is_adult", true),
                        "certification", o("certification_status", 0, "certification_pi", "pi_" + token,
                                "certification_failure_time", 0, "certification_failure_content", "", "auth_identity", 0,
                                "country_certification", 0, "strict_tourist_mode", 0));
            case "/certification": {
                String idCard = str(req, "id_card");
                int age = idCard.length() >= 10 && idCard.substring(6, 10).matches("\\d{4}")
                        ? Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(idCard.substring(6, 10)) : 0;
                return o("is_adult", age >= 18, "certification_status", 0, "certification_pi", "pi_" + Integer.toHexString(idCard.hashCode()),
                        "certification_failure_time", 0, "certification_failure_content", "");
            }
            case "/get_order":
                return o("go", o("number", "mw_" + str(req, "out_number"), "notify", ROOT + "/mw/notify"));
            case "/order_query": {
                JsonElement numbers = req.get("numbers");
                if (numbers != null && numbers.isJsonArray()) {
                    return o("go", numbers);
                }
                JsonArray go = new JsonArray();
                for (String n : str(req, "numbers").replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                    if (!n.isEmpty()) {
                        go.add(n);
                    }
                }
                return o("go", go);
            }
            default: // upload_user_up_down_log, heartbeat, role_log, log_app and the rest
                return new JsonObject();
        }
    }

    /** The whole reply of each channel request; path is without the /lt prefix. */
    private JsonObject channel(String path, Map<String, String> q) {
        switch (path) {
            case "/login": {
                String openId = get(q, "open_id");
                return o("ret", 0, "data", o("user_id", "lt_" + openId, "session_id", "sess_" + openId, "exchange_rate", "10"));
            }
            case "/order/create": {
                String cpOrder = q.containsKey("cp_order_id") ? q.get("cp_order_id") : get(q, "order_id");
                return o("ret", 0, "data", o("order_id", "lt_" + cpOrder));
            }
            case "/privacy":
                return o("ret", 0, "data", o("privacy_switch", 1, "privacy_title", "隐私政策",
                        "privacy_content", "欢迎使用本游戏。\\n我们会依据隐私政策收集、使用和保护您的个人信息。\\n点击“同意”即表示您已阅读并同意隐私政策。"));
            default: // /pay/ysdk, /role/report
                return o("ret", 0, "data", new JsonObject());
        }
    }

    /** Decodes the Base64 login params leniently (standard or URL-safe, padding optional). */
    private static JsonObject decodeContent(String content) {
        try {
            String b64 = content.replaceAll("\\s", "").replace('-', '+').replace('_', '/').replace("=", "");
            return body(new String(Base64.getDecoder().decode(b64 + "==".substring(0, (4 - b64.length() % 4) % 4)), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return new JsonObject();
        }
    }

    /** A JSON object from alternating names and values. */
    private static JsonObject o(Object... kv) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            json.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return json;
    }

    private static JsonObject body(String text) {
        try {
            JsonElement json = JsonParser.parseString(text);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                map.put(pair, "");
            }
        }
        return map;
    }

    private static String get(Map<String, String> q, String key) {
        return q.containsKey(key) ? q.get(key) : "";
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
