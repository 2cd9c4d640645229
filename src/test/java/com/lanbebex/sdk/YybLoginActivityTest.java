/*
 * Opens YybLoginActivity with Robolectric and checks its two outcomes. Each sign-in button starts
 * a YSDK login for its platform and closes the screen, while a touch on the background layout
 * closes it without any login. A UserListener captures the login result, and
 * YSDKApi.getLoginRecord reports which platform a result came from.
 */
package com.lanbebex.sdk;

import android.os.Looper;
import android.view.MotionEvent;

import com.dj.game.AppTestRunner;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class YybLoginActivityTest {

    /**
     * Each call runs setup on a new activity, so every loop pass clicks on a fresh screen.
     */
    private static YybLoginActivity open() {
        return Robolectric.buildActivity(YybLoginActivity.class).setup().get();
    }

    /**
     * Resolves a view id by name at run time, since the buttons are given as resource names;
     * getIdentifier returns 0 for an unknown name.
     */
    private static int id(YybLoginActivity screen, String name) {
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    @Test
    public void eachButtonStartsThatPlatformsSignInAndCloses() {
        UserLoginRet[] answer = new UserLoginRet[1];
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                answer[0] = ret;
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
            }
        });
        String[] buttons = {"qq_login", "wx_login"};
        for (int i = 0; i < buttons.length; i++) {
            YybLoginActivity screen = open();
            // Cleared on every pass, so a result left over from the previous button cannot pass
            // the checks.
            answer[0] = null;
            screen.findViewById(id(screen, buttons[i])).performClick();
            assertTrue(screen.isFinishing());
            // The login answer arrives through the main looper, which must be idled before
            // answer[0] is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, answer[0].flag);
            assertEquals(buttons[i], i + 1, YSDKApi.getLoginRecord(answer[0]));   // 1 QQ, 2 WeChat
        }
    }

    @Test
    public void touchOutsideTheButtonsClosesWithoutSignIn() {
        YybLoginActivity screen = open();

        screen.findViewById(id(screen, "lanbebex_yyb_login_layout"))
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

        assertTrue(screen.isFinishing());
        // A record of 0 means no login was started.
        assertEquals(0, YSDKApi.getLoginRecord(null));
    }
}
