/*
 * Tests the box page's bridge actions after a middleware reply that names a box page. post() makes
 * a request whose reply carries the box URL, waits for the BoxWebDialog to show, checks that the
 * page loaded that URL and returns the page's JavaScript interface. Tests then send action
 * messages to it as JSON. delivered collects every result the request's callback receives, so each
 * test checks whether and when the held reply reaches the caller and whether the dialog is still
 * open.
 */
package com.velvonex.base.webview;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.sun.net.httpserver.HttpServer;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The box page's actions, sent through its JS bridge as the H5 page would, for a request made
 * the way every middleware helper makes it (HttpHelperUtils.postRequest).
 */
@RunWith(AppTestRunner.class)
public class BoxJsInterfaceImplTest {
    /**
     * Every box reply in these tests points at this URL, and post() checks that the page loaded
     * exactly it.
     */
    private static final String BOX = StandInServer.ROOT + "/page/box";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ResponseResult<JSONObject>> delivered = new ArrayList<>();
    private Activity host;
    private Dialog dialog;
    private WebView page;

    @Before
    public void setUp() {
        // No exit may be recorded before a test starts, since the last test asserts on exitStatus
        // after action 5.
        assertNull(GameDriver.exitStatus);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String reply(int code, String data, String box) {
        // For example reply(200, "{}", BOX) gives code 200, message m200, data {} and the box URL;
        // a reply with an empty box is delivered without opening a page.
        return "{\"code\":" + code + ",\"message\":\"m" + code + "\",\"data\":" + data + ",\"box\":\"" + box + "\"}";
    }

    /** Makes the request and returns the bridge of the box page it opens. */
    private BoxJsInterface post(String url) throws InterruptedException {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("role_id", "r1");
        // delivered::add is the callback, and the box reply is held back from it until a bridge
        // action lets it through.
        HttpHelperUtils.postRequest(host, url, params, "", "", delivered::add);
        // The dialog appears asynchronously, so the looper runs until the latest dialog is a
        // showing BoxWebDialog, for up to five seconds.
        assertTrue(GameDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BoxWebDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        dialog = ShadowDialog.getLatestDialog();
        // The web view's id is looked up by name at run time.
        page = dialog.findViewById(app.getResources().getIdentifier("wv_box", "id", app.getPackageName()));
        assertEquals(BOX, shadowOf(page).getLastLoadedUrl());
        return (BoxJsInterface) shadowOf(page).getJavascriptInterface(BoxJsInterfaceImpl.INTERFACE_NAME);
    }

    @Test
    public void resendCarriesTheCodeAndReceiptFor201AndA200IsDeliveredAsItCame() throws Exception {
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        ConcurrentLinkedQueue<String> replies = new ConcurrentLinkedQueue<>();
        replies.add(reply(201, "{}", BOX));
        replies.add(reply(200, "{\"ok\":1}", ""));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records each request's code and validation headers and its body, then answers with the
        // next queued reply: the 201 box first, then the plain 200.
        server.createContext("/", ex -> {
            seen.add(ex.getRequestHeaders().getFirst("code") + " " + ex.getRequestHeaders().getFirst("validation") + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = replies.poll().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            post("http://127.0.0.1:" + server.getAddress().getPort() + "/mw/get_order")
                    .postMessage("{\"action\":2,\"data\":{\"receipt\":\"rc-9\"}}");
            // The dialog closes as soon as action 2 is posted, before the resent request is
            // answered.
            assertFalse(dialog.isShowing());
            assertTrue(GameDriver.idleUntil(() -> delivered.size() == 1, 5000));
            // Status 1 is what the callback gets for the 200 reply; the 201 box reply itself never
            // reached it.
            assertEquals("1 1", delivered.get(0).getStatusCode() + " " + delivered.get(0).getData().optInt("ok"));
            // The first request had neither header; the resend added 201 and rc-9 and posted the
            // same role_id body.
            assertEquals("[null null {\"role_id\":\"r1\"}, 201 rc-9 {\"role_id\":\"r1\"}]", seen.toString());
        } finally {
            server.stop(0);
        }

        StandInServer.start().setReply("/mw/role_log", reply(200, "{\"n\":7}", BOX));
        // For a box that came with code 200, action 2 sends no new request and delivers the held
        // reply as it came; the server saw only the first request.
        post(StandInServer.ROOT + "/mw/role_log").postMessage("{\"action\":2,\"data\":{\"receipt\":\"rc-9\"}}");
        assertTrue(GameDriver.idleUntil(() -> delivered.size() == 2, 5000));
        assertEquals("1 7", delivered.get(1).getStatusCode() + " " + delivered.get(1).getData().optInt("n"));
        assertFalse(dialog.isShowing());
        assertEquals(1, StandInServer.start().requests("/mw/role_log").size());
    }

    @Test
    public void requestActionPostsTheBodyDeliversAndAnswersThePage() throws Exception {
        StandInServer server = StandInServer.start();
        server.setReply("/mw/role_log", reply(200, "{\"n\":7}", BOX));
        BoxJsInterface bridge = post(StandInServer.ROOT + "/mw/role_log");
        // Action 3 without data does nothing: no delivery and no request.
        bridge.postMessage("{\"action\":3}");
        assertTrue(delivered.isEmpty());
        bridge.postMessage(
                "{\"action\":3,\"data\":{\"uri\":\"/coupon\",\"body\":{\"a\":1,\"b\":\"x\"},\"callback\":\"onBox\",\"close\":0}}");
        // A valid action 3 delivers the held reply straight away, before its own request is
        // answered.
        assertEquals(1, delivered.size());
        assertEquals(7, delivered.get(0).getData().optInt("n"));
        server.setReply("/mw/coupon", reply(200, "{\"c\":2}", ""));
        // The reply's data is passed to the page's callback through a javascript: URL, here
        // onBox({"c":2}); close 0 keeps the dialog open.
        assertTrue(GameDriver.idleUntil(() -> ("javascript:onBox({\"c\":2})").equals(shadowOf(page).getLastLoadedUrl()), 5000));
        // Body values are posted as strings, so the number 1 arrives as "1".
        assertEquals("[{\"a\":\"1\",\"b\":\"x\"}]", server.requests("/mw/coupon").toString());
        assertTrue(dialog.isShowing());

        // A request without a body posts no parameters; the result already went out, so it is not sent again.
        bridge.postMessage("{\"action\":3,\"data\":{\"uri\":\"/coupon\",\"callback\":\"\",\"close\":1}}");
        // With close set to 1 the dialog is dismissed once this second request has gone out.
        assertTrue(GameDriver.idleUntil(() -> server.requests("/mw/coupon").size() == 2, 5000));
        assertEquals("{}", server.requests("/mw/coupon").get(1));
        assertEquals(1, delivered.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aResultSentByAction7IsNotSentAgainWhenThePageClosesLater() throws Exception {
        StandInServer.start().setReply("/mw/role_log", reply(200, "{}", BOX));
        BoxJsInterface bridge = post(StandInServer.ROOT + "/mw/role_log");
        // Action 7 delivers the held reply but leaves the page open.
        bridge.postMessage("{\"action\":7}");
        assertEquals(1, delivered.size());
        assertTrue(dialog.isShowing());
        // Action 4 closes the page, and since the reply already went out nothing more is
        // delivered.
        bridge.postMessage("{\"action\":4}");
        assertEquals(1, delivered.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void browserResizeAndExitActions() throws Exception {
        StandInServer.start().setReply("/mw/role_log", reply(200, "{}", BOX));
        String target = "https://example.com/activity";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers one activity for the view intent, so a chooser can be started for the target.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(target)), browser);
        // Action 6 delivers the reply, closes the page and starts a chooser that wraps a VIEW
        // intent for the target.
        post(StandInServer.ROOT + "/mw/role_log").postMessage("{\"action\":6,\"data\":{\"target\":\"" + target + "\"}}");
        assertEquals(1, delivered.size());
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW + " " + target, view.getAction() + " " + view.getData());

        BoxJsInterface bridge = post(StandInServer.ROOT + "/mw/role_log");
        page.setRight(600); // Robolectric lays out no web view
        // Action 9 sets the height to the page's width times height/width: 600 wide with 300x150
        // gives 600*150/300 = 300.
        bridge.postMessage("{\"action\":9,\"data\":{\"width\":300,\"height\":150}}");
        assertEquals(300, page.getLayoutParams().height);
        page.setRight(1080);
        // 1080*1334/750 = 1920.96, which is truncated to 1920.
        bridge.postMessage("{\"action\":9,\"data\":{\"width\":750,\"height\":1334}}");
        assertEquals(1920, page.getLayoutParams().height);
        // Without a width the size is left as it was, so the height stays 1920.
        bridge.postMessage("{\"action\":9,\"data\":{\"height\":150}}");
        assertEquals(1920, page.getLayoutParams().height);
        assertTrue(dialog.isShowing());
        assertEquals(1, delivered.size());
        try {
            // Action 5 is the only action here that ends the process, and the assertions after it
            // show that the reply was delivered and the dialog closed before the exit.
            bridge.postMessage("{\"action\":5}");
        } catch (SecurityException e) {
            // System.exit, recorded by GameDriver
        }
        assertEquals(Integer.valueOf(0), GameDriver.exitStatus);
        assertEquals(2, delivered.size());
        assertFalse(dialog.isShowing());
    }
}
