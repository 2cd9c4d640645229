/*
 * Logs in through QQ, then feeds YSDK anti-addiction notices by hand and checks how they are
 * shown. Types 1 and 2 appear as an AlertDialog, type 3 as a PopupWindow, and a logout event
 * follows only when a modal notice is confirmed. ret builds each notice, and executed counts the
 * YSDK log lines that start with reportAntiAddictExecute. Each notice that is actually shown adds
 * one to that count, so the count shows which notices were dropped.
 */
package com.lanbebex.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.PopupWindow;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.velvonex.project.PayTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** YSDK anti-addiction notices: one shown at a time, as a dialog or a web popup; a modal one logs out. */
@RunWith(AppTestRunner.class)
public class AntiAddictionTest {

    @Test
    public void noticeDialogOnceAtATimeWebPopupClosesModalNoticeLogsOut() {
        GameDriver d = PayTest.loggedIn("lanc_btn_qq_login");
        YSDKApi.notifyAntiAddict(false, ret(1, 0, 0));
        AlertDialog dialog = (AlertDialog) d.frontDialog();
        assertEquals("健康提示1", shadowOf(dialog).getTitle().toString());
        // The first dialog is still up, so this second notice is dropped. The same dialog stays in
        // front and the execute count stays at 1.
        YSDKApi.notifyAntiAddict(true, ret(2, 1, 0));
        assertSame(dialog, d.frontDialog());
        assertEquals(1, executed());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pumping for 300 ms lets the dialog finish closing before frontDialog is checked.
        d.pump(300);
        assertNull(d.frontDialog());
        // A notice whose ret code is non-zero (here 1) shows nothing.
        YSDKApi.notifyAntiAddict(true, ret(1, 0, 1));
        assertNull(d.frontDialog());

        // Type 3 opens a popup instead of a dialog. It is the second notice shown, so executed
        // rises to 2.
        YSDKApi.notifyAntiAddict(false, ret(3, 0, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(2, executed());
        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        // Closing a non-modal popup must not log the player out.
        assertFalse(d.newMessages().stream().anyMatch(m -> m.contains("event_platform_sdk_logout")));

        // Modal 1: confirming this dialog is what sends the logout event with result 0.
        YSDKApi.notifyAntiAddict(true, ret(1, 1, 0));
        ((AlertDialog) d.frontDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(d.waitForMessage("{\"event\":\"event_platform_sdk_logout\",\"data\":{\"result\":0}}", 3000));
    }

    /**
     * The arguments are type, modal and code, and code goes into ret.ret. The title ends with the
     * type, so ret(1, 0, 0) gives a dialog titled 健康提示1.
     */
    private static AntiAddictRet ret(int type, int modal, int code) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ret = code;
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康提示" + type;
        ret.content = "请合理安排游戏时间";
        ret.url = "http://127.0.0.1:18765/page/rule";
        return ret;
    }

    /**
     * Counts every matching YSDK log line logged so far in the test, so the value only grows.
     */
    private static long executed() {
        return ShadowLog.getLogsForTag("YSDK").stream().filter(l -> l.msg.startsWith("reportAntiAddictExecute")).count();
    }
}
