package com.velvonex.project;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.unity3d.player.UnityPlayer;
import com.velvonex.base.bean.ThirdAccountInfo;
import com.velvonex.base.db.AccountDao;
import com.velvonex.core.announcement.AnnouncementActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, login confirmation, the lifecycle while logged in and logout, in one game run. */
@RunWith(AppTestRunner.class)
public class LoginSessionTest {
    private final StandInServer server = StandInServer.start();

    @Test
    public void noticeQqLoginOauthThenConfirmationPauseResumeAndOneLogout() throws Exception {
        server.setReply("/mw/notice", "{\"code\":200,\"message\":\"\",\"data\":{\"title\":\"公告\",\"content\":\"今日维护\"},\"box\":\"\"}");
        GameDriver d = PayTest.started();

        // Login: the notice screen first, the channel dialog only once it is closed.
        d.call("showLoginView");
        assertTrue(d.waitFor(() -> d.front() instanceof AnnouncementActivity, 5000));
        d.click("jh_close");
        // describeFront is the failure message, so a timeout reports what was in front instead of
        // a bare false.
        assertTrue(d.describeFront(), d.waitFor(() -> d.find("lanc_btn_qq_login") != null, 5000));
        assertNotNull(d.find("lanc_btn_weixin_login"));
        d.click("lanc_btn_qq_login");
        // The authCode is "ac_lt_" plus the QQ open id qq_open_id_0001, the same open id the
        // /lt/login request is checked to carry below.
        assertEquals("{\"event\":\"event_platform_sdk_login\",\"data\":{\"result\":0,\"authCode\":\"ac_lt_qq_open_id_0001\"}}",
                d.waitForMessage("event_platform_sdk_login", 5000));
        assertTrue(server.requests("/lt/login").get(0).contains("platform=qq&yyb_app_id="));
        assertTrue(server.requests("/lt/login").get(0).contains("open_id=qq_open_id_0001"));
        // The oauth body is JSON whose content field is Base64 of a second JSON object. Decoding
        // it gives token "sess_" plus the open id and uid "lt_" plus the open id.
        String content = new JSONObject(server.requests("/mw/oauth").get(0)).getString("content");
        JSONObject params = new JSONObject(new String(Base64.getDecoder().decode(content), StandardCharsets.UTF_8));
        assertEquals("sess_qq_open_id_0001", params.getString("token"));
        assertEquals("lt_qq_open_id_0001", params.getString("uid"));
        // Shown means an ImageView is a direct child of the decor view; see floatShown.
        assertTrue(floatShown(d));

        // Confirmation: the account is stored and the user reported online.
        d.call("loginResponse", "{\"accessToken\":\"tok1\",\"userId\":\"u1\",\"uniqueId\":\"x9\"}");
        assertTrue(d.waitFor(() -> !server.requests("/mw/upload_user_up_down_log").isEmpty(), 5000));
        // action 1 in the first up/down report marks the user online; logout later sends action 0
        // as the second report.
        assertTrue(server.requests("/mw/upload_user_up_down_log").get(0).contains("\"action\":1"));
        assertTrue(server.requests("/mw/upload_user_up_down_log").get(0).contains("\"access_token\":\"tok1\""));
        List<ThirdAccountInfo> accounts = AccountDao.getInstance(RuntimeEnvironment.getApplication()).queryAllThirdAccountInfo();
        assertEquals(1, accounts.size());
        assertEquals("u1", accounts.get(0).getUserId());
        assertEquals("tok1", accounts.get(0).getAccessToken());
        assertNull(d.frontDialog());

        // Lifecycle: pause hides the float window, resume shows it again; results reach YSDK.
        d.frontController().pause();
        assertFalse(floatShown(d));
        d.frontController().resume();
        assertTrue(floatShown(d));
        // -1 is Activity.RESULT_OK. The test passes only if YSDK logs exactly these two numbers,
        // so both must be forwarded unchanged.
        shadowOf(d.game()).callOnActivityResult(4711, -1, null);
        assertTrue(ShadowLog.getLogsForTag("YSDK").stream().anyMatch(l -> l.msg.equals("onActivityResult 4711 -1")));

        // Logout: float window gone, offline report, the game told once; a second logout does nothing.
        d.call("showlogoutView");
        assertEquals("{\"event\":\"event_platform_sdk_logout\",\"data\":{\"result\":0}}",
                d.waitForMessage("event_platform_sdk_logout", 5000));
        assertFalse(floatShown(d));
        // Waiting for the second report before logging out again lets the later count of 2 prove
        // the second logout sent none.
        assertTrue(d.waitFor(() -> server.requests("/mw/upload_user_up_down_log").size() == 2, 5000));
        assertTrue(server.requests("/mw/upload_user_up_down_log").get(1).contains("\"action\":0"));
        d.call("showlogoutView");
        d.pump(500);
        // count matches every UnityPlayer message containing the text, so 1 means the second
        // showlogoutView told the game nothing.
        assertEquals(1, count("event_platform_sdk_logout"));
        assertEquals(2, server.requests("/mw/upload_user_up_down_log").size());
        // After logout, a pause and resume must not bring the float window back, unlike the resume
        // while logged in.
        d.frontController().pause().resume();
        assertFalse(floatShown(d));
    }

    /**
     * Only direct children of the game's decor view are checked; an ImageView nested deeper is not
     * found.
     */
    private static boolean floatShown(GameDriver d) {
        ViewGroup decor = (ViewGroup) d.game().getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ImageView) {
                return true;
            }
        }
        return false;
    }

    private static long count(String text) {
        return UnityPlayer.getMessages().stream().filter(m -> m.contains(text)).count();
    }
}
