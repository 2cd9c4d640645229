/*
 * Drives PrivacyMessageDialog with the privacy replies that StandInServer is given. Refusing ends
 * the app with exit status 0. A privacy_switch of 0 accepts without showing a dialog and writes
 * privacy_accept.txt in the files dir. A failed reply (ret 1) still calls onAccept but writes no
 * file. The last test reuses one counting callback on a plain activity to follow accepts across
 * two dialogs.
 */
package com.lanbebex.sdk.Util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dj.game.AppActivity;
import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // After refusing, no activity is left in front.
        assertNull(driver.front());
    }

    @Test
    public void privacySwitchOffAcceptsWithoutAsking() {
        StandInServer.start().setReply("/lt/privacy",
                "{\"ret\":0,\"data\":{\"privacy_switch\":0,\"privacy_title\":\"\",\"privacy_content\":\"\"}}");
        GameDriver.launch();

        // The splash's next screen is the game; it is not started here (one game per test class).
        Application app = RuntimeEnvironment.getApplication();
        // Idles until the splash has asked to start its next activity, for up to 10 s.
        assertTrue(GameDriver.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(app).peekNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // No dialog was shown at any point.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(new File(app.getFilesDir(), "privacy_accept.txt").exists());
    }

    @Test
    public void aFailedRequestGoesOnUnmarkedSoTheNextStartAsksAgainWhereSwitchOffAcceptsOnce() {
        StandInServer server = StandInServer.start();
        server.setReply("/lt/privacy", "{\"ret\":1}");
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        File accepted = new File(splash.getFilesDir(), "privacy_accept.txt");
        int[] accepts = {0};
        PrivacyMessageDialog.Callback callback = new PrivacyMessageDialog.Callback() {
            @Override
            public void onAccept() {
                // super.onAccept keeps the callback's own behaviour, and the counter only adds to
                // it.
                super.onAccept();
                accepts[0]++;
            }
        };
        new PrivacyMessageDialog(splash, callback);
        assertTrue(GameDriver.idleUntil(() -> accepts[0] == 1, 10000));
        // The failed request still lets the player through (accepts is 1) but leaves no mark file,
        // so the next start asks again.
        assertFalse(accepted.exists());

        server.setReply("/lt/privacy", "{\"ret\":0,\"data\":{\"privacy_switch\":0,\"privacy_title\":\"\",\"privacy_content\":\"\"}}");
        PrivacyMessageDialog dialog = new PrivacyMessageDialog(splash, callback);
        // With switch 0 the second dialog accepts and writes the mark file.
        assertTrue(GameDriver.idleUntil(() -> accepts[0] == 2, 10000));
        assertTrue(accepted.exists());
        // Showing and hiding an accepted dialog calls onAccept no more: the count stays at 2.
        dialog.show();
        dialog.hide();
        dialog.show();
        assertEquals(2, accepts[0]);
    }
}
