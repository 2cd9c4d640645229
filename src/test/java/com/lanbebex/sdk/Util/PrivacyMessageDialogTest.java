package com.lanbebex.sdk.Util;

import android.app.Application;
import android.content.Intent;

import com.dj.game.AppActivity;
import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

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
    public void privacySwitchOffAcceptsWithoutAsking() {
        StandInServer.start().setReply("/lt/privacy",
                "{\"ret\":0,\"data\":{\"privacy_switch\":0,\"privacy_title\":\"\",\"privacy_content\":\"\"}}");
        GameDriver.launch();

        // The splash's next screen is the game; it is not started here (one game per test class).
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(GameDriver.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(app).peekNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(new File(app.getFilesDir(), "privacy_accept.txt").exists());
    }
}
