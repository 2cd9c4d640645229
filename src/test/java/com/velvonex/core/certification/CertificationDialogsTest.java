/*
 * Walks the real-name check at login against set server replies and checks each dialog, toast and
 * request in turn. user_info_detail returns a 12-year-old user with certification status -1, which
 * brings up the limit dialog. Its centre button opens the entry form, and the status in the
 * certification reply decides what follows: 0 certifies, 2 shows the failed result, 1 shows the
 * pending tips with a logout. The second test shows each dialog on a screen that is then
 * destroyed, and checks that the same call on a new screen shows a dialog built on the new
 * activity.
 */
package com.velvonex.core.certification;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.EditText;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.velvonex.base.widget.CommonDialog;
import com.velvonex.base.widget.ExitDialog;
import com.velvonex.project.PayTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Real-name check at login: limit dialog -> entry (certified minor); again: entry -> failed result -> entry -> pending tips -> logout. A new screen gets its own dialogs. */
@RunWith(AppTestRunner.class)
public class CertificationDialogsTest {
    /**
     * Each test instance starts the server and sets the replies it needs before acting.
     */
    private final StandInServer server = StandInServer.start();

    @Test
    public void limitDialogEntryCertifiesAMinorThenFailedResultAndPendingTipsLeadToLogout() {
        server.setReply("/mw/user_info_detail", "{\"code\":200,\"message\":\"\",\"box\":\"\",\"data\":{\"user\":{\"age\":12,"
                + "\"is_adult\":false,\"interval\":60},\"certification\":{\"certification_status\":-1,\"auth_identity\":1}}}");
        server.setReply("/mw/certification", reply(0, false));
        // Logs in through the button with that id; the entry request later carries this session's
        // token tok1.
        GameDriver d = PayTest.loggedIn("lanc_btn_qq_login");
        assertTrue(d.waitFor(() -> "实名认证提醒".equals(PayTest.text(d, "tv_title")), 5000));
        // The centre button of the limit dialog opens the entry form.
        d.click("btn_centre");
        ((EditText) d.find("jh_edit_name")).setText("张三");
        ((EditText) d.find("jh_edit_id_card_number")).setText("110101199001011234");
        d.click("jh_confirm");
        // Certified as a minor: both dialogs close and the game-time heartbeat starts.
        assertTrue(d.waitFor(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Exactly one heartbeat request follows once the minor is certified.
        assertTrue(d.waitFor(() -> server.requests("/mw/heartbeat").size() == 1, 5000));
        assertNull(d.frontDialog());
        // The entry request carries the access token together with the typed name and id number.
        String entry = server.requests("/mw/certification").get(0);
        assertTrue(entry, entry.contains("\"access_token\":\"tok1\",\"id_card\":\"110101199001011234\",\"real_name\":\"张三\""));

        // A later confirmation meets the same limit; this time the entry fails, then is pending.
        server.setReply("/mw/certification", reply(2, true));
        // Calling loginResponse again restarts the check for the same user, so the limit dialog
        // appears once more, now with status 2 waiting.
        d.call("loginResponse", "{\"accessToken\":\"tok1\",\"userId\":\"u1\",\"uniqueId\":\"u1\"}");
        assertTrue(d.waitFor(() -> "实名认证提醒".equals(PayTest.text(d, "tv_title")), 5000));
        d.click("btn_centre");
        d.click("jh_confirm");
        // Status 2 brings up the result dialog with the re-entry text, toasts the failure content
        // from the reply and relabels the left button.
        assertTrue(d.waitFor(() -> "请检查您的身份信息后重新录入。".equals(PayTest.text(d, "tv_content")), 5000));
        assertEquals("信息不符", ShadowToast.getTextOfLatestToast());
        assertEquals("切换账号", PayTest.text(d, "tv_left"));

        // Status 1 leads from the result dialog's centre button back to entry, then to the pending
        // tips, whose text mentions 48 hours and whose centre button exits the game.
        server.setReply("/mw/certification", reply(1, true));
        d.click("btn_centre");
        d.click("jh_confirm");
        assertTrue(d.waitFor(() -> PayTest.text(d, "tv_content") != null && PayTest.text(d, "tv_content").contains("48小时"), 5000));
        assertEquals("退出游戏", PayTest.text(d, "btn_centre"));
        // The left button logs out: the game gets a logout event with result 0 and no dialog is
        // left in front.
        d.click("tv_left");
        assertNotNull(d.waitForMessage("{\"event\":\"event_platform_sdk_logout\",\"data\":{\"result\":0}}", 5000));
        assertNull(d.frontDialog());
    }

    @Test
    public void aDialogLeftOpenOnAClosedScreenIsBuiltAgainForTheNextScreen() {
        // Each entry shows one kind of dialog on the activity it is given.
        List<Consumer<Activity>> shows = Arrays.asList(
                c -> CertificationDialogManager.getInstance().showCertificationLimitDialog(c, "game_time_limit", 2, null),
                c -> CertificationDialogManager.getInstance().showCertificateTipsDialog(c, "login", 2, false, null),
                c -> CertificationDialogManager.getInstance().showCertificateResultDialog(c, 1, 2, null),
                c -> CertificationDialogManager.getInstance().showCertificationDialog(c, "login", 2, null),
                c -> CommonDialog.getInstance(c).setMessage("m").show(),
                c -> ExitDialog.getInstance(c).show());
        for (Consumer<Activity> show : shows) {
            ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
            show.accept(closed.get());
            // Destroying the first screen leaves its dialog tied to a dead activity, and the next
            // show must not reuse it.
            closed.pause().stop().destroy();
            Activity next = Robolectric.buildActivity(Activity.class).setup().get();
            show.accept(next);
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            // The dialog's context wraps the new activity, so the dialog was built again rather
            // than shown again.
            assertSame(next, ((ContextWrapper) shown.getContext()).getBaseContext());
        }
    }

    private static String reply(int status, boolean adult) {
        // certification_failure_content is the text of the failure toast; for example reply(2,
        // true) is an adult with status 2.
        return "{\"code\":200,\"message\":\"\",\"box\":\"\",\"data\":{\"is_adult\":" + adult + ",\"certification_status\":" + status
                + ",\"certification_pi\":\"\",\"certification_failure_time\":1,\"certification_failure_content\":\"信息不符\"}}";
    }
}
