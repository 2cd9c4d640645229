/*
 * Drives PushHelper against the push SDK as it runs under the test runner and checks the events
 * each call sends to the game. event() builds each expected message as event_platform_push_<name>
 * with its data. UnityPlayer.getMessages() returns every message in order, so each list starts
 * with the register answer that startPush produces. startPush calls init and then
 * onActivityCreate, the order the game activity uses. The last test removes the push secret from
 * the app's metadata first, which makes registration fail and the later alias and tag calls fail
 * with it.
 */
package com.lormetra.djsdk.push;

import android.app.Application;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PushHelperTest {
    /**
     * Registration success carries result 0, while alias and tag successes carry result 1, so the
     * codes are compared exactly as sent.
     */
    private static final String REGISTERED = event("register", "{\"result\":0}");

    private static String event(String name, String data) {
        return "{\"event\":\"event_platform_push_" + name + "\",\"data\":" + data + "}";
    }

    /** Starts push as AppActivity.initPushActivity does; preInit ran at Application start. */
    private static void startPush() {
        PushHelper.init();
        PushHelper.onActivityCreate();
    }

    @Test
    public void initPushActivityStartsPushThatTheApplicationPreparedAtStart() {
        GameDriver driver = GameDriver.launchGame();

        // initPushActivity is called on the game by name, and the register answer is awaited for
        // up to five seconds.
        driver.call("initPushActivity");

        assertEquals(REGISTERED, driver.waitForMessage("event_platform_push_register", 5000));
        assertTrue(driver.game().isPushInitSuccess());
        assertEquals(44, PushHelper.getDeviceToken().length());
    }

    @Test
    public void aliasCallsAnswerWithTheirEvents() {
        startPush();
        PushHelper.addAlias("u1", "uid");
        PushHelper.setAlias("u2", "uid");
        // The delete names the alias that was just set, so its answer echoes u2.
        PushHelper.deleteAlias("u2", "uid");
        // Refused without a name or a type: no answer.
        PushHelper.addAlias("", "uid");
        PushHelper.setAlias("u3", "");

        // The alias answer shared by the three calls, with %s replaced by each alias name.
        String data = "{\"result\":1,\"alias\":\"%s\",\"aliasType\":\"uid\",\"message\":\"ok\"}";
        assertEquals(Arrays.asList(REGISTERED,
                event("add_alias", String.format(data, "u1")),
                event("set_alias", String.format(data, "u2")),
                event("delete_alias", String.format(data, "u2"))), UnityPlayer.getMessages());
    }

    @Test
    public void tagCallsAnswerWithTheirEventsAndTheTagsLeft() {
        startPush();
        PushHelper.addTag("a");
        PushHelper.addTag("b");
        PushHelper.deleteTag("a");
        // getTags answers with what is left after a was deleted, which is only b.
        PushHelper.getTags();
        PushHelper.addWeightedTag("w", 5);
        PushHelper.addWeightedTag("x", 2);
        PushHelper.deleteWeightedTag("x");
        // x was deleted, so only w with weight 5 is left; the empty-named tag that follows gets no
        // answer at all.
        PushHelper.getWeightedTags();
        PushHelper.addTag("");

        assertEquals(Arrays.asList(REGISTERED,
                event("add_tag", "{\"result\":1,\"tag\":\"a\"}"),
                event("add_tag", "{\"result\":1,\"tag\":\"b\"}"),
                event("delete_tag", "{\"result\":1,\"tag\":\"a\"}"),
                event("get_tag", "{\"result\":1,\"tags\":[\"b\"]}"),
                event("add_weighted_tag", "{\"result\":1,\"tag\":\"w\",\"weighted\":5}"),
                event("add_weighted_tag", "{\"result\":1,\"tag\":\"x\",\"weighted\":2}"),
                event("delete_weighted_tag", "{\"result\":1,\"tag\":\"x\"}"),
                event("get_weighted_tag", "{\"result\":1,\"tags\":[{\"tag\":\"w\",\"weighted\":5}]}")),
                UnityPlayer.getMessages());
    }

    @Test
    public void enableAndDisableAnswerWithTheirEvents() {
        startPush();
        PushHelper.disable();
        PushHelper.enable();

        assertEquals(Arrays.asList(REGISTERED, event("disable", "{\"result\":0}"), event("enable", "{\"result\":0}")),
                UnityPlayer.getMessages());
    }

    @Test
    public void customMessageAndNotificationReachTheGame() {
        startPush();
        UMessage custom = new UMessage();
        custom.custom = "{\"gift\":1}";
        // deliverCustomMessage returns true once the handler has taken the message.
        assertTrue(PushAgent.deliverCustomMessage(custom));
        // Handed to the game on the main thread, after the SDK's callback returns.
        assertEquals(1, UnityPlayer.getMessages().size());
        // Runs the queued hand-off, so text_message appears before the notifications are
        // delivered; without this it would be missing from the final list.
        ShadowLooper.idleMainLooper();

        UMessage notification = new UMessage();
        notification.extra = Collections.singletonMap("page", "mail");
        // The notification's extras become the event's data, so page=mail arrives as
        // {"page":"mail"}.
        assertNotNull(PushAgent.deliverNotification(notification));
        // Without extras the notification still shows, and the game hears nothing.
        assertNotNull(PushAgent.deliverNotification(new UMessage()));

        assertEquals(Arrays.asList(REGISTERED,
                event("text_message", "{\"custom\":\"{\\\"gift\\\":1}\"}"),
                event("notification", "{\"page\":\"mail\"}")), UnityPlayer.getMessages());
    }

    @Test
    public void withoutThePushSecretRegistrationFailsAndSoDoAliasAndTagCalls() {
        Application app = RuntimeEnvironment.getApplication();
        // The package info is changed in place, so the secret stays missing for the rest of this
        // test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("UMENG_MESSAGE_SECRET");
        startPush();
        PushHelper.addAlias("u1", "uid");
        PushHelper.addTag("a");

        // Failed registration reports result 1 with the SDK's error text, while the failed alias
        // and tag calls report result 0, the reverse of their success codes.
        assertEquals(Arrays.asList(
                event("register", "{\"result\":1,\"errorMsg\":\"s is -1, s1 is UMConfigure is not initialised with an appkey and a message secret\"}"),
                event("add_alias", "{\"result\":0,\"alias\":\"u1\",\"aliasType\":\"uid\",\"message\":\"device is not registered\"}"),
                event("add_tag", "{\"result\":0,\"tag\":\"a\"}")), UnityPlayer.getMessages());
        // Without registration getDeviceToken returns an empty string, not null.
        assertEquals("", PushHelper.getDeviceToken());
    }
}
