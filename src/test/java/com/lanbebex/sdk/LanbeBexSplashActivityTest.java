/*
 * Has StandInServer answer the privacy request with the switch on and two-line texts, then
 * launches the app and accepts on the privacy dialog. It checks the first splash image and waits
 * up to 15 s for the game activity. A second PrivacyMessageDialog built on the game then shows
 * that the acceptance was stored and is not asked for again.
 */
package com.lanbebex.sdk;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.game.AppTestRunner;
import com.dj.game.GameDriver;
import com.dj.game.server.StandInServer;
import com.lanbebex.sdk.Util.PrivacyMessageDialog;
import com.velvonex.project.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LanbeBexSplashActivityTest {

    @Test
    public void acceptedServerPrivacyTermsLeadThroughTheSplashImagesIntoTheGameAndAreNotAskedAgain() {
        // In the Java source \\\\n becomes \\n in the JSON, and JSON decoding turns that into a
        // backslash followed by n. The title and content assertions expect real line breaks, so
        // the SDK must turn that pair into a newline.
        StandInServer.start().setReply("/lt/privacy", "{\"ret\":0,\"data\":{\"privacy_switch\":1,"
                + "\"privacy_title\":\"用户协议\\\\n与隐私政策\",\"privacy_content\":\"第一条\\\\n第二条\"}}");
        GameDriver driver = GameDriver.launch();
        assertTrue(driver.waitFor(() -> driver.find("lanbebex_privacy_message_button_accept") != null, 10000));
        assertEquals("用户协议\n与隐私政策", ((TextView) driver.find("lanbebex_privacy_message_title")).getText().toString());
        assertEquals("第一条\n第二条", ((TextView) driver.find("lanbebex_privacy_message_content")).getText().toString());

        driver.find("lanbebex_privacy_message_button_accept").performClick();
        SplashActivity splash = (SplashActivity) driver.front();
        // The first child of the content view holds the splash images. Its first ImageView must be
        // built from the drawable lanbebex_splash_0.
        ViewGroup images = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getResources().getIdentifier("lanbebex_splash_0", "drawable", splash.getPackageName()),
                shadowOf(((ImageView) images.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertTrue(driver.waitFor(() -> driver.game() != null, 15000));

        // The next start finds the accepted terms and goes on at once.
        boolean[] accepted = {false};
        // The callback runs inside the constructor: accepted[0] is true right after it without any
        // looper idling.
        new PrivacyMessageDialog(driver.game(), new PrivacyMessageDialog.Callback() {
            @Override
            public void onAccept() {
                accepted[0] = true;
            }
        });
        assertTrue(accepted[0]);
    }
}
