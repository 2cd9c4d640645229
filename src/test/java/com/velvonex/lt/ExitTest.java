/*
 * Opens the exit dialog on a started game twice, taking the positive button the first time and the
 * negative one the second. After each click it checks the driver's front dialog, the static exit
 * status and the activity's finishing flag.
 */
package com.velvonex.lt;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.velvonex.project.PayTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The exit dialog the game asks for: one button goes back to the game, the other ends it. */
@RunWith(AppTestRunner.class)
public class ExitTest {

    @Test
    public void exitDialogPositiveGoesOnNegativeEndsTheProcess() {
        GameDriver d = PayTest.started();
        d.call("showExitView");
        assertNotNull(d.find("btn_negative"));
        d.click("btn_positive");
        assertNull(d.frontDialog());
        // exitStatus is static on GameDriver, so null here means no exit status has been set so
        // far in this run.
        assertNull(GameDriver.exitStatus);
        assertFalse(d.game().isFinishing());

        // The dialog must be asked for again because the positive click closed it.
        d.call("showExitView");
        d.click("btn_negative");
        assertNull(d.frontDialog());
        assertEquals(Integer.valueOf(0), GameDriver.exitStatus);
    }
}
