/*
 * Sets a known Android id, launches to the privacy screen and asks the game for its info values by
 * method name through GameDriver.call. The order matters: isSDKInitSuccess must answer false
 * before the agreements and true only after the init event with result 0 has arrived.
 */
package com.dj.game;

import android.provider.Settings;

import com.velvonex.core.parse.project.SdkInitTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The info calls the game makes on AppActivity: versions from the assets, the ids from the
 * manifest, the device ids, the notch height and whether init has ended.
 */
@RunWith(AppTestRunner.class)
public class InfoCallsTest {

    @Test
    public void infoCallsAnswerFromAssetsManifestAndDeviceAndInitStateFollowsInit() {
        // Written before launch, so getAndroidId reads this exact value back.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        GameDriver driver = SdkInitTest.launchToPrivacy();
        assertEquals(false, driver.call("isSDKInitSuccess"));

        assertEquals("2.1.0#1.0.0", driver.call("getSDKVersion"));
        // Joining the three answers with spaces lets one assertion check all of them in order:
        // channel, app and package id.
        assertEquals("1 1001 2001", driver.call("getChannelId") + " " + driver.call("getAppId") + " " + driver.call("getPackageId"));
        assertEquals("a1b2c3d4e5f60789", driver.call("getAndroidId"));
        // The OAID value itself is not fixed. The test only requires that it is non-empty and that
        // a second call returns the same string.
        String oaid = (String) driver.call("getAndroidOaid");
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, driver.call("getAndroidOaid"));
        assertEquals(0, driver.call("getNotchScreenHeight"));

        driver.click("jh_agree");
        // The second agreement screen comes up only after the first click. Waiting for
        // jh_user_protocol keeps the second click from landing on the first screen again.
        assertTrue(driver.waitFor(() -> driver.find("jh_user_protocol") != null, 5000));
        driver.click("jh_agree");
        assertNotNull(driver.waitForMessage("\"event_platform_sdk_init\",\"data\":{\"result\":0", 10000));
        assertEquals(true, driver.call("isSDKInitSuccess"));
    }
}
