/*
 * Hosts SDK fragments in a plain Robolectric activity. It checks how WebViewFragment loads a page,
 * shows loading, closes on its back button and handles payment links, then how LTBaseFragment
 * handles its wait dialog and HTTP requests, using the Recorder subclass. Requests use protocol 24
 * and the privacy URL, which StandInServer answers. The cancel test needs a marker: a later
 * request on the same worker answers only after the dropped one would have.
 */
package com.lanbebex.sdk.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.lanbebex.sdk.Util.LTUtil;
import com.lanbebex.sdk.Util.ResId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class WebViewFragmentTest {
    /**
     * Resolves resources by name and gives access to started activities and the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by show; several tests check whether it is finishing.
     */
    private Activity host;

    /** Shows the fragment in a plain screen; the SDK has looked its resources up by then (splash). */
    private <T extends Fragment> T show(T fragment) {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ResId.init(host);
        // commitNow adds the fragment at once, so views such as m_webView exist when show returns.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** A page of the SDK that notes each answer it gets. */
    public static class Recorder extends LTBaseFragment {
        /**
         * Static, so a test can read the answers without holding the fragment.
         */
        static final List<String> answers = new ArrayList<>();

        @Override
        public void httpCallback(int protocol, int errCode, String data) {
            // The format is protocol, error code, true when running on the main looper, then the
            // body. A good privacy answer reads "24 0 true {...".
            answers.add(protocol + " " + errCode + " " + (Looper.myLooper() == Looper.getMainLooper()) + " " + data);
        }
    }

    /**
     * Looks a resource up by type and name in the app package; the result is 0 when it is missing.
     */
    private int res(String type, String name) {
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    private String text(Dialog dialog, String idName) {
        return ((TextView) dialog.findViewById(res("id", idName))).getText().toString();
    }

    @Test
    public void pageLoadsItsUrlHidesTheLoadingViewWhenDoneAndItsBackButtonClosesTheScreen() {
        // Set before show, because the fragment loads this static URL when its view is built.
        WebViewFragment.s_loadUrl = StandInServer.ROOT + "/page/help";
        WebViewFragment page = show(new WebViewFragment());
        assertEquals(WebViewFragment.s_loadUrl, shadowOf(page.m_webView).getLastLoadedUrl());

        // Child 1 of m_webViewLayout is the loading view; child 0, clicked below, is the back
        // button.
        View loading = page.m_webViewLayout.getChildAt(1);
        // At progress 40 the loading view stays visible; only 100 hides it.
        shadowOf(page.m_webView).getWebChromeClient().onProgressChanged(page.m_webView, 40);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(page.m_webView).getWebChromeClient().onProgressChanged(page.m_webView, 100);
        assertEquals(View.GONE, loading.getVisibility());

        page.m_webViewLayout.getChildAt(0).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void paymentLinksGoToAnAppThatOpensThemOrToastWhenNoneCan() {
        WebViewFragment page = show(new WebViewFragment());
        WebViewClient client = shadowOf(page.m_webView).getWebViewClient();
        // With checkActivities(true), starting an activity that nothing can handle throws. The
        // page turns that failure into a toast naming the missing app.
        shadowOf(app).checkActivities(true);
        String wx = "weixin://wap/pay?prepayid=wx01&noncestr=1";

        // Both payment schemes are taken over (true) rather than loaded in the page. With no
        // handler installed, only a toast follows and the screen stays open.
        assertTrue(client.shouldOverrideUrlLoading(page.m_webView, "alipays://platformapi/startapp?appId=1"));
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(page.m_webView, wx));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());

        ResolveInfo wallet = new ResolveInfo();
        wallet.activityInfo = new ActivityInfo();
        wallet.activityInfo.packageName = "com.example.wallet";
        wallet.activityInfo.name = "com.example.wallet.PayActivity";
        // Registers a handler for exactly this VIEW intent, so the same weixin link now resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(wx)), wallet);
        assertTrue(client.shouldOverrideUrlLoading(page.m_webView, wx));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(wx, sent.getDataString());
        // Once the link is handed to an app, the page closes its screen.
        assertTrue(host.isFinishing());
    }

    @Test
    public void requestAnswersOnTheMainThreadAndClosesTheWaitView() {
        LTBaseFragment fragment = show(new Recorder());
        // Empty text and button arguments fall back to the lanbebex_wait_desc and
        // lanbebex_wait_btn_text strings.
        fragment.createWaitDialog("", "");
        Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(res("string", "lanbebex_wait_desc")), text(wait, "lanbebex_wait_text"));
        assertEquals(app.getString(res("string", "lanbebex_wait_btn_text")), text(wait, "lanbebex_wait_btn_cancel"));

        fragment.httpRequest(24, LTUtil.getPrivacyUrl(host));
        // Polls for up to 10 s until Recorder has an answer.
        assertTrue(new GameDriver().waitFor(() -> !Recorder.answers.isEmpty(), 10000));

        String answer = Recorder.answers.get(0);
        assertTrue(answer, answer.startsWith("24 0 true {") && answer.contains("privacy_switch"));
        // The answer also closes the wait dialog and clears m_waitDialog.
        assertFalse(wait.isShowing());
        assertNull(fragment.m_waitDialog);
    }

    @Test
    public void cancelOnTheWaitViewDropsThePendingRequest() throws InterruptedException {
        LTBaseFragment fragment = show(new Recorder());
        fragment.createWaitDialog("正在支付", "");
        Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals("正在支付", text(wait, "lanbebex_wait_text"));
        fragment.httpRequest(24, LTUtil.getPrivacyUrl(host));
        // The user taps cancel once the request is out (the main looper, which would answer, stands still).
        for (int i = 0; i < 1000 && StandInServer.start().requests("/lt/privacy").isEmpty(); i++) {
            Thread.sleep(10);
        }

        wait.findViewById(res("id", "lanbebex_wait_btn_cancel")).performClick();

        // A later request on the same worker answers after the dropped one would have.
        boolean[] later = {false};
        // The same protocol and URL through LTUtil.httpGet, whose callback only sets later[0].
        LTUtil.httpGet(24, LTUtil.getPrivacyUrl(host), (id, status, msg) -> later[0] = true);
        assertTrue(new GameDriver().waitFor(() -> later[0], 10000));
        assertFalse(wait.isShowing());
        // The dropped request's answer never reached Recorder.
        assertTrue(Recorder.answers.toString(), Recorder.answers.isEmpty());
    }
}
