/*
 * Runs SDK init up to device activation with a reply that carries a box, and checks that the game
 * hears nothing of init while the box page is open. The reply's data holds the sections that
 * activation reads. Once action 1 is posted through the page's unionMessage bridge, init carries
 * on, reports result 0, and the box dialog is closed.
 */
package com.velvonex.base.webview;

import android.app.Dialog;
import android.webkit.WebView;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.velvonex.core.parse.project.SdkInitTest;
import com.unity3d.player.UnityPlayer;
import com.velvonex.core.privacy.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A server reply that carries a box opens the box page over the game; the caller (here init,
 * waiting on activation) goes on only when the page delivers the reply.
 */
@RunWith(AppTestRunner.class)
public class BoxTest {

    @Test
    public void boxOnActivationShowsThePageAndDeliverLetsInitGoOn() {
        String box = StandInServer.ROOT + "/page/box";
        // Besides the box URL the data holds the sections init reads from activation; the box
        // field is what opens the page.
        StandInServer.start().setReply("/mw/device_active", "{\"code\":200,\"message\":\"\",\"box\":\"" + box + "\",\"data\":{"
                + "\"users\":{\"enable\":0,\"list\":[]},\"log\":{},\"contact\":{},\"up\":{},\"login_prompt\":{},\"order_polling\":{}}}");
        GameDriver driver = SdkInitTest.launchToPrivacy();
        driver.click("jh_agree");
        assertTrue(driver.waitFor(() -> driver.front() instanceof UserProtocolActivity, 5000));
        // The second agree, on the protocol screen, lets init go on to activation.
        driver.click("jh_agree");

        assertTrue(driver.describeFront(), driver.waitFor(() -> driver.frontDialog() instanceof BoxWebDialog, 5000));
        Dialog dialog = driver.frontDialog();
        WebView page = (WebView) driver.find("wv_box");
        assertTrue(box.equals(shadowOf(page).getLastLoadedUrl()));
        // Pumping for a while shows that init is held: no sdk_init event goes out while the page
        // is showing.
        driver.pump(300);
        assertFalse(UnityPlayer.getMessages().toString().contains("event_platform_sdk_init"));

        ((BoxJsInterface) shadowOf(page).getJavascriptInterface("unionMessage")).postMessage("{\"action\":1,\"data\":{}}");
        // Action 1 lets the held activation reply through, and init then reports result 0 within
        // ten seconds.
        assertNotNull(driver.waitForMessage("\"event_platform_sdk_init\",\"data\":{\"result\":0", 10000));
        assertFalse(dialog.isShowing());
    }
}
