/*
 * Checks what a failed middleware request hands to its HttpCallBack. The recorder flattens each
 * result into its status code, whether it ran on the main looper, and its message. awaitAnswer
 * waits up to twenty seconds for that answer and then clears it, so the next request starts empty.
 * Every case expects status 0, delivery on the main thread and the exception's text in the
 * message.
 */
package com.velvonex.base.network.base;

import android.app.Application;
import android.os.Looper;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Failed requests, as the middleware's requests meet them. */
@RunWith(AppTestRunner.class)
public class HttpRequestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String answer;

    private final HttpCallBack<JSONObject> recorder = new HttpCallBack<JSONObject>() {
        @Override
        public void onFinished(ResponseResult<JSONObject> result) {
            // For example "0 true java.io.IOException: HTTP 404" means status 0, delivered on the
            // main thread, then the message.
            answer = result.getStatusCode() + " " + (Looper.myLooper() == Looper.getMainLooper()) + " " + result.getMessage();
        }
    };

    private String awaitAnswer() {
        assertTrue(new GameDriver().waitFor(() -> answer != null, 20000));
        String got = answer;
        // Clearing the field makes the next awaitAnswer wait for a fresh result instead of
        // returning the previous one.
        answer = null;
        return got;
    }

    @Test
    public void replyThatIsNotJsonEndsInFailureWithItsMessage() {
        StandInServer.start().setReply("/mw/oauth", "<html>502 Bad Gateway</html>");
        // The reply is HTML, so parsing it as JSON throws, and that exception's text becomes the
        // message.
        HttpHelperUtils.oauth(app, "e30=", recorder);

        String got = awaitAnswer();
        assertTrue(got, got.startsWith("0 true ") && got.contains("JSONException"));
    }

    @Test
    public void refusedConnectionAndHttpErrorEndInFailureWithTheirMessage() throws Exception {
        int closedPort;
        // Port 0 picks a free port, and closing the socket at once leaves nothing listening there,
        // so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        HttpHelperUtils.postRequest(app, "http://127.0.0.1:" + closedPort + "/mw/init", new TreeMap<String, Object>(), "", "", recorder);
        String got = awaitAnswer();
        assertTrue(got, got.startsWith("0 true ") && got.contains("ConnectException"));

        // A path with no reply set gives HTTP 404, which shows up as an IOException message while
        // the status stays 0.
        HttpHelperUtils.postRequest(app, StandInServer.ROOT + "/none", new TreeMap<String, Object>(), "", "", recorder);
        assertEquals("0 true java.io.IOException: HTTP 404", awaitAnswer());
    }
}
