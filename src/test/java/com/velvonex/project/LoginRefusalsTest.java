package com.velvonex.project;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.unity3d.player.UnityPlayer;
import com.velvonex.base.db.AccountDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Refused logins give the game no login event; a confirmation without user id stops at once. */
@RunWith(AppTestRunner.class)
public class LoginRefusalsTest {
    private final StandInServer server = StandInServer.start();

    @Test
    public void refusedChannelLoginAndRefusedOauthSendNoEventEmptyUserIdConfirmsNothing() {
        server.setReply("/lt/login", "{\"ret\":1,\"msg\":\"denied\"}");
        GameDriver d = PayTest.started();

        d.call("showLoginView");
        assertTrue(d.waitFor(() -> d.find("lanc_btn_qq_login") != null, 5000));
        d.click("lanc_btn_qq_login");
        // Waiting for exactly one /lt/login request comes before the pause. Without it, the empty
        // /mw/oauth check could pass only because nothing had been sent yet.
        assertTrue(d.waitFor(() -> server.requests("/lt/login").size() == 1, 5000));
        d.pump(500);
        assertTrue(server.requests("/mw/oauth").isEmpty());

        // Again with the kept sign-in: the channel accepts it, the middleware refuses the oauth.
        server.reset();
        server.setReply("/mw/oauth", "{\"code\":500,\"message\":\"refused\",\"data\":{},\"box\":\"\"}");
        d.call("showLoginView");
        assertTrue(d.waitFor(() -> server.requests("/mw/oauth").size() == 1, 5000));
        d.pump(500);
        // This checks what the game sees: no message sent to UnityPlayer carries the login event,
        // from either refusal.
        assertFalse(UnityPlayer.getMessages().stream().anyMatch(m -> m.contains("event_platform_sdk_login")));

        // userId is empty here. The confirmation must stop before the user-info request, the
        // up/down report and the account store, all checked below.
        d.call("loginResponse", "{\"accessToken\":\"tok1\",\"userId\":\"\",\"uniqueId\":\"\"}");
        d.pump(1000);
        assertTrue(server.requests("/mw/user_info_detail").isEmpty());
        assertTrue(server.requests("/mw/upload_user_up_down_log").isEmpty());
        // This reads the app's AccountDao on the Robolectric application, so zero rows means the
        // confirmation stored nothing.
        assertEquals(0, AccountDao.getInstance(RuntimeEnvironment.getApplication()).queryAllThirdAccountInfo().size());
    }
}
