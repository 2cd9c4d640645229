/*
 * Makes init answer code 500 with a message, then checks that the game receives the failed init
 * event with result 1 and that message exactly twice, matching two init requests. Activation is
 * never attempted, AppActivity stays in front and the SDK is not marked as initialised.
 */
package com.velvonex.core.parse.project;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A refused config ends init with result 1 and the server's message; online, AppActivity tries
 * once more and no more than once.
 */
@RunWith(AppTestRunner.class)
public class SdkInitConfigRefusedTest {

    @Test
    public void refusedConfigGivesResultOneWithTheMessageAndOneRetry() {
        StandInServer server = StandInServer.start();
        server.setReply("/mw/init", "{\"code\":500,\"message\":\"服务维护中\",\"data\":{},\"box\":\"\"}");
        GameDriver driver = GameDriver.launchGame();
        String failed = "{\"event\":\"event_platform_sdk_init\",\"data\":{\"result\":1,\"reason\":\"服务维护中\"}}";
        // Waiting for two failures and then pumping 500 ms more checks that no third attempt
        // follows.
        assertTrue(driver.waitFor(() -> Collections.frequency(UnityPlayer.getMessages(), failed) == 2, 10000));
        driver.pump(500);
        assertEquals(2, Collections.frequency(UnityPlayer.getMessages(), failed));
        assertEquals(2, server.requests("/mw/init").size());
        assertTrue(server.requests("/mw/device_active").isEmpty());
        assertEquals(driver.describeFront(), com.dj.game.AppActivity.class, driver.front().getClass());
        assertFalse(driver.game().isSDKInitSuccess());
    }
}
