/*
 * Tests showPrivacy after init. The first test calls it from the game through GameDriver and
 * agrees, which returns to AppActivity. It then closes the page to reach the warning, where
 * disagreeing exits with status 0. The second test calls PrivacyAction directly on a bare
 * activity. It shows that each call reads the SwitchInfo stored at that moment: with the privacy
 * switch off, the listener agrees at once; with it on, the detail page opens instead.
 */
package com.velvonex.core.privacy;

import android.app.Activity;

import com.dj.game.AppActivity;
import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.project.PayTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy screens shown again on the game's request: agree goes back, disagree ends the app; the switches come from the latest config. */
@RunWith(AppTestRunner.class)
public class PrivacyTest {

    @Test
    public void shownAgainAgreeReturnsToTheGameDisagreeFromTheWarningExits() {
        GameDriver d = PayTest.started();
        d.call("showPrivacy");
        assertTrue(d.waitFor(() -> d.front() instanceof PrivacyAgreementDetailActivity, 3000));
        d.click("jh_agree");
        assertTrue(d.describeFront(), d.waitFor(() -> d.front() instanceof AppActivity, 3000));

        d.call("showPrivacy");
        assertTrue(d.waitFor(() -> d.front() instanceof PrivacyAgreementDetailActivity, 3000));
        // Closing the detail page leads to the warning page rather than exiting, and the app keeps
        // running until disagree is pressed.
        d.click("jh_close");
        assertTrue(d.waitFor(() -> d.front() instanceof PrivacyAgreementWarningActivity, 3000));
        assertNull(GameDriver.exitStatus);
        d.click("jh_disagree");
        // The exit status is checked right after the click, with no pump in between.
        assertEquals(Integer.valueOf(0), GameDriver.exitStatus);
    }

    @Test
    public void eachPromptReadsTheSwitchesOfTheLatestConfig() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener count calls to agree.
        int[] agreed = {0};
        PrivacyListener listener = new PrivacyListener() {
            @Override
            public void agree() {
                agreed[0]++;
            }

            @Override
            public void disagree() {
            }
        };
        ConfigInfo.SwitchInfo switches = new ConfigInfo.SwitchInfo();
        // The SwitchInfo is stored without setting showPrivacy, and the count of 1 below shows
        // that showPrivacy then calls agree straight away.
        SharedPreferencesHelper.putObject(game, switches);
        PrivacyAction.getInstance().showPrivacy(game, listener, false);
        assertEquals(1, agreed[0]);

        switches.setShowPrivacy(true);
        SharedPreferencesHelper.putObject(game, switches);
        PrivacyAction.getInstance().showPrivacy(game, listener, false);
        // With the switch on, the count stays at 1: the listener is not called yet, and the detail
        // activity is started instead.
        assertEquals(1, agreed[0]);
        assertEquals(PrivacyAgreementDetailActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
