/*
 * Checks how UnityEventManager wraps events for Unity: each call becomes one UnitySendMessage to a
 * target object and method, with a JSON body holding the event name and its data. sent() reads
 * those calls back from the log under the "Unity" tag, so the assertions compare target.method
 * plus body in call order. The short forms go to AppRoot.OnPlatformMessage with an empty data
 * object. The last test launches the game and checks that the back key and a layout pass are
 * forwarded as platform events.
 */
package com.lormetra.djsdk.common;

import android.view.KeyEvent;

import com.dj.game.AppActivity;
import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class UnityEventManagerTest {

    /** Target and text of each message sent to Unity, as the Unity stand-in logs them. */
    private static List<String> sent() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Drops the log prefix so each entry reads as target.method followed by the JSON body.
            lines.add(item.msg.replace("UnitySendMessage ", ""));
        }
        return lines;
    }

    @Test
    public void dispatchEventInItsThreeFormsReachesTheGameAsEventAndData() throws Exception {
        UnityEventManager.dispatchEvent("e1");
        UnityEventManager.dispatchEvent("e2", new JSONObject().put("k", 1));
        UnityEventManager.dispatchEvent("Other", "OnOther", "e3", new JSONObject().put("k", "v"));
        // A null data leaves the data key out entirely, unlike the short forms, which send an
        // empty object.
        UnityEventManager.dispatchEvent("Other", "OnOther", "e4", null);

        assertEquals(Arrays.asList(
                "AppRoot.OnPlatformMessage {\"event\":\"e1\",\"data\":{}}",
                "AppRoot.OnPlatformMessage {\"event\":\"e2\",\"data\":{\"k\":1}}",
                "Other.OnOther {\"event\":\"e3\",\"data\":{\"k\":\"v\"}}",
                "Other.OnOther {\"event\":\"e4\"}"), sent());
    }

    @Test
    public void setClassNameAndSetMethodNameRetargetLaterEvents() throws Exception {
        UnityEventManager.dispatchEvent("before");
        // The new target applies only to events dispatched afterwards; "before" still went to
        // AppRoot.OnPlatformMessage.
        UnityEventManager.setClassName("GameRoot");
        UnityEventManager.setMethodName("OnMessage");
        UnityEventManager.dispatchEvent("after");
        UnityEventManager.dispatchEvent("after2", new JSONObject());

        assertEquals(Arrays.asList(
                "AppRoot.OnPlatformMessage {\"event\":\"before\",\"data\":{}}",
                "GameRoot.OnMessage {\"event\":\"after\",\"data\":{}}",
                "GameRoot.OnMessage {\"event\":\"after2\",\"data\":{}}"), sent());
    }

    @Test
    public void backKeyAndLayoutPassReachTheGame() {
        GameDriver driver = GameDriver.launchGame();
        // The two agree clicks pass the consent screens in turn, and sdk init is awaited so its
        // messages are out before the back key is pressed.
        driver.click("jh_agree");
        driver.click("jh_agree");
        assertNotNull(driver.waitForMessage("event_platform_sdk_init", 10000));
        AppActivity game = driver.game();
        driver.pump(200);
        // Discards the messages collected so far, so the next newMessages call holds only what the
        // key and the layout produce.
        driver.newMessages();

        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The key-up is consumed, and the down/up pair yields exactly one back event for the game.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse("back is the game's, it must not close the activity", game.isFinishing());
        assertEquals(Arrays.asList("{\"event\":\"event_platform_key_back\",\"data\":{}}"), driver.newMessages());

        // Forcing a layout and pumping lets the global-layout listener fire, giving one layout
        // event.
        game.getWindow().getDecorView().requestLayout();
        driver.pump(200);
        assertEquals(Arrays.asList("{\"event\":\"event_platform_global_layout\",\"data\":{}}"), driver.newMessages());
    }
}
