/*
 * Activation announces a non-forced 16KB update at /pkg/update.apk. After both agreements the
 * soft-update tip shows the size. Tapping update lets init continue to result 0 while
 * DownLoadManager fetches the package. The saved file must be complete, and AppActivity must be
 * back in front.
 */
package com.velvonex.core.update;

import android.app.Application;
import android.widget.TextView;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.velvonex.core.parse.project.SdkInitTest;
import com.velvonex.core.privacy.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A soft update the activation announces: the tip comes up during init, "update" downloads the
 * package in the background while init goes on to the channel and ends with result 0.
 */
@RunWith(AppTestRunner.class)
public class SoftUpdateTest {

    @Test
    public void softUpdateDownloadsInTheBackgroundWhileInitGoesOn() {
        String url = StandInServer.ROOT + "/pkg/update.apk";
        // Only the up section has content; the other sections are empty objects.
        StandInServer.start().setReply("/mw/device_active", "{\"code\":200,\"message\":\"\",\"box\":\"\",\"data\":{"
                + "\"users\":{\"enable\":0,\"list\":[]},\"log\":{},\"contact\":{},\"login_prompt\":{},\"order_polling\":{},"
                + "\"up\":{\"enable\":1,\"force\":0,\"url\":\"" + url + "\",\"size\":\"16KB\"}}}");
        GameDriver driver = SdkInitTest.launchToPrivacy();
        driver.click("jh_agree");
        assertTrue(driver.waitFor(() -> driver.front() instanceof UserProtocolActivity, 5000));
        driver.click("jh_agree");

        assertTrue(driver.describeFront(), driver.waitFor(() -> driver.front() instanceof SoftUpdateTipActivity, 5000));
        assertTrue(((TextView) driver.find("tv_update_tips")).getText().toString().contains("16KB"));
        driver.click("btn_update");
        // The init result is awaited before the download is, so init does not hold for the
        // download.
        assertNotNull(driver.waitForMessage("\"event_platform_sdk_init\",\"data\":{\"result\":0", 10000));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(driver.waitFor(() -> DownLoadManager.getInstance(app).isDownloaded(url), 10000));
        // The saved file, named after the package with .apk under getExternalFilesDir(null), must
        // be exactly 16 * 1024 bytes.
        assertEquals(16 * 1024, new File(app.getExternalFilesDir(null), app.getPackageName() + ".apk").length());
        assertTrue(driver.front() instanceof com.dj.game.AppActivity);
    }
}
