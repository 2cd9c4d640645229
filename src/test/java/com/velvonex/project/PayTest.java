/*
 * Holds the pay flow test and the helpers the other tests start from. started accepts both
 * agreement screens and waits for the init event, loggedIn adds a channel login and a fixed
 * confirmation, and text reads a shown TextView. The test sets order polling in device_active to
 * times 3 and interval 1 with an empty order_query reply, logs in through WeChat and sends the
 * role. It then follows a charge from /mw/get_order through /lt/order/create to the second
 * /lt/pay/ysdk report, and checks that polling stops after logout.
 */
package com.velvonex.project;

import android.widget.TextView;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Pay from the game: middleware order, channel order create (request 22), recharge, polling. */
@RunWith(AppTestRunner.class)
public class PayTest {
    /**
     * Role JSON for sendExtendData; roleId r1 is what the middleware order must carry.
     */
    public static final String ROLE = "{\"serverId\":\"S1\",\"serverName\":\"一区\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":5,"
            + "\"rebirthLevel\":0,\"vipLevel\":2,\"userMoney\":30,\"partyName\":\"P\",\"roleCTime\":1700000000,"
            + "\"roleLevelMTime\":1700000100,\"specificServerId\":\"S1\",\"serverStartTime\":1600000000,\"power\":99}";
    /**
     * Charge JSON for showChargeView. amount 690 becomes money=6.9 in the channel order (divided
     * by 100), productCount 60 becomes currency=60, and cpOrderId cp1 becomes out_number.
     */
    public static final String CHARGE = "{\"amount\":690,\"cpOrderId\":\"cp1\",\"productId\":\"p6\",\"productName\":\"钻石\","
            + "\"productCount\":60,\"productDes\":\"60钻石\",\"callbackUrl\":\"http://cb\",\"extra\":\"ex\"}";
    private final StandInServer server = StandInServer.start();

    @Test
    public void paidChargeCreatesTheChannelOrderRechargesReportsAndPollsTheOrderUntilLogout() {
        server.setReply("/mw/device_active", "{\"code\":200,\"message\":\"\",\"box\":\"\",\"data\":{\"users\":{\"enable\":0,\"list\":[]},"
                + "\"log\":{\"online\":1,\"role\":1,\"event\":1,\"app\":1},\"contact\":{\"mp\":\"\",\"mp_key\":\"\"},"
                + "\"up\":{\"enable\":0,\"force\":0,\"url\":\"\",\"size\":\"0\"},\"login_prompt\":{\"enable\":0,\"times\":0,\"content\":\"\"},"
                + "\"order_polling\":{\"times\":3,\"interval\":1}}}");
        server.setReply("/mw/order_query", "{\"code\":200,\"message\":\"\",\"box\":\"\",\"data\":{\"go\":[]}}");
        GameDriver d = loggedIn("lanc_btn_weixin_login");
        d.call("sendExtendData", "login", ROLE);
        // The first /lt/pay/ysdk request comes from the role login; the report after the recharge
        // is the second one.
        assertTrue(d.waitFor(() -> server.requests("/lt/pay/ysdk").size() == 1, 5000));
        // Set before showChargeView, so the recharge that follows the channel order already sees
        // it.
        YSDKApi.setRechargePaid(true);

        d.call("showChargeView", CHARGE);
        assertEquals("{\"event\":\"event_platform_sdk_pay\",\"data\":{\"result\":0}}", d.waitForMessage("event_platform_sdk_pay", 5000));
        String order = server.requests("/mw/get_order").get(0);
        assertTrue(order, order.contains("\"out_number\":\"cp1\"") && order.contains("\"total\":690") && order.contains("\"role_id\":\"r1\""));
        assertTrue(d.waitFor(() -> server.requests("/lt/order/create").size() == 1, 5000));
        String create = server.requests("/lt/order/create").get(0);
        // goods_name is the URL-encoded UTF-8 of 钻石. cp_order_id=mw_cp1 is the middleware order
        // number, which comes back as lt_mw_cp1 in the paid report below.
        assertTrue(create, create.contains("money=6.9&currency=60&goods_name=%E9%92%BB%E7%9F%B3") && create.contains("cp_order_id=mw_cp1"));
        // The recharge runs on the order reply: the paid report carries the channel's order id.
        assertTrue(d.waitFor(() -> server.requests("/lt/pay/ysdk").size() == 2, 5000));
        assertTrue(server.requests("/lt/pay/ysdk").get(1).contains("order_id=lt_mw_cp1&cp_order_id=mw_cp1"));
        // The logged amount 60 equals the charge's productCount.
        assertTrue(ShadowLog.getLogsForTag("LanbebexSdk").stream().anyMatch(l -> l.msg.equals("充值钻石数saveValue=60")));
        // The order is recorded and polled while the server has not reported it done; logout stops that.
        assertTrue(d.waitFor(() -> server.requests("/mw/order_query").size() == 2, 3500));
        assertTrue(server.requests("/mw/order_query").get(1).contains("\"numbers\":[\"mw_cp1\"]"));
        d.call("showlogoutView");
        assertNotNull(d.waitForMessage("event_platform_sdk_logout", 3000));
        // Polls are counted after the logout event. If none are added in the next 2500 ms, polling
        // has stopped.
        int polls = server.requests("/mw/order_query").size();
        d.pump(2500);
        assertEquals(polls, server.requests("/mw/order_query").size());
    }

    /** The game once initSDK has succeeded (both agreement screens accepted). */
    public static GameDriver started() {
        GameDriver d = GameDriver.launchGame();
        d.click("jh_agree");
        d.click("jh_agree");
        // The fragment matches only an init event whose result is 0, whatever else its data holds.
        assertNotNull(d.waitForMessage("\"event_platform_sdk_init\",\"data\":{\"result\":0", 10000));
        return d;
    }

    /** The started game after a login with the given button and the login confirmation. */
    public static GameDriver loggedIn(String button) {
        GameDriver d = started();
        d.call("showLoginView");
        assertTrue(d.waitFor(() -> d.find(button) != null, 5000));
        d.click(button);
        assertNotNull(d.waitForMessage("event_platform_sdk_login", 5000));
        // Fixed confirmation with userId u1 and accessToken tok1, the same for every test that
        // starts from loggedIn.
        d.call("loginResponse", "{\"accessToken\":\"tok1\",\"userId\":\"u1\",\"uniqueId\":\"u1\"}");
        d.pump(300);
        return d;
    }

    /** The text of the shown view with this id name in front, or null. */
    public static String text(GameDriver d, String id) {
        TextView view = (TextView) d.find(id);
        // Returns null both when no view has the id and when it is not shown, so waitFor loops can
        // poll it until a dialog appears.
        return view == null || !view.isShown() ? null : view.getText().toString();
    }
}
