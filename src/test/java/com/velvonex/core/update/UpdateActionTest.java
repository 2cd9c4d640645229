/*
 * Drives UpdateAction.checkUpdate from a bare host activity. Each test stores UpdateApkInfo in
 * shared preferences as activation would, and checkUpdate then starts a page. nextPage builds
 * whatever activity was requested, and view and click reach into activities or dialogs by id name.
 * finished counts how many times init was allowed to go on. The tests cover the soft tip's
 * next-time and no-notice buttons, a forced update whose first download fails and is retried, and
 * the install prompt for a package already downloaded.
 */
package com.velvonex.core.update;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update pages UpdateAction opens from the stored update info, driven from a plain host
 * activity standing where the game's activity is during init.
 */
@RunWith(AppTestRunner.class)
public class UpdateActionTest {
    /**
     * Package served from StandInServer.ROOT; the /pkg/none path is used below for a download that
     * fails.
     */
    private static final String PKG = StandInServer.ROOT + "/pkg/update.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity host;
    /**
     * Counts calls to checkUpdate's completion callback; the soft paths add one each, while the
     * forced and install paths leave it at 0.
     */
    private int finished;

    @Before
    public void setUp() {
        // Each test expects no exit recorded before it starts.
        assertNull(GameDriver.exitStatus);
        // Granted before each test so the update pages find WRITE_EXTERNAL_STORAGE held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void checkUpdate(boolean force, String url) {
        // The info is stored before the check, because checkUpdate acts on what is stored.
        store(force, url);
        UpdateAction.getInstance().checkUpdate(host, () -> finished++);
    }

    /** Stores the update info as activation does. */
    private void store(boolean force, String url) {
        ConfigInfo.UpdateApkInfo info = new ConfigInfo.UpdateApkInfo();
        info.setUpdate(true);
        info.setForceUpdate(force);
        info.setPackageUrl(url);
        info.setPackageSize("16KB");
        SharedPreferencesHelper.putObject(app, info);
    }

    /** Starts the next page the app asked for, or null when it asked for none. */
    private Activity nextPage() throws ClassNotFoundException {
        // Each call takes one started intent off the application's queue, so a second call sees
        // the next request or null.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Looks the class up by name, builds it with the same intent and runs it through setup, so
        // its onCreate sees the extras.
        return intent == null ? null : Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private View view(Object in, String idName) {
        // Resolves the id by name within the app's package; a wrong name gives id 0 and a null
        // view.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        return in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
    }

    private void click(Object in, String idName) {
        try {
            // A SecurityException from the click is tolerated only if an exit status was recorded;
            // otherwise the test fails with its message.
            view(in, idName).performClick();
        } catch (SecurityException e) {
            assertTrue(e.getMessage(), GameDriver.exitStatus != null);
        }
        // Idling the main looper runs what the click posted before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the app has opened the system installer for the downloaded package. */
    private boolean installerOpened() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Matches a view intent for an APK whose content URI authority is the package name plus
        // .jh.fileprovider.
        return intent != null && Intent.ACTION_VIEW.equals(intent.getAction())
                && "application/vnd.android.package-archive".equals(intent.getType())
                && (app.getPackageName() + ".jh.fileprovider").equals(intent.getData().getAuthority());
    }

    @Test
    public void softUpdateNextTimeAndNoNoticeGoOnAndNoNoticeIsRemembered() throws Exception {
        checkUpdate(false, PKG);
        Activity page = nextPage();
        assertTrue(String.valueOf(page), page instanceof SoftUpdateTipActivity);
        click(page, "btn_next_time");
        assertTrue(page.isFinishing());
        // Next time finishes the tip and lets init continue.
        assertEquals(1, finished);

        checkUpdate(false, PKG);
        page = nextPage();
        assertTrue(String.valueOf(page), page instanceof SoftUpdateTipActivity);
        // No notice also finishes the tip and lets init continue, but it is remembered.
        click(page, "tv_no_notice");
        assertTrue(page.isFinishing());
        assertEquals(2, finished);

        checkUpdate(false, PKG);
        // Because no notice was chosen, the third check opens no page and calls the callback
        // directly, taking finished to 3.
        assertNull(nextPage());
        assertEquals(3, finished);
    }

    @Test
    public void forcedUpdateShowsTheProgressRetriesAFailedDownloadAndOpensTheInstaller() throws Exception {
        // The /pkg/none path makes the first download fail and bring up the failure dialog.
        checkUpdate(true, StandInServer.ROOT + "/pkg/none");
        Activity tip = nextPage();
        assertTrue(String.valueOf(tip), tip instanceof ForceUpdateTipActivity);
        assertEquals("16KB", ((TextView) view(tip, "jh_package_size")).getText().toString());
        click(tip, "jh_confirm");
        assertTrue(tip.isFinishing());
        Activity progress = nextPage();
        assertTrue(String.valueOf(progress), progress instanceof ForceUpdateProcessActivity);
        assertTrue(((TextView) view(progress, "jh_package_size")).getText().toString().contains("16KB"));

        assertTrue(GameDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("下载失败", ((TextView) view(failed, "tv_title")).getText().toString());
        store(true, PKG); // the retry takes the package the stored info names now
        click(failed, "btn_positive");
        // The dialog closes on retry, and the second download uses PKG.
        assertTrue(!failed.isShowing());
        assertTrue(GameDriver.idleUntil(this::installerOpened, 5000));
        // The install button shows once the package is in, and finished stays 0 because a forced
        // update does not let init go on here.
        assertEquals(View.VISIBLE, view(progress, "jh_install").getVisibility());
        assertEquals(0, finished);
        assertNull(GameDriver.exitStatus);
    }

    @Test
    public void downloadedPackageGetsTheInstallPromptAndCancelEndsTheGame() throws Exception {
        // Downloading first means checkUpdate finds the package already present, so it shows the
        // install prompt instead of a tip.
        DownLoadManager.getInstance(app).startDownload(app, app.getPackageName(), PKG);
        assertTrue(GameDriver.idleUntil(() -> DownLoadManager.getInstance(app).isDownloaded(PKG), 5000));
        checkUpdate(false, PKG);
        Activity page = nextPage();
        assertTrue(String.valueOf(page), page instanceof InstallTipActivity);
        click(page, "jh_confirm");
        assertTrue(installerOpened());
        // The page stays open after the installer is opened.
        assertTrue(!page.isFinishing());
        click(page, "jh_cancel");
        // Cancel finishes the host and records exit 0, and the callback never runs.
        assertTrue(host.isFinishing());
        assertEquals(Integer.valueOf(0), GameDriver.exitStatus);
        assertEquals(0, finished);
    }
}
