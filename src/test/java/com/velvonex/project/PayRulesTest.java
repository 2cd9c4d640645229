package com.velvonex.project;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The gates in front of the channel pay: real-name limit, refused order, the order's popovers. */
@RunWith(AppTestRunner.class)
public class PayRulesTest {
    private final StandInServer server = StandInServer.start();

    @Test
    public void certificationLimitAndRefusedOrderStopThePayTipPopoverPaysBlockingPopoverFailsIt() {
        // Forced real name, user not certifiable: a limit dialog at login and at pay.
        server.setReply("/mw/user_info_detail", "{\"code\":200,\"message\":\"\",\"box\":\"\",\"data\":{\"user\":{\"age\":30,"
                + "\"is_adult\":true,\"interval\":60},\"certification\":{\"certification_status\":-1,\"auth_identity\":1}}}");
        GameDriver d = PayTest.loggedIn("lanc_btn_qq_login");
        // The real-name reminder is awaited right after the role login, before any charge.
        d.call("sendExtendData", "login", PayTest.ROLE);
        assertTrue(d.waitFor(() -> "实名认证提醒".equals(PayTest.text(d, "tv_title")), 5000));
        d.click("tv_right");
        d.call("showChargeView", PayTest.CHARGE);
        assertTrue(d.waitFor(() -> "充值消费提醒".equals(PayTest.text(d, "tv_title")), 5000));
        d.click("tv_right");
        // Both limit dialogs were closed with tv_right, yet no order request went out: this gate
        // stands before the middleware order.
        assertTrue(server.requests("/mw/get_order").isEmpty());

        // A refused middleware order: result 1, no channel order.
        server.reset();
        server.setReply("/mw/get_order", "{\"code\":500,\"message\":\"下单失败\",\"data\":{},\"box\":\"\"}");
        d.call("showChargeView", PayTest.CHARGE);
        assertEquals("{\"event\":\"event_platform_sdk_pay\",\"data\":{\"result\":1}}", d.waitForMessage("event_platform_sdk_pay", 5000));

        // Popover limit 0: a tip, and the pay goes on once it is closed.
        server.setReply("/mw/get_order", order(0));
        d.call("showChargeView", PayTest.CHARGE);
        assertTrue(d.waitFor(() -> "首充优惠".equals(PayTest.text(d, "tv_message")), 5000));
        assertEquals("关闭", PayTest.text(d, "btn_positive"));
        d.pump(300);
        // With the tip open for 300 ms there is still no channel order. This also shows the
        // refused order above created none.
        assertTrue(server.requests("/lt/order/create").isEmpty());
        d.click("btn_positive");
        // Closing the tip is what lets the single channel order go out, and the pay then reports
        // result 0.
        assertTrue(d.waitFor(() -> server.requests("/lt/order/create").size() == 1, 5000));
        assertTrue(d.waitFor(() -> UnityPlayer.getMessages().contains("{\"event\":\"event_platform_sdk_pay\",\"data\":{\"result\":0}}"), 2000));

        // Popover limit 1: the dialog only, no pay, and the game is told the pay failed.
        server.setReply("/mw/get_order", order(1));
        // Counting before the call lets the check below require exactly one new pay event for this
        // attempt.
        long pays = pays();
        d.call("showChargeView", PayTest.CHARGE);
        assertTrue(d.waitFor(() -> "继续游戏".equals(PayTest.text(d, "btn_positive")), 5000));
        d.click("btn_positive");
        assertNull(d.frontDialog());
        d.pump(500);
        // Still only the channel order from the limit-0 attempt, so limit 1 created none.
        assertEquals(1, server.requests("/lt/order/create").size());
        assertEquals(pays + 1, pays());
        List<String> messages = UnityPlayer.getMessages();
        // That one new event is the latest message and carries result 1.
        assertEquals("{\"event\":\"event_platform_sdk_pay\",\"data\":{\"result\":1}}", messages.get(messages.size() - 1));
    }

    /**
     * Builds a successful get_order reply with order number mw_p and a popover whose content is
     * the text the tip step waits for. Limit 0 gives the closable tip, limit 1 the blocking
     * dialog.
     */
    private static String order(int limit) {
        return "{\"code\":200,\"message\":\"\",\"box\":\"\",\"data\":{\"go\":{\"number\":\"mw_p\",\"notify\":\"http://n\"},"
                + "\"popover\":{\"limit\":" + limit + ",\"title\":\"提示\",\"content\":\"首充优惠\"}}}";
    }

    private static long pays() {
        return UnityPlayer.getMessages().stream().filter(m -> m.contains("event_platform_sdk_pay")).count();
    }
}
