/*
 * Covers a successful init. The privacy page and then the user protocol each load a page from
 * StandInServer.ROOT, and then activation runs. The activation reply is stored in shared
 * preferences and the account database before result 0 reaches the game. appLogs and
 * launchToPrivacy are shared with the other init, privacy and update tests. Those tests read the
 * same log_app requests and start from the privacy screen.
 */
package com.velvonex.core.parse.project;

import android.content.Context;
import android.database.Cursor;
import android.webkit.WebView;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.db.AccountDao;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.privacy.PrivacyAgreementDetailActivity;
import com.velvonex.core.privacy.UserProtocolActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SDK init as AppActivity.onCreate runs it: config, both agreement screens, permissions,
 * activation, update check and channel init, then result 0 for the game.
 */
@RunWith(AppTestRunner.class)
public class SdkInitTest {

    /** "action:result" of each /mw/log_app report so far, sorted: each report goes on a thread of its own. */
    public static List<String> appLogs() {
        List<String> logs = new ArrayList<>();
        // Each log_app body holds a context field that is itself JSON text, so it is parsed twice.
        for (String body : StandInServer.start().requests("/mw/log_app")) {
            try {
                JSONObject context = new JSONObject(new JSONObject(body).getString("context"));
                logs.add(context.getString("action") + ":" + context.getString("result"));
            } catch (Exception e) {
                // A body that does not parse fails the test with the body as the message, rather
                // than being skipped.
                throw new AssertionError(body, e);
            }
        }
        // Sorting makes the list independent of which report thread finished first; Privacy,
        // Permissions and Active always come out as Active, Permissions, Privacy.
        Collections.sort(logs);
        return logs;
    }

    /** GameDriver.launchGame, ending once the privacy agreement screen shows over the game. */
    public static GameDriver launchToPrivacy() {
        GameDriver driver = GameDriver.launchGame();
        // Fails with a description of the front screen if the privacy page has not shown within 10
        // s.
        assertTrue(driver.describeFront(), driver.waitFor(() -> driver.front() instanceof PrivacyAgreementDetailActivity, 10000));
        return driver;
    }

    @Test
    public void initShowsBothAgreementsThenActivatesAndReportsResultZero() {
        StandInServer server = StandInServer.start();
        // The reply holds one saved account, log switches, contact details, no update, login tips
        // for 3 times, and order polling of 4 and 7; all of these are read back from storage
        // below.
        server.setReply("/mw/device_active", "{\"code\":200,\"message\":\"\",\"box\":\"\",\"data\":{"
                + "\"users\":{\"enable\":0,\"list\":[{\"username\":\"xc_1\",\"password\":\"pw_1\"}]},"
                + "\"log\":{\"online\":1,\"role\":0,\"event\":1,\"app\":1},\"contact\":{\"mp\":\"gzh\",\"mp_key\":\"game\"},"
                + "\"up\":{\"enable\":0},\"login_prompt\":{\"enable\":1,\"times\":3,\"content\":\"tip\"},"
                + "\"order_polling\":{\"times\":4,\"interval\":7}}}");
        GameDriver driver = launchToPrivacy();
        assertEquals(StandInServer.ROOT + "/page/privacy",
                shadowOf((WebView) driver.find("jh_privacy_agreement_detail")).getLastLoadedUrl());
        driver.click("jh_agree");
        assertTrue(driver.describeFront(), driver.waitFor(() -> driver.front() instanceof UserProtocolActivity, 5000));
        assertEquals(StandInServer.ROOT + "/page/register", shadowOf((WebView) driver.find("jh_user_protocol")).getLastLoadedUrl());
        // Nothing is activated until both agreements are accepted.
        assertTrue(server.requests("/mw/device_active").isEmpty());
        driver.click("jh_agree");

        assertNotNull(driver.waitForMessage("\"event\":\"event_platform_sdk_init\",\"data\":{\"result\":0,\"reason\":\"\"}", 10000));
        // The single activation request carries an empty saved-account list.
        assertEquals("[{\"users\":{\"list\":[]}}]", server.requests("/mw/device_active").toString());
        // Privacy agreed, permissions granted (the 9.1 slip logged these as failed), device activated.
        assertTrue(appLogs().toString(), driver.waitFor(() -> appLogs().size() == 3, 5000));
        assertEquals("[Active:succeed, Permissions:succeed, Privacy:succeed]", appLogs().toString());

        Context app = RuntimeEnvironment.getApplication();
        ConfigInfo.LogSwitchInfo log = SharedPreferencesHelper.getObject(app, ConfigInfo.LogSwitchInfo.class);
        ConfigInfo.TipsInfo tips = SharedPreferencesHelper.getObject(app, ConfigInfo.TipsInfo.class);
        ConfigInfo.PayConfigInfo polling = SharedPreferencesHelper.getObject(app, ConfigInfo.PayConfigInfo.class);
        ConfigInfo.ContactInfo contact = SharedPreferencesHelper.getObject(app, ConfigInfo.ContactInfo.class);
        // Joining every stored field into one string shows all values at once on failure. Log
        // online 1 reads as heartbeat true and role 0 as role info false, followed by the contact,
        // tip and polling values.
        assertEquals("true false gzh game true 3 tip 4 7", log.whetherSendHeartbeat() + " " + log.whetherSendRoleInfo()
                + " " + contact.getGongZhongHao() + " " + contact.getGameShortName() + " " + tips.isShowLoginTips()
                + " " + tips.getLoginTimes() + " " + tips.getLoginTipsContent()
                + " " + polling.getOrderPollingTimes() + " " + polling.getOrderPollingInterval());
        // The account from the reply lands in xc_account as exactly one row.
        try (Cursor accounts = AccountDao.getInstance(app).getReadableDatabase().rawQuery("SELECT username, password FROM xc_account", null)) {
            assertTrue(accounts.moveToFirst());
            assertEquals("xc_1 pw_1 1", accounts.getString(0) + " " + accounts.getString(1) + " " + accounts.getCount());
        }
        assertTrue(driver.game().isSDKInitSuccess());
        // A null exitStatus means nothing asked the app to exit.
        assertNull(GameDriver.exitStatus);
    }
}
