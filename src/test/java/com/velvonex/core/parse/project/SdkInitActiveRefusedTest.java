/*
 * Runs init with all switches off, READ_PHONE_STATE denied, no active network, and device_active
 * answering 403 with a message. It checks that the app still asks for the permission and that
 * activation waits for the denied result. It then checks that init reports result 1 with the
 * server's message and that the app logs record the failures. Finally, it checks that the dialog's
 * positive button kills the process without a second init or activation request.
 */
package com.velvonex.core.parse.project;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Process;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the switches off no agreement screen shows; a denied permission still goes on to
 * activation; a refused activation gives result 1 with the server's message, and offline
 * AppActivity offers only to quit instead of retrying.
 */
@RunWith(AppTestRunner.class)
public class SdkInitActiveRefusedTest {

    @Test
    public void deniedPermissionStillActivatesAndRefusedActivationOfflineEndsInTheQuitDialog() {
        StandInServer server = StandInServer.start();
        // The init reply succeeds, so the only refusal in this run comes from activation.
        server.setReply("/mw/init", "{\"code\":200,\"message\":\"\",\"box\":\"\",\"data\":{\"url\":{},"
                + "\"switch\":{\"onekey\":0,\"privacy_agreement\":0,\"register_agreement\":0},\"switch_param\":{}}}");
        server.setReply("/mw/device_active", "{\"code\":403,\"message\":\"设备已停用\",\"data\":{},\"box\":\"\"}");
        // launchGame with the permission taken back and the network gone before the game starts.
        GameDriver driver = GameDriver.launch();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // With a null active network, the failing activation runs offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(driver.waitFor(() -> driver.find("lanbebex_privacy_message_button_accept") != null, 10000));
        driver.click("lanbebex_privacy_message_button_accept");

        // The request goes out from AppActivity, and its answer comes back through it.
        assertTrue(driver.waitFor(() -> shadowOf(driver.game()).getLastRequestedPermission() != null, 5000));
        String[] asked = shadowOf(driver.game()).getLastRequestedPermission().requestedPermissions;
        // Joining with commas would expose any extra permission asked for alongside
        // READ_PHONE_STATE.
        assertEquals(Manifest.permission.READ_PHONE_STATE, String.join(",", asked));
        // Activation must not start until the permission result arrives.
        assertTrue(server.requests("/mw/device_active").isEmpty());
        // The denial is delivered by hand with the original request code, so AppActivity's own
        // callback handles it.
        driver.game().onRequestPermissionsResult(shadowOf(driver.game()).getLastRequestedPermission().requestCode,
                asked, new int[]{PackageManager.PERMISSION_DENIED});

        assertNotNull(driver.waitForMessage("{\"result\":1,\"reason\":\"设备已停用\"}", 10000));
        // appLogs sorts its entries, so the expected string is in alphabetical order rather than
        // the order the events happened.
        assertTrue(driver.waitFor(() -> SdkInitTest.appLogs().size() == 3, 5000));
        assertEquals("[Active:failed, Permissions:failed, Privacy:succeed]", SdkInitTest.appLogs().toString());
        AlertDialog dialog = (AlertDialog) driver.frontDialog();
        // If no dialog is in front, describeFront's text becomes the failure message.
        assertNotNull(driver.describeFront(), dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.pump(300);
        // ShadowProcess records the kill instead of ending the test JVM, so the kill can be
        // checked.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // One init and one activation request show that, offline, nothing was retried.
        assertEquals(1, server.requests("/mw/init").size());
        assertEquals(1, server.requests("/mw/device_active").size());
    }
}
