/*
 * Accepts the privacy page, then refuses the user protocol. It checks that the app exits with
 * status 0 and finishes the game activity. It also checks that the only log is a Privacy failure,
 * that there is no activation request, and that no init event reaches the game.
 */
package com.velvonex.core.privacy;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.velvonex.core.parse.project.SdkInitTest;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Refusing the user protocol at init reports the refusal, closes the game and ends the process;
 * activation never starts.
 */
@RunWith(AppTestRunner.class)
public class PrivacyDisagreeTest {

    @Test
    public void disagreeingWithTheProtocolEndsTheApp() {
        GameDriver driver = SdkInitTest.launchToPrivacy();
        driver.click("jh_agree");
        assertTrue(driver.waitFor(() -> driver.front() instanceof UserProtocolActivity, 5000));
        driver.click("jh_disagree");

        // The exit is awaited across looper passes rather than checked right after the click.
        assertTrue(driver.waitFor(() -> GameDriver.exitStatus != null, 3000));
        assertEquals(0, (int) GameDriver.exitStatus);
        assertTrue(driver.game().isFinishing());
        // The failure report goes out on its own thread, so the test waits for it.
        assertTrue(driver.waitFor(() -> !SdkInitTest.appLogs().isEmpty(), 3000));
        assertEquals("[Privacy:failed]", SdkInitTest.appLogs().toString());
        assertTrue(StandInServer.start().requests("/mw/device_active").isEmpty());
        assertFalse(UnityPlayer.getMessages().toString().contains("event_platform_sdk_init"));
    }
}
