/*
 * Logs in through PayTest and sends role data with sendExtendData. For each call it checks the
 * role_log request, the channel report on /lt/role/report and the YSDK log lines. A role without
 * power sends nothing. Then role_log replies with a popover: limit 0 shows a dialog with a close
 * button, and limit 1 shows a button that exits with status 0.
 */
package com.velvonex.core.role;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.velvonex.project.PayTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Role reports for login, create and levelup, a bad role, and the server's popovers. */
@RunWith(AppTestRunner.class)
public class RoleReportTest {
    private final StandInServer server = StandInServer.start();

    @Test
    public void eachTypeReachesMiddlewareChannelAndYsdkBadRoleNothingPopoverTipsOrExits() {
        GameDriver d = PayTest.loggedIn("lanc_btn_qq_login");
        d.call("sendExtendData", "login", PayTest.ROLE);
        d.call("sendExtendData", "create", PayTest.ROLE);
        // Levelup is sent with roleLevel 6 so the third role_log can be told apart from the first
        // two.
        d.call("sendExtendData", "levelup", PayTest.ROLE.replace("\"roleLevel\":5", "\"roleLevel\":6"));
        assertTrue(d.waitFor(() -> server.requests("/mw/role_log").size() == 3, 5000));
        for (int i = 0; i < 3; i++) {
            String log = server.requests("/mw/role_log").get(i);
            // Action numbers follow the call order (login 1, create 2, levelup 3), and each body
            // also carries the token and balance 30.
            assertTrue(log, log.contains("\"access_token\":\"tok1\",\"action\":" + (i + 1) + ",\"balance\":30"));
            // The test i < 2 expects level 5 for login and create, and level 6 for levelup.
            assertTrue(log, log.contains("\"role_id\":\"r1\",\"role_level\":" + (i < 2 ? 5 : 6)));
        }
        // The channel report skips levelup; YSDK hears all three.
        d.pump(500);
        // Two channel reports arrive, from login and create.
        assertEquals(2, server.requests("/lt/role/report").size());
        assertTrue(server.requests("/lt/role/report").get(1).contains("user_id=lt_qq_open_id_0001&server_id=S1"));
        assertTrue(server.requests("/lt/role/report").get(1).contains("role_id=r1&role_name=Hero&role_level=5"));
        // Counts YSDK log lines that start with the same role info prefix; each of the three calls
        // writes one.
        assertEquals(3, ShadowLog.getLogsForTag("YSDK").stream().filter(l -> l.msg.startsWith("reportGameRoleInfo 1 一区 r1 Hero 1700000000")).count());

        // Without power the role is rejected, and the counts below stay at 3 and 2.
        d.call("sendExtendData", "login", PayTest.ROLE.replace(",\"power\":99", ""));
        d.pump(500);
        assertEquals(3, server.requests("/mw/role_log").size());
        assertEquals(2, server.requests("/lt/role/report").size());

        server.setReply("/mw/role_log", popover(0));
        d.call("sendExtendData", "levelup", PayTest.ROLE);
        assertTrue(d.waitFor(() -> "请注意休息".equals(PayTest.text(d, "tv_message")), 5000));
        assertEquals("关闭", PayTest.text(d, "btn_positive"));
        d.click("btn_positive");
        // Pressing close dismisses the popover and leaves no dialog in front.
        assertNull(d.frontDialog());

        server.setReply("/mw/role_log", popover(1));
        d.call("sendExtendData", "levelup", PayTest.ROLE);
        assertTrue(d.waitFor(() -> "退出游戏".equals(PayTest.text(d, "btn_positive")), 5000));
        // Showing the limit-1 popover does not exit on its own; the exit happens only on the
        // click.
        assertNull(GameDriver.exitStatus);
        d.click("btn_positive");
        assertEquals(Integer.valueOf(0), GameDriver.exitStatus);
    }

    /**
     * Builds a role_log reply with the given limit; the title and content are the same for every
     * limit.
     */
    private static String popover(int limit) {
        return "{\"code\":200,\"message\":\"\",\"box\":\"\",\"data\":{\"popover\":{\"limit\":" + limit
                + ",\"title\":\"防沉迷\",\"content\":\"请注意休息\"}}}";
    }
}
