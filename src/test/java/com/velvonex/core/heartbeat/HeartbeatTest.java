/*
 * Checks the game-time heartbeat for a minor. In these tests the user info reply describes a
 * 12-year-old non-adult with interval 1, and the heartbeat reply carries a popover. The first test
 * logs in through PayTest and expects the following: the popover text, a heartbeat body with the
 * token and interval, and repeated beats. It then expects the popover's left button to log out and
 * stop further beats. The second test drives GameTimeHeartbeatTask directly. It shows that a stop
 * issued before the user info reply prevents any beat, and that one stop ends what two starts
 * began.
 */
package com.velvonex.core.heartbeat;

import android.app.Activity;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.project.PayTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A certified minor: game-time heartbeat from login, the server's limit popover, logout stops it; starts and stops around the pending user info. */
@RunWith(AppTestRunner.class)
public class HeartbeatTest {
    /**
     * Replies set on this server answer the app's calls, and every request the app makes is read
     * back from it by path.
     */
    private final StandInServer server = StandInServer.start();

    @Test
    public void minorsHeartbeatShowsThePopoverWhoseLeftButtonLogsOutAndStopsIt() {
        // The user info marks the account as a minor with interval 1, and the heartbeat body is
        // expected to echo that interval.
        server.setReply("/mw/user_info_detail", "{\"code\":200,\"message\":\"\",\"box\":\"\",\"data\":{\"user\":{\"age\":12,"
                + "\"is_adult\":false,\"interval\":1},\"certification\":{\"certification_status\":0,\"auth_identity\":1}}}");
        server.setReply("/mw/heartbeat", "{\"code\":200,\"message\":\"\",\"box\":\"\",\"data\":{\"popover\":"
                + "{\"title\":\"健康游戏提示\",\"content\":\"今日游戏时间已用完\"}}}");
        GameDriver d = PayTest.loggedIn("lanc_btn_qq_login");
        assertTrue(d.waitFor(() -> "今日游戏时间已用完".equals(PayTest.text(d, "tv_message")), 5000));
        assertEquals("健康游戏提示", PayTest.text(d, "tv_title"));
        // The first beat must carry the login token tok1 and the interval taken from the user
        // info.
        String beat = server.requests("/mw/heartbeat").get(0);
        assertTrue(beat, beat.contains("\"access_token\":\"tok1\"") && beat.contains("\"interval\":1"));
        // A second beat within 3 s shows the task repeats rather than firing once.
        assertTrue(d.waitFor(() -> server.requests("/mw/heartbeat").size() >= 2, 3000));

        d.click("tv_left");
        assertNotNull(d.waitForMessage("{\"event\":\"event_platform_sdk_logout\",\"data\":{\"result\":0}}", 5000));
        // Counting after the logout event and pumping 2.5 s with the count unchanged shows the
        // logout stopped the repeating beat.
        int beats = server.requests("/mw/heartbeat").size();
        d.pump(2500);
        assertEquals(beats, server.requests("/mw/heartbeat").size());
    }

    @Test
    public void stopBeforeTheUserInfoReplyStartsNothingAndTwoStartsRunOneHeartbeat() {
        server.setReply("/mw/user_info_detail", "{\"code\":200,\"message\":\"\",\"box\":\"\",\"data\":{\"user\":{\"age\":12,"
                + "\"is_adult\":false,\"interval\":1},\"certification\":{\"certification_status\":0,\"auth_identity\":1}}}");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfo user = new UserInfo();
        user.setAccessToken("tok1");
        GameTimeHeartbeatTask task = GameTimeHeartbeatTask.getInstance();
        // Stop is called right after start, before the user info reply can arrive. The checks
        // below show the user info request still goes out once, but no beat follows.
        task.startGameTimeHeartBeat(game, user, -1, -1, null);
        task.stopGameTimeHeartbeat();
        assertTrue(GameDriver.idleUntil(() -> server.requests("/mw/user_info_detail").size() == 1, 5000));
        // A predicate that never holds makes idleUntil just idle the looper for the full 1.5 s,
        // giving a wrongly started beat time to show up.
        GameDriver.idleUntil(() -> false, 1500);
        assertTrue(server.requests("/mw/heartbeat").isEmpty());

        // Two back-to-back starts followed by one stop must leave no beat running, so the second
        // start cannot leave an extra timer behind.
        task.startGameTimeHeartBeat(game, user, -1, -1, null);
        task.startGameTimeHeartBeat(game, user, -1, -1, null);
        assertTrue(GameDriver.idleUntil(() -> !server.requests("/mw/heartbeat").isEmpty(), 5000));
        GameDriver.idleUntil(() -> false, 500);
        task.stopGameTimeHeartbeat();
        int beats = server.requests("/mw/heartbeat").size();
        GameDriver.idleUntil(() -> false, 2500);
        assertEquals(beats, server.requests("/mw/heartbeat").size());
    }
}
