/*
 * Launches the game, clicks through two agreement screens and waits up to 10 s for the game to
 * receive a platform SDK init event with result 0.
 */
package com.dj.game;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class GameStartTest {

    @Test
    public void launcherRunsThroughTheSplashIntoTheGameAndTheGameHearsFromIt() {
        GameDriver driver = GameDriver.launchGame();

        // describeFront is only the failure message: it names what is in front when no game
        // activity came up.
        assertNotNull(driver.describeFront(), driver.game());
        // Two clicks are needed because agreeing on the first screen brings up a second one with
        // the same jh_agree button.
        driver.click("jh_agree");
        driver.click("jh_agree");
        // The pattern ends inside the data object, so any fields after result 0 still match.
        assertNotNull(driver.waitForMessage("\"event\":\"event_platform_sdk_init\",\"data\":{\"result\":0", 10000));
    }
}
