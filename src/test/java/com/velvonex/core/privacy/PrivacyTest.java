package com.velvonex.core.privacy;

import com.dj.game.AppActivity;
import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.velvonex.project.PayTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The privacy screens shown again on the game's request: agree goes back, disagree ends the app. */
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
        d.click("jh_close");
        assertTrue(d.waitFor(() -> d.front() instanceof PrivacyAgreementWarningActivity, 3000));
        assertNull(GameDriver.exitStatus);
        d.click("jh_disagree");
        assertEquals(Integer.valueOf(0), GameDriver.exitStatus);
    }
}
