/*
 * Checks that SplashManager puts one ImageView with the static splash drawable as the only child
 * of the UnityPlayer passed to init, and removes it on hide. Each hide is followed by idling the
 * main looper before the children are counted. The second test covers the guards: show before init
 * adds nothing, a second init with another player leaves the first in place, and repeated shows
 * still leave exactly one child.
 */
package com.lormetra.djsdk.common;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dj.game.AppTestRunner;
import com.dj.game.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SplashManagerTest {

    /** The Unity player the game activity shows. */
    private static UnityPlayer player() {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The first child of the content view is taken to be the UnityPlayer, so this cast fails
        // if the activity's layout puts anything else first.
        return (UnityPlayer) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void showPutsTheSplashImageOverThePlayerAndHideTakesItOff() {
        UnityPlayer player = player();
        SplashManager.init(player);

        SplashManager.show();
        assertEquals(1, player.getChildCount());
        assertTrue(player.getChildAt(0) instanceof ImageView);
        // Compares the background's source resource id, so a different drawable or a plain colour
        // background fails here.
        assertEquals(R.drawable.unity_static_splash, shadowOf(player.getChildAt(0).getBackground()).getCreatedFromResId());

        SplashManager.hide();
        // Idling the main looper lets any work that hide queued run before the count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void splashGoesOnlyOnceOnTheFirstPlayerGivenAndNotBeforeInit() {
        UnityPlayer player = player();
        SplashManager.show();
        assertEquals(0, player.getChildCount());

        SplashManager.init(player);
        // A second init with a different player must not move the splash, so the count on the
        // first player stays 1 after two shows.
        SplashManager.init(new UnityPlayer(player.getContext()));
        SplashManager.show();
        SplashManager.show();
        assertEquals(1, player.getChildCount());

        SplashManager.hide();
        ShadowLooper.idleMainLooper();
        SplashManager.show();
        // After hide and idling the splash is gone, and a show puts back exactly one child on the
        // first player.
        assertEquals(1, player.getChildCount());
    }
}
