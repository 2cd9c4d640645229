package com.lanbebex.sdk.Util;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dj.game.AppActivity;
import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PrivacyMessageDialogTest {

    @Test
    public void refusingThePrivacyTermsEndsTheApp() {
        GameDriver driver = GameDriver.launch();
        assertTrue(driver.waitFor(() -> driver.find("lanbebex_privacy_message_button_refuse") != null, 10000));

        driver.click("lanbebex_privacy_message_button_refuse");

        assertEquals(Integer.valueOf(0), GameDriver.exitStatus);
        assertNull(driver.front());
    }

    @Test
    public void privacySwitchOffAcceptsWithoutAsking() throws InterruptedException {
        StandInServer.start().setReply("/lt/privacy",
                "{\"ret\":0,\"data\":{\"privacy_switch\":0,\"privacy_title\":\"\",\"privacy_content\":\"\"}}");
        GameDriver.launch();

        // The splash's next screen is the game; it is not started here (one game per test class).
        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            next = shadowOf(app).peekNextStartedActivity();
        }
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(new File(app.getFilesDir(), "privacy_accept.txt").exists());
    }
}
